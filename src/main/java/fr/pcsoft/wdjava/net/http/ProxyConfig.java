/*
 * Mutable proxy settings that default to an empty host, port 8080 and no credentials until set.
 */
package fr.pcsoft.wdjava.net.http;

class ProxyConfig {
	String host = "";
	int port = 8080;
	String userName = null;
	String password = null;
}
