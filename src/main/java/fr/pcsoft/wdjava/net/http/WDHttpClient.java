/*
 * Sends HTTP requests through the Apache HttpClient API and wraps each response in an
 * ApacheHttpResponse. createClient builds an instance from createParams, adding a thread-safe
 * connection manager from createConnectionManager when asked, then applies the proxy settings held
 * by WDHTTPManager. sendForm turns a WDHTTPForm into a GET, POST, PUT or DELETE carrying a query
 * string, a URL-encoded or raw body, or a multipart body, while sendBytes posts a byte array or
 * issues a plain GET. Both send paths use addHeaders for caller-supplied header text and turn
 * exceptions raised while executing into NetException.
 */
package fr.pcsoft.wdjava.net.http;

import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.NetException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class WDHttpClient extends DefaultHttpClient {
    /**
     * Fourteen constant strings built once at class initialization and read by index across the
     * class (parameter names, header name, charset, scheme names, log messages), so the order of
     * entries must not change.
     */
    private static final String[] strings = {decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};

    public final HttpResponseInfo sendForm(WDHTTPForm form, String url, int verbe, String entete, String typeMime)
            throws NetException {
        HttpRequestBase requestBase;
        // Verb codes map as 1 to GET, 3 to PUT and 4 to DELETE; any other value, such as 0 or 2,
        // falls through to POST.
        if (verbe != 1) {
            if (verbe != 3) {
                if (verbe != 4) {
                    requestBase = new HttpPost();
                } else {
                    requestBase = new HttpDelete();
                }
            } else {
                requestBase = new HttpPut();
            }
        } else {
            requestBase = new HttpGet();
        }

        // Only POST and PUT here are entity-enclosing, so a GET or DELETE form always takes the
        // parameter-only path even when it holds files.
        boolean isHttpEntityEnclosingRequestBase =
                requestBase instanceof HttpEntityEnclosingRequestBase;
        // files can only be sent in the body of a request that carries an entity
        boolean hasFiles = isHttpEntityEnclosingRequestBase && form.getNbFiles() > 0;

        if (!hasFiles) {
            Iterator<String> iterator = form.getParamIterator();
            if (iterator != null) {
                // A raw body is built only when the request has an entity and a MIME type is given
                // that differs, ignoring case, from the table entry at index 5; otherwise
                // parameters go through URL encoding.
                if (isHttpEntityEnclosingRequestBase && typeMime != null
                        && !typeMime.equalsIgnoreCase(strings[5])) {
                    // raw "name=value&..." body for other MIME types
                    StringBuilder string = new StringBuilder();

                    // Values are appended without encoding, so params a="1" and b="x y" produce
                    // the body "a=1&b=x y".
                    while (iterator.hasNext()) {
                        String aMatcher = iterator.next();
                        WDObjet obj = form.getParamByName(aMatcher);
                        if (string.length() > 0) {
                            string.append('&');
                        }

                        string.append(aMatcher);
                        string.append('=');
                        string.append(obj.getString());
                    }

                    try {
                        ((HttpEntityEnclosingRequestBase) requestBase).setEntity(new StringEntity(string.toString()));
                    } catch (UnsupportedEncodingException e) {
                        // An encoding failure is only logged, leaving the request without a body.
                        DebugLog.log(strings[7], e);
                    }
                } else {
                    List<BasicNameValuePair> pairs = new LinkedList<>();

                    while (iterator.hasNext()) {
                        String aMatcher = iterator.next();
                        WDObjet ref = form.getParamByName(aMatcher);
                        pairs.add(new BasicNameValuePair(aMatcher, ref.getString()));
                    }

                    // POST and PUT carry the pairs as a form-encoded body; GET and DELETE append
                    // them to the URL, encoded with the charset from table entry 4.
                    if (isHttpEntityEnclosingRequestBase) {
                        try {
                            ((HttpEntityEnclosingRequestBase) requestBase).setEntity(new UrlEncodedFormEntity(pairs));
                        } catch (UnsupportedEncodingException e) {
                            DebugLog.log(strings[7], e);
                        }
                    } else {
                        if (!url.endsWith("")) {
                            url = url + "";
                        }

                        url = url + URLEncodedUtils.format(pairs, strings[4]);
                    }
                }
            }
        } else {
            // Files are present on a POST or PUT, so parameters and files are gathered into one
            // HttpRequestCore that becomes the request entity.
            HttpRequestCore core = new HttpRequestCore();

            Iterator<String> iterator2 = form.getParamIterator();
            if (iterator2 != null) {
                while (iterator2.hasNext()) {
                    String aMatcher = iterator2.next();
                    WDObjet ref = form.getParamByName(aMatcher);
                    // Null parameter values are skipped, and a parameter or file that fails with
                    // an IOException is logged and left out while the loop goes on with the rest.
                    if (ref != null) {
                        try {
                            core.addParam(aMatcher, ref);
                        } catch (IOException e) {
                            DebugLog.log(strings[2], e);
                        }
                    }
                }
            }

            iterator2 = form.getFileIterator();
            if (iterator2 != null) {
                while (iterator2.hasNext()) {
                    String aMatcher = iterator2.next();
                    WDHttpFile file = form.getFileByName(aMatcher);
                    try {
                        core.addFile(aMatcher, file);
                    } catch (IOException e) {
                        DebugLog.log(strings[6], e);
                    }
                }
            }

            ((HttpEntityEnclosingRequestBase) requestBase).setEntity(core);
        }

        // A URL that Android does not see as a network URL gets the table entry at index 3
        // prepended before it is parsed into a URI.
        if (!URLUtil.isNetworkUrl(url)) {
            url = strings[3] + url;
        }

        if (typeMime != null) {
            // setHeader replaces any earlier header of that name, while headers from entete are
            // added afterwards with addHeader and can therefore appear alongside it.
            requestBase.setHeader(strings[1], typeMime);
        }

        requestBase.setURI(URI.create(url));
        if (!StringUtils.isEmpty(entete)) {
            this.addHeaders(requestBase, entete);
        }

        // Only the message of the caught exception is kept in the NetException; the original
        // exception is not attached.
        try {
            return new ApacheHttpResponse(this.execute(requestBase));
        } catch (Exception e) {
            throw new NetException(e.getMessage());
        }
    }

    /**
     * Builds the settings shared by every client: HTTP/1.1, no Expect-continue, a 1000 ms wait for
     * a pooled connection, an 8192-byte socket buffer, no stale-connection check and no automatic
     * redirects.
     */
    protected static final HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, strings[11]);
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpProtocolParams.setUserAgent(params, WDHTTPManager.DEFAULT_USER_AGENT);
        ConnManagerParams.setTimeout(params, 1000L);
        // The WDHTTPManager timeout is read once here and used for both connect and socket read,
        // so a client keeps the value it was created with.
        int timeOut = WDHTTPManager.getTimeout();
        HttpConnectionParams.setConnectionTimeout(params, timeOut);
        HttpConnectionParams.setSoTimeout(params, timeOut);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpClientParams.setRedirecting(params, false);
        return params;
    }

    public static final WDHttpClient createClient(boolean threadSafe) {
        HttpParams params = createParams();
        WDHttpClient client;
        // With threadSafe the client uses the pooled manager from createConnectionManager;
        // otherwise it uses the default manager that DefaultHttpClient creates.
        if (threadSafe) {
            client = new WDHttpClient(createConnectionManager(params), params);
        } else {
            client = new WDHttpClient(params);
        }

        ProxyConfig proxyConfig = WDHTTPManager.getProxy();
        if (proxyConfig != null) {
            // Credentials are registered only when the proxy has a non-empty user name, and they
            // are scoped to the proxy's host and port.
            if (!StringUtils.isEmpty(proxyConfig.userName)) {
                client.getCredentialsProvider().setCredentials(new AuthScope(proxyConfig.host, proxyConfig.port),
                        new UsernamePasswordCredentials(strings[10], strings[9]));
            }

            HttpHost proxyHost = new HttpHost(proxyConfig.host, proxyConfig.port);
            // The proxy is set as a client parameter under table entry 8, so every request from
            // this client goes through it.
            client.getParams().setParameter(strings[8], proxyHost);
        }

        return client;
    }

    /**
     * Each line of headers is split at its first ':'; "Accept: text/html" gives name "Accept" and
     * value " text/html" with the leading space kept, and lines with no ':' or with ':' at index 0
     * are skipped.
     */
    private final void addHeaders(HttpRequest req, String headers) {
        for (String anHeaderArray : StringUtils.splitLines(headers)) {
            // 58 is ':' between the header name and its value
            int separator = anHeaderArray.indexOf(58);
            if (separator > 0) {
                req.addHeader(anHeaderArray.substring(0, separator), anHeaderArray.substring(separator + 1));
            }
        }

    }

    /**
     * Registers the plain scheme on port 80 and the SSL scheme on port 443 under the names at
     * table entries 13 and 12, then pools connections for both.
     */
    protected static final ClientConnectionManager createConnectionManager(HttpParams params) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme(strings[13], PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme(strings[12], SSLSocketFactory.getSocketFactory(), 443));
        return new ThreadSafeClientConnManager(params, registry);
    }

    /**
     * A non-null byte array is sent as a POST body with the given content type, and null bytes
     * turn the call into a GET; unlike sendForm, the URL is used exactly as given.
     */
    protected HttpResponseInfo sendBytes(String url, byte[] bytes, String headers, String contentType)
            throws NetException {
        HttpRequestBase httpRequest = null;
        if (bytes != null) {
            HttpPost post = new HttpPost(url);
            ByteArrayEntity entity = new ByteArrayEntity(bytes);
            entity.setContentType(contentType);
            post.setEntity(entity);
            httpRequest = post;
        } else {
            httpRequest = new HttpGet(url);
        }

        if (!StringUtils.isEmpty(headers)) {
            this.addHeaders(httpRequest, headers);
        }

        try {
            return new ApacheHttpResponse(execute(httpRequest));
        } catch (Exception e) {
            throw new NetException(e.getMessage());
        }

    }

    private WDHttpClient(HttpParams params) {
        super(params);
    }

    public void release() {
    }

    /**
     * An empty or null user name leaves the current provider in place; otherwise it is replaced by
     * one that matches any host and port, with a null password sent as an empty string.
     */
    public final void setCredentials2(String userName, String password) {
        if (!StringUtils.isEmpty(userName)) {
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                    new UsernamePasswordCredentials(userName, password == null ? "" : password));
            this.setCredentialsProvider(credentialsProvider);
        }
    }

    protected WDHttpClient(ClientConnectionManager manager, HttpParams params) {
        super(manager, params);
    }

    public final void setUserAgent(String agent) {
        // The agent is stored in the client parameters under table entry 0, after the default set
        // in createParams.
        getParams().setParameter(strings[0], agent);
    }

    /**
     * Works in place on the given array: each char is XORed with a mask picked by its position
     * modulo 5, so position 6 uses 41 because 6 % 5 is 1, then the result is interned.
     */
    private static String decodeString(char[] input) {
        int lim = input.length;

        for (int pos = 0; lim > pos; ++pos) {
            char previousChar = input[pos];
            char mask;
            switch (pos % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 9;
            }

            input[pos] = previousChar =
                    (char) (previousChar ^ mask);
        }

        return (new String(input)).intern();
    }

    private static char[] prepareChars(String input) {
        char[] chars;
        // Only a one-char input is XORed with 9 here; longer or empty input comes back unchanged
        // as a fresh char array.
        if ((chars = input.toCharArray()).length == 1) {
            chars[0] = (char) (chars[0] ^ 9);
        }

        return chars;
    }
}
