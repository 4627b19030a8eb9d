/*
 * Handles the redirect side of an OAuth2 flow off the UI thread. It waits until a listener on
 * WDOAuth2Manager.host is ready, accepts one connection, reads the request, writes back a
 * formatted reply and parses the redirect URL. parseToken checks the error and state parameters,
 * then yields the code (as AuthorizationCodeException), takes a token straight from the URL, or
 * exchanges the code at the token endpoint. Failures are kept in lastException instead of being
 * thrown. Both onPostExecute and onCancelled hand off to deliverResult, which sets the activity
 * result, restarts the main activity and finishes the OAuth activity.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.UrlUtils;
import fr.pcsoft.wdjava.net2.ConnectionManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * AsyncTask utilisé pour obtenir le jeton d'accès OAuth2
 */

class OAuthTokenTask
		extends AsyncTask<WDOAuth2Manager.OAuth2Parameters, Void, WDOAuth2Manager.OAuth2Token> {
	private static final String STRINGS[];
	/**
	 * Set by doInBackground on any failure, including the AuthorizationCodeException that carries
	 * the code in code-only mode; deliverResult checks it before looking at the returned token.
	 */
	private Exception lastException = null;
	/**
	 * Held weakly so a pending task does not keep the activity alive; deliverResult does nothing
	 * once it is collected or finishing.
	 */
	private WeakReference<WDOAuth2Manager.OAuthActivity> activityRef;
	/**
	 * When true, parseToken stops once it has the code and never contacts the token endpoint.
	 */
	private boolean onlyAuthorizationCode;

	/**
	 * Picks one outcome, in order: a code-only AuthorizationCodeException becomes RESULT_OK with
	 * the code; any other exception becomes RESULT_CANCELED with its message; a non-null token
	 * becomes RESULT_OK; anything else is RESULT_CANCELED with no extras. Each branch restarts the
	 * main activity before finishing.
	 */
	private void deliverResult(WDOAuth2Manager.OAuth2Token result) {
		final WDOAuth2Manager.OAuthActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			Intent data = new Intent();
			if (lastException != null) {
				// The code travels as an exception so that doInBackground's single catch carries
				// it out; here it is turned back into a success.
				if(onlyAuthorizationCode && lastException instanceof AuthorizationCodeException) {
					data.putExtra(STRINGS[2], ((AuthorizationCodeException) lastException).getAuthorizationCode());
					activity.setResult(Activity.RESULT_OK, data);
					ApplicationRuntime2.getInstance().startMainActivity((WindowInfo) null, new WDObjet[0]);
					activity.finish();
					return;
				}
				data.putExtra(STRINGS[1], lastException.getMessage());
				activity.setResult(Activity.RESULT_CANCELED, data);
				ApplicationRuntime2.getInstance().startMainActivity((WindowInfo) null, new WDObjet[0]);
				activity.finish();
				return;
			}
			if (result != null) {
				data.putExtra(STRINGS[0], result);
				activity.setResult(Activity.RESULT_OK, data);
				ApplicationRuntime2.getInstance().startMainActivity((WindowInfo) null, new WDObjet[0]);
				activity.finish();
				return;
			}
			activity.setResult(Activity.RESULT_CANCELED, data);
			ApplicationRuntime2.getInstance().startMainActivity((WindowInfo) null, new WDObjet[0]);
			activity.finish();
		}
	}

	/**
	 * Reads the request bytes as UTF-8 text, isolates the query or fragment of the redirect URL
	 * and decodes it into a map. Empty input, empty parameters, an error parameter or a bad state
	 * all throw OAuth2Exception.
	 */
	private WDOAuth2Manager.OAuth2Token parseToken(WDOAuth2Manager.OAuth2Parameters parameters, byte[] data)
			throws OAuth2Exception {
		if (data == null || data.length == 0) {
			throw new OAuth2Exception("");
		}
		String urlRetour = new String(data, StandardCharsets.UTF_8);
		// Text from a marker found in the normalized copy onward is cut off; a match at index 0
		// leaves the text unchanged because the test is pos > 0.
		int pos = StringUtils.normalize(urlRetour).indexOf(STRINGS[7]);
		if (pos > 0) {
			urlRetour = urlRetour.substring(0, pos);
		}
		// Il est nécessaire de supporter les retours sous la forme URI?<PARAMETERS> et aussi URI#<PARAMETERS>
		pos = urlRetour.indexOf('?');
		String params = null;
		// '?' is preferred over '#': for "cb?code=a#x", params becomes "code=a#x".
		if (pos >= 0) {
			params = urlRetour.substring(pos + 1);
		}
		else {
			pos = urlRetour.indexOf('#');
			if (pos >= 0) {
				params = urlRetour.substring(pos + 1);
			}
		}
		// Cuts at the last space; e.g. "GET /cb?code=a&state=5 HTTP/1.1" first gives
		// "code=a&state=5 HTTP/1.1", then "code=a&state=5".
		pos = params != null ? params.lastIndexOf(' ') : -1;
		if (pos >= 0) {
			params = params.substring(0, pos);
		}
		if (StringUtils.isNullOrEmpty(params)) {
			throw new OAuth2Exception("");
		}
		// Décode les paramètres
		Map<String, String> mapParams = new HashMap<>();
		UrlUtils.parseQuery(params, mapParams);
		String error = mapParams.get(STRINGS[14]);
		if (!StringUtils.isNullOrEmpty(error)) {
			throw new OAuth2Exception(error);
		}
		// Récupère l'état (qui doit correspondre à celui envoyé initialement)
		String state = mapParams.get(STRINGS[16]);
		// The state must equal the decimal form of parameters.getState(); a missing state fails
		// the same way as a mismatch.
		if (StringUtils.isNullOrEmpty(state) || !state.equals(String.valueOf(parameters.getState()))) {
			// Le jeton d'état ne correspond pas
			throw new OAuth2Exception(MessageFormatter.formatMessage(STRINGS[10], new String[0]));
		}
		// Récupère le code d'autorisation
		String authCode = mapParams.get(STRINGS[12]);
		// In code-only mode the code leaves as an exception, which doInBackground stores and
		// deliverResult reports as success.
		if (onlyAuthorizationCode) {
			if (!StringUtils.isNullOrEmpty(authCode)) {
				throw new AuthorizationCodeException(authCode);
			}
			throw new OAuth2Exception("");
		}
		// Sinon demande le jeton associé à ce code d'authorisation
		// Tente de récupérer le jeton
		String accessToken = mapParams.get(STRINGS[17]);
		if (StringUtils.isNullOrEmpty(accessToken)) {
			// Pas de jeton d'accès et pas de code d'authorisation => erreur
			if (StringUtils.isNullOrEmpty(authCode)) {
				throw new OAuth2Exception("");
			}
			HttpURLConnection connexion = null;
			OutputStreamWriter writer = null;
			try {
				String sUrl = parameters.getTokenRequestUrl(authCode);
				// The request URL is split at its first '?': the part before it is the endpoint
				// and the part after it is the body. For example, "h/t?code=a" writes "code=a" to
				// "h/t".
				int pos2 = sUrl.indexOf('?');
				connexion = (HttpURLConnection) new URL(sUrl.substring(0, pos2)).openConnection();
				connexion.setRequestMethod(STRINGS[13]);
				connexion.setRequestProperty(STRINGS[8], STRINGS[11]);
				writer = new OutputStreamWriter(connexion.getOutputStream());
				pos2++;
				writer.write(sUrl.substring(pos2));
				writer.flush();
				// Any status other than 200 turns the error stream's text into the exception
				// message.
				if (connexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new OAuth2Exception(StreamUtils.readString(connexion.getErrorStream()));
				}
				return new WDOAuth2Manager.OAuth2Token(parameters, StreamUtils.readAll(connexion.getInputStream()));
			} catch (IOException e) {
				// I/O errors are rewrapped, so callers only ever see OAuth2Exception.
				throw new OAuth2Exception(e.getMessage());
			} finally {
				// Disconnecting and closing the writer run on every path, including the success
				// return.
				if (connexion != null) {
					connexion.disconnect();
				}
				StreamUtils.close(writer);
			}
		}
		// Token-in-URL path: a missing type falls back to a default from the key table, and the
		// raw request bytes are kept in the token.
		String type = mapParams.get(STRINGS[15]);
		if (StringUtils.isNullOrEmpty(type)) {
			type = STRINGS[9];
		}
		return new WDOAuth2Manager.OAuth2Token(parameters, accessToken, type, data);
	}

	/**
	 * Polls until the listener is open and a connection is waiting, passing 100 to each
	 * waitForConnection call; an exception while opening ends the task with lastException set. The
	 * reply is written before parsing, so the client gets an answer even if parsing fails.
	 */
	@Override
	protected WDOAuth2Manager.OAuth2Token doInBackground(WDOAuth2Manager.OAuth2Parameters... params) {
		String URI = null;
		while (true) {
			try {
				if (ConnectionManager.open(WDOAuth2Manager.host) && ConnectionManager.waitForConnection(WDOAuth2Manager.host, 100)) {
					break;
				}
			} catch (Exception e) {
				this.lastException = e;
				return null;
			}
			// Nothing else leaves the loop while the listener is not ready, so this check is what
			// lets cancel() stop the task.
			if (this.isCancelled()) {
				return null;
			}
		}
		try {
			try {
				URI = ConnectionManager.accept(WDOAuth2Manager.host);
				byte[] data = ConnectionManager.read(URI, false, 1000, 4096);
				String html = StringUtils.format(STRINGS[4],
						new String[]{MessageFormatter.getMessage(STRINGS[6]),
						MessageFormatter.getMessage(STRINGS[3])});
				ConnectionManager.write(URI, html.getBytes(StandardCharsets.UTF_8));
				return this.parseToken(params[0], data);
			} finally {
				// URI stays null if accept throws, so close is only attempted for an accepted
				// connection.
				if (!StringUtils.isNullOrEmpty(URI)) {
					ConnectionManager.close(URI);
				}
			}
		} catch (Exception e) {
			this.lastException = e;
			return null;
		}
	}

	OAuthTokenTask(WDOAuth2Manager.OAuthActivity activity, boolean onlyAuthCode) {
		activityRef = new WeakReference<>(activity);
		this.onlyAuthorizationCode = onlyAuthCode;
	}

	/**
	 * Cancellation takes the same path as completion, so the activity still gets a result and
	 * finishes.
	 */
	@Override
	protected void onCancelled(WDOAuth2Manager.OAuth2Token result) {
		deliverResult(result);
	}

	@Override
	protected void onPostExecute(WDOAuth2Manager.OAuth2Token result) {
		deliverResult(result);
	}
	/**
	 * Fills the 18-entry key table once at class load, passing each literal through toChars and
	 * then decode.
	 */
	static
	{
		String dta[] = new String[18];
		dta[0]=decode(toChars(""));
		dta[1]=decode(toChars(""));
		dta[2]=decode(toChars(""));
		dta[3]=decode(toChars(""));
		dta[4]=decode(toChars(""));
		dta[5]=decode(toChars(""));
		dta[6]=decode(toChars(""));
		dta[7]=decode(toChars(""));
		dta[8]=decode(toChars(""));
		dta[9]=decode(toChars(""));
		dta[10]=decode(toChars(""));
		dta[11]=decode(toChars(""));
		dta[12]=decode(toChars(""));
		dta[13]=decode(toChars(""));
		dta[14]=decode(toChars(""));
		dta[15]=decode(toChars(""));
		dta[16]=decode(toChars(""));
		dta[17]=decode(toChars(""));
		STRINGS = dta;
	}
	/**
	 * Same scheme as the receiver's decode, but the keys by index mod 5 are 37, 112, 127, 64 and
	 * 15; e.g. index 4 uses 15.
	 */
	private static String decode(char[] values) {
		for(int t=0,l=values.length;l>t;++t)
		{
			int val=(int)values[t];
			int fix=t%5;
			switch(fix)
			{
			case 0:
					val^=(int)37;
					break;
			case 1:
				val^=(int)112;
				break;
			case 2:
				val^=(int)127;
				break;
			case 3:
				val^=(int)64;
				break;
			default:
				val^=(int)15;
			}
			values[t]=(char)val;
		}
		return new String(values).intern();
	}
	/**
	 * A one-char string is XOR-ed with 15 here before decode applies its index-0 key of 37.
	 */
	private static char[] toChars(String s) {
		char[] c=s.toCharArray();
		if(c.length==1) c[0]^=15;
		return c;
	}
}
