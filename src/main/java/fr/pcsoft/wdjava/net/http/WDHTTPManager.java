/*
 * Sends HTTP(S) requests and HTTP form submissions and stores each response in the per-call HTTP
 * context. When nativeMode is set (Android with JNI available), most calls are forwarded to the
 * JNI layer; otherwise a Java implementation built on HttpURLConnection and WDHttpClient runs. In
 * Java mode, sendRequest and submitForm both end in receiveResponse. It reads the file target
 * chosen by setFile and copies the body through copyStream, to that file or to memory, while
 * feeding the progress gauge or callback registered by setCallback. It then records the URL,
 * content and headers that getCurrentUrl and getBody later read. Forms live in a case-insensitive
 * static map filled by createForm, addFormParam and addFile before submitForm. setConnectTimeout
 * and setProxy drop the lazily created shared session, so the next session is built with the new
 * settings.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteHTTP;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.net.NetException;
import fr.pcsoft.wdjava.net.UrlUtils;
import fr.pcsoft.wdjava.net.oauth2.WDAuthToken;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.jauge.ProgressGauge;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.util.HashMap;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Gestionnaire des requêtes HTTP(S) et des formulaires HTTP.<br>
 * <br>
 * En mode natif, les traitements sont délégués à la couche JNI.
 */
public class WDHTTPManager {

    /**
     * Not read anywhere in this class.
     */
    public static final int DEFAULT_FLAG_MASK = 0x20;
    /**
     * MODE_ENABLED and MODE_BUFFERED are the two modes that submitForm refuses for forms holding
     * files; MODE_POST, together with the literal 3, is the pair of modes that needs at least one
     * parameter or file.
     */
    public static final int MODE_ENABLED = 0x01;
    public static final int MODE_BUFFERED = 0x04;
    public static final int MODE_POST = 0x2;
    // Context
    private static final String[] strings;
    /**
     * Value sent in the user-agent header when the caller gives none; submitForm also treats a
     * headers argument equal to it as "no custom setting" and then keeps the shared session.
     */
    public static final String DEFAULT_USER_AGENT;
    public static final String CONTENT_TYPE_FORM;
    /**
     * Fallback value for the header that sendRequest fills from its saveTo argument when that
     * argument is null or empty.
     */
    public static final String DEFAULT_CONTENT_TYPE;
    // Gestion des formulaires HTTP
    private static HashMap<String, WDHTTPForm> forms = null;
    // Divers
    private static int connectTimeout = 200000;
    /**
     * Client shared by form submissions that need no custom user agent or NTLM domain; created by
     * getSharedSession and released whenever the timeout or proxy changes.
     */
    private static WDHttpClient sharedSession = null;
    /**
     * Progress target saved by name rather than as an object: copyStream looks it up again on
     * every transfer, so the gauge must still be reachable through WindowLookup at that time.
     */
    private static String progressGaugeName = null;
    // Extras
    private static String progressCallbackName = null;
    /**
     * Read size used by copyStream while a gauge or callback is active; 10 * 1000 = 10000 bytes
     * until setCallback replaces it with a value of at least 10.
     */
    private static int progressChunkSize = 10 * 1000;
    /**
     * Cached on the first getHostnameVerifier call.
     */
    private static HostnameVerifier hostnameVerifier = null;
    // Configuration
    private static ProxyConfig proxySettings = null;
    /**
     * Fixed once in the static initializer; every public method branches on it.
     */
    private static boolean nativeMode;
    // Number
    public static final int ERROR_CERT_INVALID = 100139;
    /** Une erreur de certificat est survenue. */
    public static final int ERROR_CERT_GENERIC = 100137;
    /** Le certificat a expiré. */
    public static final int ERROR_CERT_EXPIRED = 100140;

    /**
     * System property names written by setProxy; sendRequest also reads the enabled property to
     * decide whether to route through proxySettings.
     */
    private static final String PROXY_ENABLED_KEY;
    private static final String PROXY_HOST_KEY;
    private static final String PROXY_USER_KEY;
    private static final String PROXY_PORT_KEY;
    private static final String PROXY_PASSWORD_KEY;

    /**
     * Retourne le verifieur de nom d'hôte utilisé par le manager Http.
     *
     * @return HostnameVerifier le verifieur de nom d'hôte.
     */
    public static final HostnameVerifier getHostnameVerifier() {
        // Lazy initialization that falls back to the platform default verifier of
        // HttpsURLConnection.
        if (hostnameVerifier == null) {
            hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
        return hostnameVerifier;
    }

    /**
     * Retourne l'URL courante du contexte HTTP.
     *
     * @return String, l'URL courante ou une chaîne vide.
     */
    public static final synchronized String getCurrentUrl() throws WDJNIException {
        // Stays empty when no HTTP context can be obtained in Java mode.
        String result = "";
        // Native mode reads the URL from the JNI layer; Java mode reads the URL that
        // receiveResponse stored from the last response.
        if (nativeMode) {
            result = WDJNIHelper.getString(10, 62, 1);
        } else {
            WDContexteHTTP ctx = WDAppelContexte.getOrCreateContexte(WDContexteHTTP.class);
            if (ctx != null) {
                result = ctx.getUrl();
            }
        }
        return result;
    }

    /**
     * Retourne le contenu de la dernière requête soumise au format binaire.
     *
     * @return byte[], le contenu de la page
     */
    public static final synchronized byte[] getBody() throws WDJNIException {
        // Returns the bytes stored by receiveResponse, or null when the context is missing;
        // nothing is stored when the body went to a file.
        if (nativeMode) {
            return WDJNIHelper.getBytes(10, 62, 2);
        }

        final WDContexteHTTP ctx = WDAppelContexte.getOrCreateContexte(WDContexteHTTP.class);
        return (ctx != null) ? ctx.getContent() : null;
    }

    /**
     * Envoie une requête HTTP et réceptionne la réponse dans le contexte HTTP.
     *
     * @param url          java.lang.String
     * @param userAgent    java.lang.String
     * @param headers      java.lang.String
     * @param outputStream fr.pcsoft.wdjava.core.WDObjet
     * @param saveTo       java.lang.String
     * @param userName     java.lang.String
     * @param password     java.lang.String
     * @return boolean
     * @throws NetException
     */
    public static final boolean sendRequest(String url, String userAgent, String headers, WDObjet outputStream,
                                            String saveTo, String userName, String password)
            throws NetException, WDJNIException {
        // Native mode hands every argument to JNI, the body as binary data, and skips all the Java
        // handling below.
        if (nativeMode) {
            return WDJNIHelper.call(10, 61, url, userAgent, headers,
                    (outputStream == null) ? null : outputStream.getDonneeBinaire(), saveTo, userName,
                    password);
        }

        // A null or empty URL fails before any connection is attempted.
        if ((url == null) || (url.equals("")))
            throw new NetException(MessageFormatter.format(strings[15]));

        // The prefix test is case-insensitive. A URL starting with neither prefix gets the first
        // one added in front. A URL that is exactly one of the prefixes, with nothing after it, is
        // rejected with the same error as an empty URL.
        String lUrl = url.toLowerCase();
        if (!lUrl.startsWith(strings[23]) && !lUrl.startsWith(strings[22]))
            url = strings[23] + url;
        else if (lUrl.equals(strings[23]) || lUrl.equals(strings[22]))
            throw new NetException(MessageFormatter.format(strings[15]));

        boolean bUseSSL = false;
        HttpURLConnection con = null;
        try {
            URL address = new URL(url);

            // The proxy is used only when proxySettings exists and the enabled system property
            // holds the value that setProxy writes when given an address; clearing the proxy
            // writes a different value, which turns this off.
            boolean useProxy = proxySettings != null && System.getProperty(PROXY_ENABLED_KEY) != null && System.getProperty(PROXY_ENABLED_KEY).equals(strings[11]);
            con = (HttpURLConnection) ((useProxy)
                    ? address.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxySettings.host, proxySettings.port)))
                    : address.openConnection());

            // An HTTPS connection gets the SSL settings of the HTTP context applied before any
            // connect, so they take effect for the handshake.
            bUseSSL = con instanceof HttpsURLConnection;

            if (bUseSSL) {
                // Gestion du SSL
                WDContexteHTTP httpCtx = WDAppelContexte.getOrCreateContexte(WDContexteHTTP.class);
                HttpsURLConnection con2 = (HttpsURLConnection) con;
                httpCtx.applySsl(con2);
                bUseSSL = true;
            }
            // Applies the value set by setConnectTimeout, at least 10 ms.
            con.setConnectTimeout(connectTimeout);
            // Gestion du proxy

            if (useProxy) {
                // Vérifie que l'hôte du proxy peut être résolu
                InetAddress.getByName(proxySettings.host);
                con.usingProxy();
                //Credentials
                if (!StringUtils.isEmpty(proxySettings.userName)) {
                    String auth = UrlUtils.encodeCredentials(proxySettings.userName, proxySettings.password);
                    if (!StringUtils.isEmpty(auth)) {
                        con.setRequestProperty(strings[20], auth);
                    }
                }
            }
            // On this platform check the connection is opened and closed at once, so DNS, proxy
            // and SSL failures surface inside this try and get the messages built by the catch
            // clauses below.
            if (DeviceInfo.getPlatform() != PlatformType.ANDROID && !DeviceInfo.isApiLevelAtLeast(180)) {
                con.connect();
                con.disconnect();
            }
        } catch (MalformedURLException e) {
            // Each catch turns a low-level failure into a NetException. Handshake failures are
            // mapped to certificate codes by throwSslError. Other I/O errors get one extra message
            // line when the connection is HTTPS.
            throw new NetException(
                    MessageFormatter.format(strings[6])
                            + "\n" +
                            MessageFormatter.format(strings[5]),
                    e.getMessage());
        } catch (SSLHandshakeException e) {
            throwSslError(e);
        } catch (IOException e) {
            if (bUseSSL) {
                throw new NetException(
                        MessageFormatter.format(strings[6])
                                + "\n" +
                                MessageFormatter.format(strings[5])
                                + "\n" +
                                MessageFormatter.format(strings[18]),
                        e.getMessage());

            } else {
                throw new NetException(
                        MessageFormatter.format(strings[6])
                                + "\n" +
                                MessageFormatter.format(strings[5]),
                        e.getMessage());
            }
        }


        if (con == null)
            return false;


        // Both writers are closed in the finally block below whatever path the request takes.
        OutputStream out = null;
        OutputStreamWriter oStrWriter = null;
        try {
            con.setDoInput(true);
            // Automatic redirects are disabled for this connection and, through the static setter,
            // as the default for later HttpURLConnection instances; the switch below follows them
            // by hand.
            con.setInstanceFollowRedirects(false);
            HttpURLConnection.setFollowRedirects(false);

            // Replaces the caller's value, so a redirect re-enters sendRequest with the default
            // already filled in.
            if (StringUtils.isEmpty(userAgent)) {
                userAgent = DEFAULT_USER_AGENT;
            }
            con.setRequestProperty(strings[14], userAgent);

            // Each line of headers is split at its first colon. For example "Accept: text/html"
            // adds header "Accept" with value " text/html", leading space kept. A line with no
            // colon, or one starting with a colon, is ignored.
            if (!StringUtils.isEmpty(headers)) // Ajout de headers...
            {
                for (String header : StringUtils.splitLines(headers)) {
                    int i = header.indexOf(':');

                    if (i > 0) {
                        String headerName = header.substring(0, i);
                        con.addRequestProperty(headerName, header.substring(i + 1));
                    }
                }
            }

            // Mise en place de l'authentification HTTP
            if ((userName != null && !userName.equals(""))
                    || (password != null && !password.equals(""))) {
                con
                        .setRequestProperty(strings[19],
                                UrlUtils.encodeCredentials(userName, password));
            }

            // saveTo is sent as the value of a request header; when absent DEFAULT_CONTENT_TYPE is
            // used, and the defaulted value is passed on to any redirect.
            if (saveTo == null || saveTo.equals("")) {
                saveTo = DEFAULT_CONTENT_TYPE;
            }

            con.setRequestProperty(strings[17], saveTo);

            // A text object is sent as its string through an OutputStreamWriter with the platform
            // default charset; a binary object or null goes through the raw-byte branch. An empty
            // body in either branch selects the bodiless method instead of the one with output.
            if (outputStream != null && !outputStream.isMemoBinaire()) {
                String data = outputStream.getString();

                if (data == null || data.equals("")) {
                    con.setRequestMethod(strings[16]);
                    // On Android the bodiless request is connected explicitly here, before the
                    // response code is read.
                    if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
                        con.connect();
                    }
                } else {
                    con.setDoOutput(true);
                    con.setRequestMethod(strings[13]);

                    oStrWriter = new OutputStreamWriter(con.getOutputStream());
                    oStrWriter.write(data);
                    oStrWriter.flush();
                }
            } else {
                // A null outputStream lands here as well, so the null test must come before
                // getDonneeBinaire is called.
                if (outputStream == null || outputStream.getDonneeBinaire().length == 0) {
                    con.setRequestMethod(strings[16]);
                    if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
                        con.connect();
                    }
                } else {
                    con.setDoOutput(true);
                    con.setRequestMethod(strings[13]);
                    out = con.getOutputStream();

                    if (out != null) {
                        out.write(outputStream.getDonneeBinaire());
                        out.flush();
                    }
                }
            }


            // Attend la réponse du serveur
            int respCode = con.getResponseCode();


            // Redirect codes 301, 302 and 303 with a non-empty location header restart sendRequest
            // on the new URL with the same headers, credentials and body. Any other code, or a
            // redirect without that header, falls through to normal response handling.
            switch (respCode) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    // on suit les redirections HTTP internes
                    String movingTo = con.getHeaderField(strings[24]);
                    if (!StringUtils.isEmpty(movingTo)) {
                        con.disconnect();
                        return sendRequest(movingTo, userAgent, headers, outputStream, saveTo, userName,
                                password);
                    }
                    break;
            }
        } catch (Exception e) {
            // Every failure in this block, including a NetException thrown by a redirected call,
            // is rewrapped with the send-failure message and the original text.
            throw new NetException(MessageFormatter.format(strings[21]),
                    e.getMessage());
        } finally {

            if (oStrWriter != null) {
                try {
                    oStrWriter.close();
                } catch (IOException e) {
                    // rien
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // rien
                }
            }
        }

        // The handle adapts the connection for receiveResponse and is released even when reading
        // the response throws.
        HttpConnectionHandle result = null;
        try {
            // Réception du contenu s'il y en a
            result = new HttpConnectionHandle(con);
            receiveResponse(result);
        } finally {
            if (result != null)
                result.release();

        }
        // Also reached when receiveResponse logged and swallowed a read error, so true means the
        // request was sent, not that the body was received.
        return true;
    }

    /**
     * Retourne la durée qui sera écoulée avant que la tentative de connexion au serveur HTTP ne soit
     * considérée comme une erreur.
     *
     * @return int, la durée du timeout en millisecondes.
     */
    public static final int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Native mode informs JNI first and then still updates the Java-side value below.
     */
    public static final synchronized void setConnectTimeout(int timeoutInMs) throws WDJNIException {
        if (nativeMode) {
            WDJNIHelper.invoke(10, 138, timeoutInMs);
        }

        // An unchanged value returns early and keeps the shared session and its open connections.
        if (timeoutInMs == connectTimeout) {
            // Traitement superflu
            return;
        }

        // Invalidation explicite du socket
        if (sharedSession != null) {
            // The shared session is discarded so the next getSharedSession builds one with the new
            // timeout.
            sharedSession.release();
            sharedSession = null;
        }
        // Clamps to at least 10 ms: 0 or 5 becomes 10, while 30000 stays 30000.
        connectTimeout = Math.max(10, timeoutInMs);
    }

    public static final boolean isNativeMode() {
        return nativeMode;
    }

    /**
     * Retourne la session partagée, créée au premier appel.
     *
     * @return WDHttpClient, la session partagée
     */
    /* package */
    static final synchronized WDHttpClient getSharedSession() {
        // Created on first use with true passed to createClient; setConnectTimeout and setProxy
        // reset it to null so it is rebuilt with current settings.
        if (sharedSession == null) {
            sharedSession = WDHttpClient.createClient(true);
        }
        return sharedSession;
    }

    /**
     * Retourne la liste des cookies (mode natif uniquement).
     *
     * @return WDObject, liste des cookies
     */
    public static final synchronized WDObjet getCookieList() throws WDJNIException {
        if (nativeMode) {
            return WDJNIHelper.getObject(10, 62, 5);
        }
        reportNotSupported();
        return null;
    }

    /**
     * Ajoute une collection de cookies à la requête ou au site (mode natif uniquement).
     *
     * @param request  fr.pcsoft.wdjava.net.http.WDHTTPRequete
     * @param nomSite  java.lang.String
     * @param contenu1 fr.pcsoft.wdjava.core.WDObjet
     * @throws WDJNIException
     */
    public static final void addCookies(WDHTTPRequete request, String nomSite, WDObjet contenu1)
            throws WDJNIException {
        if (nativeMode) {
            // Only a collection is accepted; each element must be a cookie whose JNI identifier
            // goes into ids at the same index. A non-cookie element raises an error, and its slot
            // keeps the array default of 0.
            ObjetCollection collection = contenu1.checkType(ObjetCollection.class);
            if (collection != null) {
                long[] ids = new long[(int) collection.getCount()];
                for (int i = 0; i < ids.length; i++) {
                    WDCookie cookie = collection.getElement(i).checkType(WDCookie.class);
                    if (cookie != null) {
                        ids[i] = cookie.getIdentifiantJNI();
                    } else {
                        WDErreurManager.raiseError(MessageFormatter.format(strings[26], contenu1.getNomType(),
                                MessageFormatter.getLabel(strings[27])));
                    }
                }
                // With no request the cookies are attached to the site name alone.
                if (request != null) {
                    WDJNIHelper.call(10, 379, request.getIdentifiantJNI(), nomSite, ids);
                } else {
                    WDJNIHelper.call(10, 379, nomSite, ids);
                }
            } else {
                WDErreurManager.raiseError(MessageFormatter.format(strings[26], contenu1.getNomType(),
                        MessageFormatter.getLabel(strings[25])));
            }
        } else {
            reportNotSupported();
        }

    }

    /**
     * Retourne les identifiants des cookies de la réponse (mode natif uniquement).
     *
     * @param reponse :fr.pcsoft.wdjava.net.http.WDHTTPReponse
     * @return long[], liste des identifiants des cookies
     * @throws WDJNIException
     */
    public static final long[] getResponseCookieIds(WDHTTPReponse reponse) throws WDJNIException {
        if (nativeMode) {
            return WDJNIHelper.process(10, 378, reponse.getIdentifiantJNI());
        }
        reportNotSupported();
        return new long[0];
    }

    /**
     * Retourne les identifiants des cookies associés à la requête (mode natif uniquement).
     *
     * @param request              fr.pcsoft.wdjava.net.http.WDHTTPRequete
     * @param nomCookieOuURLAvecID java.lang.String
     * @return long[], liste des identifiants des cookies
     * @throws WDJNIException
     */
    public static final long[] getCookieIds(WDHTTPRequete request, String nomCookieOuURLAvecID)
            throws WDJNIException {
        if (nativeMode) {
            // Without a request the lookup runs on the name or URL alone; with one it runs on that
            // request's JNI identifier.
            return (request == null) ? WDJNIHelper.process(10, 378, nomCookieOuURLAvecID)
                    : WDJNIHelper.execute(10, 378, request.getIdentifiantJNI(),
                    nomCookieOuURLAvecID);
        }
        reportNotSupported();
        return new long[0];
    }

    /**
     * Définit la valeur des cookies de la requête (mode natif uniquement).
     *
     * @param request fr.pcsoft.wdjava.net.http.WDHTTPRequete
     * @param valeur  java.lang.String
     * @throws WDJNIException
     */
    public static final void setCookieValue(WDHTTPRequete request, String valeur)
            throws WDJNIException {
        if (nativeMode) {
            // Each combination of a null or present request and a null or present value maps to
            // its own JNI call variant.
            if (request == null) {
                if (valeur == null) {
                    WDJNIHelper.send(10, 380);
                } else {
                    WDJNIHelper.dispatch(10, 380, valeur);
                }
            } else if (valeur != null) {
                WDJNIHelper.process(10, 380, request.getIdentifiantJNI(), valeur);
            } else {
                WDJNIHelper.invoke(10, 380, request.getIdentifiantJNI());
            }
        } else {
            reportNotSupported();
        }
    }

    /**
     * Définit la jauge ou la fonction callback indiquant la progression des transferts.<br>
     * La fonction callback reçoit au plus 2 paramètres :
     * <ul>
     * <li>la taille totale,</li>
     * <li>la taille déjà transférée.</li>
     * </ul>
     *
     * @param objetARappeler fr.pcsoft.wdjava.core.WDCallback2
     * @param tailleMinimale int
     * @throws WDJNIException
     */
    public static final synchronized void setCallback(WDCallback2 objetARappeler, int tailleMinimale)
            throws WDJNIException {
        if (nativeMode) {
            // A gauge is wrapped for JNI; any other object is passed as a callback wrapper with -1
            // and true.
            if (objetARappeler instanceof ProgressGauge) {
                WDJNIHelper.call(10, 166,
                        WDJaugeJNI.create((WDObjet) objetARappeler), tailleMinimale);
            } else {
                WDJNIHelper.call(10, 166,
                        WDCallback.getCallbackWithBoolean(objetARappeler, -1, true), tailleMinimale);
            }
        } else {
            // Both names are cleared first, so a new registration replaces any earlier gauge or
            // callback.
            progressGaugeName = null;
            progressCallbackName = null;
            // Floors the read size at 10 bytes, so 0 or a negative size becomes 10.
            progressChunkSize = Math.max(10, tailleMinimale);
            // A WDObjet of gauge type is stored by control name. Anything else is stored by its
            // string form as a callback name, and an empty string leaves no callback at all.
            ProgressGauge gauge = (objetARappeler instanceof WDObjet) ? ((WDObjet) objetARappeler).checkType(ProgressGauge.class) : null;

            if (gauge != null) {
                progressGaugeName = ((ObjetFils) gauge).getName();
            } else {
                String name = objetARappeler.toString();
                progressCallbackName = name.equals("") ? null : name;
            }
        }
    }

    /**
     * Ajoute un paramètre à un formulaire.
     *
     * @param nomFormulaire java.lang.String
     * @param nomParametre  java.lang.String
     * @param valeur        fr.pcsoft.wdjava.core.WDObjet
     * @throws WDJNIException
     */
    public static final void addFormParam(String nomFormulaire, String nomParametre, WDObjet valeur)
            throws WDJNIException {
        if (nativeMode) {
            WDJNIHelper.call(10, 309, nomFormulaire, nomParametre,
                    valeur.getDonneeBinaire());
            return;
        }

        // Form names are matched case-insensitively through findForm.
        WDHTTPForm form = findForm(nomFormulaire);
        if (null == form) {
            WDErreurManager.raiseError(MessageFormatter.format(strings[1],
                    nomFormulaire));
        }
        form.addParam(nomParametre, valeur);
    }

    /**
     * Copies the whole response body from in to out while reporting progress. It takes ownership
     * of both streams and closes them in the finally block, so callers must not reuse them
     * afterwards. Reading a ByteArrayOutputStream after close still returns its bytes.
     */
    private static final void copyStream(InputStream in, OutputStream out, int iStreamSize) throws IOException {
        // Puisque l'on merge le traitement de callback et de gauge, recalculer le seuil
        // de progression

        try {
            ProgressGauge gauge = null;
            WDCallback callback = null;

            // The gauge is looked up by name on each call; a failed lookup is logged and the copy
            // goes on without progress reporting. The callback is tried only when no gauge name is
            // set.
            if (progressGaugeName != null) {
                try {
                    gauge = WindowLookup.getObjectOfType(new WDChaine(progressGaugeName), ProgressGauge.class);
                } catch (Exception e) {
                    DebugLog.log(strings[28], e);
                }
            } else if (progressCallbackName != null) {
                callback = WDCallback.getCallbackByName(progressCallbackName, -1);
            }

            // The content length may be negative, so its absolute value is the total handed to the
            // gauge and the callback.
            int iStreamMaxSize = Math.abs(iStreamSize);

            // With progress reporting the registered chunk size is used. Otherwise the buffer is
            // the smaller of the content length and 8 KB: 100000 bytes gives 8192, while 500 bytes
            // gives 500.
            int iMinChunkSize = (gauge != null || callback != null) ? progressChunkSize : Math.min(iStreamMaxSize, 8 * 1024);
            // A content length of 0 would otherwise give a zero-length buffer, and read would then
            // return 0 forever without reaching -1.
            if (iMinChunkSize <= 0) {
                // Taille nulle : un tampon vide ne permettrait jamais d'atteindre la fin du flux
                iMinChunkSize = 8 * 1024;
            }

            int bufSize = iMinChunkSize;
            byte[] buf = new byte[bufSize];
            int totalCount = 0;
            int count = 0;

            // Each read may return fewer bytes than bufSize, so progress is reported once per
            // read, not once per full chunk. A 50000-byte body with a 10000-byte chunk makes at
            // least 5 reports.
            while ((count = in.read(buf, 0, bufSize)) != -1) {
                out.write(buf, 0, count);
                totalCount += count;

                if (gauge != null) {
                    try {
                        // The gauge goes from 0 to the total size; totalCount is its current
                        // position.
                        gauge.setProgressValue(totalCount, 0, iStreamMaxSize);
                    } catch (Exception e) {
                        throw e;
                    }
                } else if (callback != null) {
                    // Arguments are built to match the callback's declared count: with none it is
                    // called bare, with 1 it gets the total size, and with 2 or more it gets total
                    // and transferred, the rest left null.
                    int cbParamCount = callback.getParameterCount();
                    WDObjet[] cbParams = new WDObjet[cbParamCount];
                    try {
                        if (cbParamCount > 0) {
                            cbParams[0] = WDCallback.createIntObjet(iStreamMaxSize);
                        }
                        if (cbParamCount > 1) {
                            cbParams[1] = WDCallback.createIntObjet(totalCount);
                        }
                        callback.execute(cbParams);
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }
            out.flush();
        } finally {

            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Native mode forwards every argument to JNI. In Java mode the form is first checked against
     * the mode, then sent through a shared or dedicated client, and the response is stored by
     * receiveResponse.
     */
    public static final boolean submitForm(String nomFormulaire, String nomProfil, int nMode, String headers, String nomUtilisateur, String motDePasse, String ntlmDomain, String nomPoste)
            throws NetException, WDJNIException {
        if (nativeMode) {
            return WDJNIHelper.call(10, 310, nomFormulaire, nomProfil, nMode,
                    headers, nomUtilisateur, motDePasse, ntlmDomain, nomPoste);
        }

        WDHTTPForm form = findForm(nomFormulaire);
        if (form == null) {
            WDErreurManager.raiseError(MessageFormatter.format(strings[1], nomFormulaire));
        }
        // Forms holding files are refused in MODE_ENABLED or MODE_BUFFERED. Modes 3 and MODE_POST
        // require at least one parameter or file. Other modes skip both checks.
        if ((nMode == MODE_ENABLED || nMode == MODE_BUFFERED) && form.getNbFiles() > 0) {
            WDErreurManager.raiseError(MessageFormatter.format(strings[10]));
        } else if (nMode == 3 || nMode == MODE_POST) {
            if (form.getNbFiles() == 0 && form.getNbParams() == 0) {
                WDErreurManager.raiseError(
                        MessageFormatter.format(strings[9], nomFormulaire));
            }
        }

        WDHttpClient session;

        // The shared session is reused only when there is neither a custom user agent nor an NTLM
        // domain. Either setting gets a client of its own, so it never leaks into the shared one.
        if ((StringUtils.isEmpty(headers) || headers.equals(DEFAULT_USER_AGENT))
                && StringUtils.isEmpty(ntlmDomain)) {
            // Aucun réglage spécifique : utilisation de la session partagée
            session = WDHTTPManager.getSharedSession();
        } else {
            // Session dédiée avec ses propres réglages
            session = WDHttpClient.createClient(false);
            // The headers argument is applied as the user agent of the dedicated client.
            if (!StringUtils.isEmpty(headers) && !headers.equals(DEFAULT_USER_AGENT)) {
                session.setUserAgent(headers);
            }

            if (!StringUtils.isEmpty(ntlmDomain)) {
                session.setCredentials2(ntlmDomain, nomPoste);
            }
        }

        HttpResponseInfo resp = null;
        try {
            // The response is released in the finally block even when receiveResponse throws.
            resp = session.sendForm(form, nomProfil, nMode, nomUtilisateur, motDePasse);
            receiveResponse(resp);
            return true;
        } finally {
            if (resp != null)
                resp.release();
        }
    }

    /**
     * Définit le fichier qui recevra le contenu de la réponse du serveur.<br>
     * Cette propriété évite de récupérer le résultat dans le buffer.
     *
     * @param nomFichier chemin du fichier
     * @throws WDJNIException
     */
    public static final synchronized void setFile(String nomFichier) throws WDJNIException {
        // The name is resolved to a file path and either passed to JNI or stored in the HTTP
        // context, where the next receiveResponse picks it up.
        if (nativeMode) {
            WDJNIHelper.dispatch(10, 305, RuptureLiaison.toFile(nomFichier).getPath());
            return;
        }

        try {
            // A failure to resolve the name is reported through the error manager instead of being
            // thrown to the caller.
            final File file = RuptureLiaison.getFile(nomFichier, false);
            WDAppelContexte.getOrCreateContexte(WDContexteHTTP.class).setFile(file);
        } catch (NumberedFile ex) {
            WDErreurManager.raiseError(ex);
        }
    }

    /**
     * Créé un formulaire pour l'envoi de données à un serveur Web via le Manager HTTP.<br>
     * Un formulaire existant de même nom est d'abord libéré.
     *
     * @param nomFormulaire nom du formulaire.
     * @throws WDJNIException
     */
    public static final synchronized void createForm(String nomFormulaire) throws WDJNIException {
        if (nativeMode) {
            WDJNIHelper.dispatch(10, 306, nomFormulaire);
            return;
        }

        // Any form already stored under this name, in any letter case, is released first, so the
        // new empty form replaces it.
        setCurrentForm(nomFormulaire);

        WDHTTPForm form = new WDHTTPForm();
        if (forms == null) {
            forms = new HashMap<String, WDHTTPForm>(4);
        }
        forms.put(nomFormulaire.toLowerCase(), form);
    }

    /**
     * Libère le formulaire de ce nom s'il existe.
     *
     * @param nomFormulaire nom du formulaire.
     * @throws WDJNIException
     */
    public static final synchronized void setCurrentForm(String nomFormulaire) throws WDJNIException {
        if (nativeMode) {
            WDJNIHelper.dispatch(10, 307, nomFormulaire);
            return;
        }

        // Releases the form and removes it from the map, so later lookups under this name return
        // null until createForm is called again.
        WDHTTPForm form = findForm(nomFormulaire);
        if (form != null) {
            form.release();
            forms.remove(nomFormulaire.toLowerCase());
        }
    }

    /**
     * A handshake failure not caused by a certificate problem keeps only its message, taken from
     * the cause when there is one. An expired certificate maps to ERROR_CERT_EXPIRED, and any
     * other certificate failure maps to ERROR_CERT_GENERIC.
     */
    private static final void throwSslError(SSLHandshakeException e) throws NetException {
        Throwable cause = e.getCause();
        if (!(cause instanceof CertificateException))
            throw new NetException((cause != null ? cause : e).getMessage());

        if (cause instanceof CertificateExpiredException)
            throw new NetException(ERROR_CERT_EXPIRED, cause.getMessage());

        throw new NetException(ERROR_CERT_GENERIC, cause.getMessage());
    }

    /**
     * Ajoute un fichier à un formulaire.
     *
     * @param nomFormulaire
     * @param nomParametre
     * @param nomFichier
     * @param nomFichierAEnvoyer
     * @throws WDJNIException
     */
    public static final void addFile(String nomFormulaire, String nomParametre, String nomFichier,
                                     String nomFichierAEnvoyer) throws WDJNIException {
        if (nativeMode) {
            WDJNIHelper.call(10, 311, nomFormulaire, nomParametre, RuptureLiaison.toFile(nomFichier).getPath(),
                    nomFichierAEnvoyer);
            return;
        }

        WDHTTPForm form = findForm(nomFormulaire);
        if (form == null) {
            WDErreurManager.raiseError(MessageFormatter.format(strings[1], nomFormulaire));
        }

        // The file must exist when it is added; a missing file raises an error naming its resolved
        // path.
        File fic = RuptureLiaison.toFile(nomFichier);
        if (!fic.exists()) {
            WDErreurManager.raiseError(new String[]{MessageFormatter.format(strings[0],
                    fic.getPath()), MessageFormatter.format(strings[2])});
        }

        form.addFile(nomParametre, fic, nomFichierAEnvoyer);
    }

    /**
     * Retourne une option de la requête (mode natif uniquement).
     *
     * @param nomFormulaire fr.pcsoft.wdjava.net.http.WDHTTPRequete
     * @param type          java.lang.String
     * @param parametre     java.lang.String
     * @return java.lang.String
     * @throws WDJNIException
     */
    public static final String getRequestOption(WDHTTPRequete nomFormulaire, String type,
                                                String parametre) throws WDJNIException {
        // Java mode has no request options: it reports the unsupported feature and returns an
        // empty string.
        if (!nativeMode) {
            reportNotSupported();
            return "";
        }

        // A null request reads the global option instead of one request's option.
        if (nomFormulaire == null) {
            return WDJNIHelper.invoke(10, 381, type, parametre);
        }
        return WDJNIHelper.call(10, 381, nomFormulaire.getIdentifiantJNI(), type, parametre);
    }

    /**
     * Définit une option de la requête (mode natif uniquement).
     *
     * @param requete   fr.pcsoft.wdjava.net.http.WDHTTPRequete
     * @param type      java.lang.String
     * @param parametre java.lang.String
     * @param valeur    java.lang.String
     * @throws WDJNIException
     */
    public static final void setRequestOption(WDHTTPRequete requete, String type, String parametre,
                                              String valeur) throws WDJNIException {
        if (!nativeMode) {
            reportNotSupported();
            return;
        }

        // A null request sets the option globally rather than on one request.
        if (requete == null) {
            WDJNIHelper.call(10, 382, type, parametre, valeur);
            return;
        }
        WDJNIHelper.call(10, 382, requete.getIdentifiantJNI(), type, parametre, valeur);
    }

    /**
     * Stores one response in the HTTP context, replacing what the previous call left there. The
     * file target is read before reset so the setFile choice applies to this response. A status of
     * 400 or more is not an error here: the error stream is read and stored like a normal body. A
     * negative status with no error stream selected raises a connection error.
     */
    private static final void receiveResponse(HttpResponseInfo response)
            throws NetException {
        WDContexteHTTP ctx = WDAppelContexte.getOrCreateContexte(WDContexteHTTP.class);
        File fileContent = ctx.getFile();
        ctx.reset();
        int statusCode = response.getStatusCode();
        boolean bErrors = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST;
        if (!bErrors && statusCode < 0) {
            throw new NetException(
                    MessageFormatter.format(strings[6])
                            + "\n" +
                            MessageFormatter.format(strings[5]));
        }

        // A target file that does not exist is ignored, and the body goes to memory instead.
        if (fileContent != null && !fileContent.exists()) {
            fileContent = null;
        }

        try {
            ctx.setUrl(response.getUrl());
            InputStream in = (bErrors) ? response.getErrorStream() : response.getInputStream();

            if (in != null) {
                OutputStream out = (fileContent != null)
                        ? new BufferedOutputStream(new FileOutputStream(fileContent))
                        : new ByteArrayOutputStream();
                // copyStream closes out, yet toByteArray below still returns everything written.
                copyStream(in, out, response.getContentLength());

                if (fileContent == null) {
                    if (out instanceof ByteArrayOutputStream) {
                        ctx.setContent(((ByteArrayOutputStream) out).toByteArray());
                    }
                }
            }
            // Headers are stored only after the body has been copied, so an I/O error during the
            // copy leaves them unset.
            ctx.setHeaders(response.getHeaders());
        } catch (SSLHandshakeException e) {
            throwSslError(e);
        } catch (IOException e) {
            // Other I/O errors are only logged, so the caller still reports success with whatever
            // the context holds.
            DebugLog.log(strings[4], e);

        }
    }

    /**
     * Exécute la requête (mode natif uniquement).<br>
     * En cas de réponse 401, le jeton OAuth2 de la requête est rafraîchi puis la requête est
     * exécutée une seconde fois.
     *
     * @return fr.pcsoft.wdjava.net.http.WDHTTPReponse
     */
    public static final WDObjet executeRequest(WDObjet request, boolean retry) throws WDBaseException {
        // Native mode only. A WDHTTPRequete is prepared and executed by its JNI identifier; any
        // other object is executed through its string value.
        if (nativeMode) {
            WDHTTPRequete r = request.checkType(WDHTTPRequete.class);
            if (r != null) {
                r.prepare();
                long identifiantJNI = r.getIdentifiantJNI();
                WDHTTPReponse response = new WDHTTPReponse(
                        WDJNIHelper.request(10, 420, identifiantJNI));
                // A 401 on a request carrying a refreshable OAuth2 token refreshes the token and
                // runs the request again with retry false. That limits it to one extra attempt,
                // and if the refresh yields no token the first 401 response is returned.
                if (response.getStatusCode() == 401 && retry && r.hasAuthToken()) {
                    WDAuthToken token = r.getAuthToken();
                    if (token.isRefreshable()) {
                        WDOAuth2Manager.OAuth2Token newToken = WDOAuth2Manager.refreshToken(token.getRefreshToken());
                        if (newToken != null) {
                            token.setToken(newToken);
                            // retry
                            return executeRequest(request, false);
                        }
                    }
                }
                return response;
            }
            return new WDHTTPReponse(WDJNIHelper.request(10, 420, request.getString()));
        } else {
            reportNotSupported();
            return null;
        }
    }


    public static final synchronized void resetForm(String nomFormulaire) throws WDJNIException {
        if (nativeMode) {
            WDJNIHelper.dispatch(10, 308, nomFormulaire);
            return;
        }

        // Clears the form's contents while keeping it registered under its name.
        WDHTTPForm form = findForm(nomFormulaire);
        if (form == null) {
            WDErreurManager.raiseError(MessageFormatter.format(strings[1], nomFormulaire));
        }
        form.reset();
    }

    public static final void setRedirects(WDHTTPRequete request, String url, boolean value)
            throws WDJNIException {
        if (nativeMode) {
            // A null request with a URL sets the redirect rule for that URL; with neither request
            // nor URL it becomes the global rule.
            if (request == null) {
                if (url != null) {
                    WDJNIHelper.call(10, 377, url, value);
                } else {
                    WDJNIHelper.call(10, 377, value);
                }

            } else {
                WDJNIHelper.call(10, 377, request.getIdentifiantJNI(), url, value);
            }
        } else {
            reportNotSupported();
        }
    }

    //Helpers
    private static final WDHTTPForm findForm(String nomFormulaire) {
        // Lower-cases the name to match the keys written by createForm; returns null when no form
        // was ever created.
        return (forms != null) ? forms.get(nomFormulaire.toLowerCase()) : null;
    }


    public static final long getRequestHandle(String nomFormulaire, WDHTTPRequete handle)
            throws NetException, WDJNIException {
        // Native mode only; Java mode reports the unsupported feature and returns -1.
        if (nativeMode) {
            return WDJNIHelper.invoke(10, 310, nomFormulaire,
                    handle.getIdentifiantJNI());
        }

        reportNotSupported();
        return -1;
    }

    /**
     * Builds an SSL socket factory around the default X509 trust manager, initialized from the
     * platform default trust store through the null KeyStore. It wraps that trust manager in
     * LenientTrustManager together with sslOptions. The protocol name comes from the string table.
     * Any failure is logged and null is returned, so callers must handle null.
     */
    public static final SSLSocketFactory createSslSocketFactory(int sslOptions) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);

            X509TrustManager x509authority = (X509TrustManager) factory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{
                    new LenientTrustManager(x509authority, sslOptions)
            };

            SSLContext sslContext = SSLContext.getInstance(strings[7]);
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception ex) {
            DebugLog.log(strings[8], ex);
        }

        return null;
    }

    /**
     * On Android the JNI helper is called with true before the unsupported-feature error is
     * raised; other platforms only raise it.
     */
    private static final void reportNotSupported() {
        if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
            WDJNIHelper.call(true);
        }
        WDErreurManager.raiseError(MessageFormatter.format(strings[3]));
    }

    /**
     * A single-character string has that character XORed with 0x78; longer strings are returned
     * unchanged as a char array.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    /**
     * Modifies the given array in place, XORing each character with one of five keys chosen by its
     * index modulo 5, then returns the interned string. Equal results therefore share one
     * instance.
     */
    private static String toCharArray(char[] chars) {
        int paramLen = chars.length;
        for (int i = 0; paramLen > i; ) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = ((char) (c ^ 0x48));
                    break;
                case 1:
                    chars[i] = ((char) (c ^ 0xD));
                    break;
                case 2:
                    chars[i] = ((char) (c ^ 0x3A));
                    break;
                case 3:
                    chars[i] = ((char) (c ^ 0x1F));
                    break;
                default:
                    chars[i] = ((char) (c ^ 0x78));
            }
            i += 1;
        }

        return new String(chars).intern();
    }

    static {
        // The proxy property names, the public content-type constants and the 29-entry table are
        // all filled here before anything else in the class can run. The length must cover the
        // highest index used, 28.
        PROXY_ENABLED_KEY = toCharArray(toChars(""));
        PROXY_USER_KEY = toCharArray(toChars(""));
        CONTENT_TYPE_FORM = toCharArray(toChars(""));
        PROXY_HOST_KEY = toCharArray(toChars(""));
        PROXY_PASSWORD_KEY = toCharArray(toChars(""));
        DEFAULT_CONTENT_TYPE = toCharArray(toChars(""));
        PROXY_PORT_KEY = toCharArray(toChars(""));
        final String[] st = new String[29];
        st[0] = toCharArray(toChars(""));
        st[1] = toCharArray(toChars(""));
        st[2] = toCharArray(toChars(""));
        st[3] = toCharArray(toChars(""));
        st[4] = toCharArray(toChars(""));
        st[5] = toCharArray(toChars(""));
        st[6] = toCharArray(toChars(""));
        st[7] = toCharArray(toChars(""));
        st[8] = toCharArray(toChars(""));
        st[9] = toCharArray(toChars(""));
        st[10] = toCharArray(toChars(""));
        st[11] = toCharArray(toChars(""));
        st[12] = toCharArray(toChars(""));
        st[13] = toCharArray(toChars(""));
        st[14] = toCharArray(toChars(""));
        st[15] = toCharArray(toChars(""));
        st[16] = toCharArray(toChars(""));
        st[17] = toCharArray(toChars(""));
        st[18] = toCharArray(toChars(""));
        st[19] = toCharArray(toChars(""));
        st[20] = toCharArray(toChars(""));
        st[21] = toCharArray(toChars(""));
        st[22] = toCharArray(toChars(""));
        st[23] = toCharArray(toChars(""));
        st[24] = toCharArray(toChars(""));
        st[25] = toCharArray(toChars(""));
        st[26] = toCharArray(toChars(""));
        st[27] = toCharArray(toChars(""));
        st[28] = toCharArray(toChars(""));
        strings = st;

        // The default user agent is the application name and is fixed when the class loads.
        DEFAULT_USER_AGENT = ApplicationRuntime2.getInstance().getAppName();
        // nativeMode is true only on Android with the JNI layer available, and it does not change
        // afterwards.
        nativeMode = DeviceInfo.getPlatform() == PlatformType.ANDROID && WDJNIHelper.isAvailable();
    }

    static final ProxyConfig getProxySettings() {
        return proxySettings;
    }


    public static final synchronized void setProxy(String address, int port, String user,
                                                   String password) throws WDJNIException {
        // Native mode passes the proxy to JNI and then still updates the Java-side settings below.
        if (nativeMode) {
            WDJNIHelper.call(10, 129, address, port, user, password);
        }

        // Any shared session is dropped so the next one is built with the new proxy.
        if (sharedSession != null) {
            sharedSession.release();
            sharedSession = null;
        }
        // A non-empty address stores the settings and writes the enabled value that sendRequest
        // checks, along with host and port properties. Credentials go to a default Authenticator
        // and to properties only when a user name is given.
        if (address != null && !address.equals("")) {
            if (proxySettings == null) {
                proxySettings = new ProxyConfig();
            }
            proxySettings.host = address;
            proxySettings.port = port;
            proxySettings.userName = user;
            proxySettings.password = password;

            Properties systemSettings = System.getProperties();
            systemSettings.put(PROXY_ENABLED_KEY, strings[11]);
            systemSettings.put(PROXY_HOST_KEY, address);
            systemSettings.put(PROXY_PORT_KEY, port + "");

            if (!StringUtils.isEmpty(user)) {
                Authenticator.setDefault(new CredentialsAuthenticator(user, password));
                systemSettings.put(PROXY_USER_KEY, user);
                systemSettings.put(PROXY_PASSWORD_KEY, password);
            }
        } else {
            // A null or empty address writes the disabled value, removes host and port, and clears
            // proxySettings, which turns the proxy off for sendRequest.
            Properties systemSettings = System.getProperties();
            systemSettings.put(PROXY_ENABLED_KEY, strings[12]);
            systemSettings.remove(PROXY_HOST_KEY);
            systemSettings.remove(PROXY_PORT_KEY);
            proxySettings = null;
        }

    }

    public static final void setOptionPair(int nomFormulaire, int parametre)
            throws WDJNIException {
        // Native mode only; otherwise the unsupported-feature error is raised without the Android
        // JNI call made by reportNotSupported.
        if (nativeMode) {
            WDJNIHelper.execute(10, 426, nomFormulaire, parametre);
            return;
        }

        WDErreurManager.raiseError(MessageFormatter.format(strings[3]));
    }

    // names the Java-mode classes use (WDHttpClient, WDContexteHTTP)
    static final int getTimeout() { return getConnectTimeout(); }

    static final ProxyConfig getProxy() { return getProxySettings(); }

    public static final SSLSocketFactory getSSLSocketFactory(int sslOptions) { return createSslSocketFactory(sslOptions); }
}
