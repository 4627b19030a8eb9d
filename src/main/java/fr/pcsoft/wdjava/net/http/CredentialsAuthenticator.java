/*
 * Answers every authentication request with one fixed user name and password, whatever host asks.
 * The password must be non-null because it is turned into a new char array on each call.
 */
package fr.pcsoft.wdjava.net.http;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class CredentialsAuthenticator extends Authenticator {

	final String userName;
	final String password;

	CredentialsAuthenticator(final String userName, final String password) {
		this.userName = userName;
		this.password = password;
	}
	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		return (new PasswordAuthentication(userName, password.toCharArray()));
	}
}
