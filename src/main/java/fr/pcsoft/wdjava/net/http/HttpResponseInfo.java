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
}
