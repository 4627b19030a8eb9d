package fr.pcsoft.wdjava.net.http;

class ProxyConfig {
	String host = "";
	int port = 8080;
	String login = null;
	String password = null;
}
