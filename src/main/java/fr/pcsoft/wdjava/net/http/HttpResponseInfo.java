package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.InputStream;

public interface HttpResponseInfo {
	int getStatusCode();
	String getReasonPhrase();
	String getContentType();
	int getContentLength();
	InputStream getInputStream() throws IOException;
	void close();
	InputStream getContent() throws IOException;
	String getRawHeaders() ;

	/** L'adresse de la réponse (celle de la requête, ou celle où elle a été redirigée). */
	default String getUrl() { return ""; }

	/** Le corps d'une réponse d'erreur. */
	default InputStream getErrorStream() throws IOException { return getContent(); }

	default String getHeaders() { return getRawHeaders(); }

	default void release() { close(); }
}
