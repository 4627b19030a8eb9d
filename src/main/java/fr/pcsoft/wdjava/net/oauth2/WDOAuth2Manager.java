/*
 * Runs an OAuth2 authorization-code flow on Android and refreshes tokens. OAuth2Parameters holds
 * the client settings and builds the authorize, token and refresh URLs, while OAuth2Token fills
 * its fields from a JSON token reply. Both are Parcelable so they can travel in Intent extras.
 * execute opens a local listener through ConnectionManager on a port recorded in the parameters'
 * code, runs TokenRequestTask, and tears the listener down on exit. OAuthActivity starts an
 * activity for the authorize URI and runs its token task in the background, and refreshToken
 * requests the refresh URL and builds a new token from a 200 reply. The two static entry points
 * are synchronized on the class, so they never overlap.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.UrlUtils;
import fr.pcsoft.wdjava.net2.ConnectionManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WDOAuth2Manager {
	/**
	 * Class name; execute passes it as the connection key to every ConnectionManager call, so
	 * listen, setMode, exists and disconnect all address the same listener.
	 */
	static final String host;
	static final String sessionKey;
	static final String authKey;
	private static final String stateKey;
	static final String codeKey;
	private static final String clientIdKey;
	private static final String clientSecretKey;
	private static final String redirectUriKey;
	private static final String scopeKey;
	private static final String accessTokenKey;
	private static final String refreshTokenKey;
	private static final String tokenTypeKey;
	private static final String expiresInKey;
	private static final String timestampKey;
	private static final String errorKey;
	private static final String nonceKey;
	public static final String grantTypeKey;
	private static final String responseTypeKey;
	private static final String clientIdParam;
	private static final String methodName;
	private static final String pathKey;
	private static final String clientSecretParam;
	private static final String contentTypeKey;
	private static final String headerKey;
	private static final String valueKey;
	private static final String extraKey;
	/**
	 * Seven entries filled in the static block; execute and refreshToken index it from 0 to 6.
	 */
	private static final String[] STRINGS;

	static {
		// Filled completely before being published through STRINGS, so the final array is whole
		// once class initialization ends.
		String[] strings = new String[7];
		host = WDOAuth2Manager.class.getName();
		sessionKey = decode(toChars(""));
		authKey = decode(toChars(""));
		stateKey = decode(toChars(""));
		codeKey = decode(toChars(""));
		clientIdKey = decode(toChars(""));
		clientSecretKey = decode(toChars(""));
		redirectUriKey = decode(toChars(""));
		scopeKey = decode(toChars(""));
		accessTokenKey = decode(toChars(""));
		refreshTokenKey = decode(toChars(""));
		tokenTypeKey = decode(toChars(""));
		expiresInKey = decode(toChars(""));
		timestampKey = decode(toChars(""));
		errorKey = decode(toChars(""));
		nonceKey = decode(toChars(""));
		grantTypeKey = decode(toChars(""));
		responseTypeKey = decode(toChars(""));
		clientIdParam = decode(toChars(""));
		methodName = decode(toChars(""));
		pathKey = decode(toChars(""));
		clientSecretParam = decode(toChars(""));
		contentTypeKey = decode(toChars(""));
		headerKey = decode(toChars(""));
		valueKey = decode(toChars(""));
		extraKey = decode(toChars(""));
		strings[0] = decode(toChars(""));
		strings[1] = decode(toChars(""));
		strings[2] = decode(toChars(""));
		strings[3] = decode(toChars(""));
		strings[4] = decode(toChars(""));
		strings[5] = decode(toChars(""));
		strings[6] = decode(toChars(""));
		STRINGS = strings;
	}

	// Reverses the XOR masking of an embedded string.
	private static String decode(char[] chars) {
		// Each char is XORed with a key chosen by its position modulo 5, cycling 73, 4, 26, 46,
		// 10; position 7 gives 7 % 5 = 2, so key 26. The array passed in is changed in place, and
		// interning makes equal results share one String instance.
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int index = i % 5;
			chars[i] = (char) (c ^ (index != 0 ? index != 1 ? index != 2 ? index != 3 ? 10 : 46 : 26 : 4 : 73));
		}
		return new String(chars).intern();
	}

	/**
	 * Copies the text into a fresh array; only a one-char input gets an extra XOR with 0xa before
	 * decode, so a single character passes through two masks.
	 */
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xa;
		}
		return chars;
	}

	/**
	 * Client settings for one flow plus the code and the timestamp of the last authorize URL;
	 * Parcelable so it can ride in an Intent extra to OAuthActivity.
	 */
	public static final class OAuth2Parameters implements Parcelable {
		private static final String[] STRINGS = {decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")),
				decode(toChars(""))};

		// Reverses the XOR masking of an embedded string.
		private static String decode(char[] chars) {
			// Same scheme as the outer decode but with its own key cycle of 93, 117, 59, 64, 58.
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int index = i % 5;
				chars[i] = (char) (c ^ (index != 0 ? index != 1 ? index != 2 ? index != 3 ? 58 : 64 : 59 : 117 : 93));
			}
			return new String(chars).intern();
		}

		private static char[] toChars(String value) {
			char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x3a;
			}
			return chars;
		}

		/**
		 * Set by buildAuthorizeUrl from System.nanoTime; zero until then.
		 */
		private long timestamp = 0L;
		private String redirectUri;
		private String code;
		private String authorizeUrl;
		private String clientSecret;
		private String tokenUrl;
		private String clientId;
		private String scope;

		/**
		 * Resets every string setting to null but keeps timestamp, so getState still reports the
		 * last authorize request.
		 */
		public final void clear() {
			clientId = null;
			clientSecret = null;
			authorizeUrl = null;
			scope = null;
			redirectUri = null;
			tokenUrl = null;
			code = null;
		}

		/**
		 * Collects query pairs in a HashMap, so a later put under the same key replaces an earlier
		 * one and the order of parameters in the output is not fixed.
		 */
		final String buildAuthorizeUrl()
				throws OAuth2Exception {
			Map<String, String> queryParams = new HashMap<String, String>();

			// Empty or null clientId, scope and code are left out rather than sent blank.
			if (!StringUtils.isEmpty(clientId))
				queryParams.put(STRINGS[4], clientId);

			if (!StringUtils.isEmpty(scope))
				queryParams.put(STRINGS[9], scope);

			if (!StringUtils.isEmpty(code))
				queryParams.put(STRINGS[3], code);

			queryParams.put(STRINGS[8], STRINGS[5]);

			// The authorize URL and the shared map go to UrlUtils.parseQueryInto before the
			// redirect address is checked.
			UrlUtils.parseQueryInto(authorizeUrl, queryParams);

			// A missing redirect address stops the build with OAuth2Exception before timestamp
			// changes.
			if (StringUtils.isEmpty(redirectUri)) {
				throw new OAuth2Exception(MessageFormatter.format(STRINGS[10], new String[0]));
			}

			String url = redirectUri;
			int urlLength = url.length();
			int queryStart = url.indexOf('?');

			if (queryStart > 0 && queryStart < urlLength - 1) {
				UrlUtils.parseQueryInto(url.substring(queryStart + 1), queryParams);
				url = url.substring(0, queryStart);
			}

			// A code read back from the merged map, for example one carried in the redirect
			// address, replaces the stored code; an empty one keeps the old value.
			String code = queryParams.get(STRINGS[3]);

			if (!StringUtils.isEmpty(code)) {
				this.code = code;
			}

			// The stamp is both stored and sent, so getState and getTimestamp later return the
			// same number that went into this URL.
			timestamp = System.nanoTime();
			queryParams.put(STRINGS[7], String.valueOf(timestamp));

			// The returned URL uses the redirect address without its query as base, with every map
			// entry appended as an encoded query parameter.
			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
			}

			return uriBuilder.build().toString();
		}

		/**
		 * clientId and clientSecret fall back to "" so their keys are always present; the stored
		 * code is put in the map as is, and the argument goes under STRINGS[5].
		 */
		final String buildTokenRequestUrl(String value)
				throws OAuth2Exception {
			Map<String, String> queryParams = new HashMap<String, String>();

			String clientIdValue = (clientId != null) ? clientId : "";
			queryParams.put(STRINGS[4], clientIdValue);

			String clientSecretValue = (clientSecret != null) ? clientSecret : "";
			queryParams.put(STRINGS[0], clientSecretValue);
			queryParams.put(STRINGS[3], code);
			queryParams.put(STRINGS[5], value);
			queryParams.put(STRINGS[2], STRINGS[6]);

			// Unlike the authorize builder, the pairs are collected first and the token URL is
			// checked afterwards; an empty one throws.
			if (StringUtils.isEmpty(tokenUrl)) {
				throw new OAuth2Exception(MessageFormatter.format(STRINGS[1], new String[0]));
			}

			String url = tokenUrl;
			int urlLength = url.length();
			int queryStart = url.indexOf('?');

			// Same split rule as buildAuthorizeUrl: the token URL's query is merged into the map
			// and the base keeps only the part before '?'.
			if (queryStart > 0 && queryStart < urlLength - 1) {
				UrlUtils.parseQueryInto(url.substring(queryStart + 1), queryParams);
				url = url.substring(0, queryStart);
			}

			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
			}

			return uriBuilder.build().toString();
		}

		final String getCode() {
			return code;
		}

		public final void setCode(String code) {
			this.code = code;
		}

		final long getTimestamp() {
			return timestamp;
		}

		/**
		 * The state value is the authorize timestamp, so it is zero until buildAuthorizeUrl has
		 * run on this object.
		 */
		final long getState() { return getTimestamp(); }

		final String getTokenRequestUrl(String value) throws OAuth2Exception { return buildTokenRequestUrl(value); }

		/**
		 * Android looks up this static CREATOR field by name when rebuilding the object from a
		 * Parcel.
		 */
		public static final Parcelable.Creator<OAuth2Parameters> CREATOR = new OAuth2ParametersCreator();

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the Parcel constructor's read order field for field;
			// reordering either side shifts every value.
			dest.writeString(clientId);
			dest.writeString(clientSecret);
			dest.writeString(authorizeUrl);
			dest.writeString(scope);
			dest.writeString(redirectUri);
			dest.writeString(tokenUrl);
			dest.writeString(code);
			dest.writeLong(timestamp);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		final void setTokenUrl(String url) {
			tokenUrl = url;
		}

		public void setScope(String s) {
			scope = s;
		}

		final void setAuthorizeUrl(String url) {
			authorizeUrl = url;
		}

		final void setClientSecret(String secret) {
			clientSecret = secret;
		}

		public void setClientId(String id) {
			clientId = id;
		}

		public final void setRedirectUri(String uri) {
			redirectUri = uri;
		}

		/**
		 * Same shape as the token builder, but STRINGS[11] is both the value under STRINGS[2] and
		 * the key holding the refresh token passed in; no code is sent.
		 */
		final String buildRefreshUrl(String value)
				throws OAuth2Exception {
			Map<String, String> queryParams = new HashMap<String, String>();

			String clientIdValue = (clientId != null) ? clientId : "";
			queryParams.put(STRINGS[4], clientIdValue);

			String clientSecretValue = (clientSecret != null) ? clientSecret : "";
			queryParams.put(STRINGS[0], clientSecretValue);
			queryParams.put(STRINGS[2], STRINGS[11]);
			queryParams.put(STRINGS[11], value);

			if (StringUtils.isEmpty(tokenUrl)) {
				throw new OAuth2Exception(MessageFormatter.format(STRINGS[1], new String[0]));
			}

			String url = tokenUrl;
			int urlLength = url.length();
			int queryStart = url.indexOf('?');

			if (queryStart > 0 && queryStart < urlLength - 1) {
				UrlUtils.parseQueryInto(url.substring(queryStart + 1), queryParams);
				url = url.substring(0, queryStart);
			}

			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
			}

			return uriBuilder.build().toString();
		}

		final String getScope() {
			return scope;
		}

		String getAuthorizeUrl() {
			return authorizeUrl;
		}

		final String getClientSecret() {
			return clientSecret;
		}

		final String getClientId() {
			return clientId;
		}

		final String getRedirectUri() {
			return redirectUri;
		}

		final String getTokenUrl() {
			return tokenUrl;
		}

		public OAuth2Parameters() {
		}

		/**
		 * Field-by-field copy, timestamp included; the strings are shared, which is harmless since
		 * String is immutable.
		 */
		OAuth2Parameters(OAuth2Parameters source) {
			clientId = source.clientId;
			clientSecret = source.clientSecret;
			authorizeUrl = source.authorizeUrl;
			scope = source.scope;
			redirectUri = source.redirectUri;
			tokenUrl = source.tokenUrl;
			code = source.code;
			timestamp = source.timestamp;
		}

		/**
		 * Reads in exactly the order writeToParcel wrote.
		 */
		OAuth2Parameters(Parcel in) {
			clientId = in.readString();
			clientSecret = in.readString();
			authorizeUrl = in.readString();
			scope = in.readString();
			redirectUri = in.readString();
			tokenUrl = in.readString();
			code = in.readString();
			timestamp = in.readLong();
		}
	}

	/**
	 * Token data taken from a token endpoint's JSON reply, kept with the raw body and the
	 * parameters that produced it.
	 */
	public static final class OAuth2Token implements Parcelable {
		private static final String[] STRINGS = {decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars(""))};

		// Reverses the XOR masking of an embedded string.
		private static String decode(char[] chars) {
			// Same scheme with the key cycle 70, 84, 100, 32, 27.
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int index = i % 5;
				chars[i] = (char) (c ^ (index != 0 ? index != 1 ? index != 2 ? index != 3 ? 27 : 32 : 100 : 84 : 70));
			}
			return new String(chars).intern();
		}

		private static char[] toChars(String value) {
			char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x1b;
			}
			return chars;
		}

		private int expiresIn = 0;
		private String accessToken;
		private byte[] body;
		private String refreshToken;
		private String scope;

		private OAuth2Parameters parameters;
		private String tokenType;

		public final String getAccessToken() {
			return accessToken;
		}

		public static final Parcelable.Creator<OAuth2Token> CREATOR = new OAuth2TokenCreator();

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(accessToken);
			dest.writeString(tokenType);
			dest.writeInt(expiresIn);
			dest.writeString(scope);
			dest.writeString(refreshToken);

			// An empty body is written as length 0 and read back as null, so a zero-length array
			// does not survive a round trip.
			if (body != null && body.length > 0) {
				dest.writeInt(body.length);
				// Parcel.writeByteArray also writes its own length; the reader allocates from the
				// first int and readByteArray checks it against the embedded one.
				dest.writeByteArray(body);
			} else {
				dest.writeInt(0);
			}

			// A 1/0 flag precedes the nested parameters so the reader knows whether to call
			// readParcelable.
			if (parameters != null) {
				dest.writeInt(1);
				dest.writeParcelable(parameters, 0);
			} else {
				dest.writeInt(0);
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		final void setAccessToken(String token) {
			accessToken = token;
		}

		public final void setRefreshToken(String token) {
			refreshToken = token;
		}

		/**
		 * Walks every key of the UTF-8 JSON body and fills the field it matches, comparing names
		 * without regard to case; unknown keys are skipped, and fields set before a later key
		 * fails keep their values.
		 */
		private void parseBody()
				throws OAuth2Exception {
			try {
				JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
				Iterator<String> keys = json.keys();
				String key;

				while (keys.hasNext()) {
					key = keys.next();

					try {
						if (key.equalsIgnoreCase(STRINGS[2])) {
							// A non-empty error value ends parsing with that text as the exception
							// message; an empty one is skipped.
							String error = json.getString(STRINGS[2]);

							if (!StringUtils.isEmpty(error)) {
								throw new OAuth2Exception(error);
							}
							continue;
						}
					} catch (JSONException e) {
						throw e;
					}

					try {
						if (key.equalsIgnoreCase(STRINGS[6])) {
							accessToken = json.getString(STRINGS[6]);
							continue;
						}
					} catch (JSONException e1) {
						throw e1;
					}

					try {
						if (key.equalsIgnoreCase(STRINGS[5])) {
							tokenType = json.getString(STRINGS[5]);
							continue;
						}
					} catch (JSONException e2) {
						throw e2;
					}

					try {
						if (key.equalsIgnoreCase(STRINGS[4])) {
							// getInt accepts a number or a numeric string; anything else raises
							// JSONException.
							expiresIn = json.getInt(STRINGS[4]);
							continue;
						}
					} catch (JSONException e3) {
						throw e3;
					}

					try {
						if (key.equalsIgnoreCase(STRINGS[1])) {
							scope = json.getString(STRINGS[1]);
							continue;
						}
					} catch (JSONException e4) {
						throw e4;
					}

					try {
						if (key.equalsIgnoreCase(STRINGS[3])) {
							refreshToken = json.getString(STRINGS[3]);
						}
					} catch (JSONException e5) {
						throw e5;
					}
				}
			} catch (JSONException e) {
				// Any JSON failure, such as malformed text or an unreadable value, becomes one
				// OAuth2Exception with the formatted STRINGS[0] message, and the parser's detail
				// is dropped.
				throw new OAuth2Exception(MessageFormatter.format(STRINGS[0], new String[0]));
			}
		}

		public OAuth2Token(String token) {
			accessToken = token;
		}

		/**
		 * Clears everything except expiresIn.
		 */
		public final void clear() {
			accessToken = null;
			tokenType = null;
			scope = null;
			refreshToken = null;
			body = null;
			parameters = null;
		}

		public final String getRefreshToken() {
			return refreshToken;
		}

		String getTokenType() {
			return tokenType;
		}

		/**
		 * Shallow copy: the body array and parameters object are shared with the source, so
		 * changes made through either show in both.
		 */
		OAuth2Token(OAuth2Token source) {
			accessToken = source.accessToken;
			tokenType = source.tokenType;
			expiresIn = source.expiresIn;
			scope = source.scope;
			refreshToken = source.refreshToken;
			body = source.body;
			parameters = source.parameters;
		}

		public final byte[] getBody() {
			return body;
		}

		public final void setTokenType(String type) {
			tokenType = type;
		}

		/**
		 * Parses at once, so construction fails with OAuth2Exception on an error reply or an
		 * unreadable body.
		 */
		OAuth2Token(OAuth2Parameters params, byte[] data)
				throws OAuth2Exception {
			parameters = params;
			body = data;
			parseBody();
		}

		/**
		 * Builds without parsing; tokenType, scope and expiresIn stay unset.
		 */
		OAuth2Token(OAuth2Parameters params, String accessToken, String refreshToken, byte[] body) {
			this.accessToken = accessToken;
			parameters = params;
			this.body = body;
			this.refreshToken = refreshToken;
		}

		final OAuth2Parameters getParameters() {
			return parameters;
		}

		public final void setScope(String s) {
			scope = s;
		}

		public final String getScope() {
			return scope;
		}

		public final int getExpiresIn() {
			return expiresIn;
		}

		public final void setExpiresIn(int expiresIn) {
			this.expiresIn = expiresIn;
		}

		/**
		 * Mirrors writeToParcel: length 0 leaves body null and a zero flag leaves parameters null;
		 * the OAuth2Parameters class loader lets the nested object be found.
		 */
		OAuth2Token(Parcel in) {
			accessToken = in.readString();
			tokenType = in.readString();
			expiresIn = in.readInt();
			scope = in.readString();
			refreshToken = in.readString();

			int bodyLength = in.readInt();
			if (bodyLength > 0) {
				body = new byte[bodyLength];
				in.readByteArray(body);
			}

			if (in.readInt() > 0) {
				parameters = (OAuth2Parameters) in.readParcelable(OAuth2Parameters.class.getClassLoader());
			}
		}
	}

	/**
	 * Shows a wait message with a cancel button while the authorize page runs in another activity
	 * and the token task works in the background; cancelling by button or Back ends with result
	 * code 0 and a message extra.
	 */
	public static final class OAuthActivity extends Activity {
		private static final String[] STRINGS = {decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars(""))};

		// Reverses the XOR masking of an embedded string.
		private static String decode(char[] chars) {
			// Same scheme with the key cycle 94, 103, 41, 61, 78.
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int index = i % 5;
				chars[i] = (char) (c ^ (index != 0 ? index != 1 ? index != 2 ? index != 3 ? 78 : 61 : 41 : 103 : 94));
			}
			return new String(chars).intern();
		}

		private static char[] toChars(String value) {
			char[] chars = value.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x4e;
			}
			return chars;
		}

		/**
		 * Created in onCreate and started at most once by startAuthorization; onDestroy cancels it
		 * if it has not finished.
		 */
		private AsyncTask<WDOAuth2Manager.OAuth2Parameters, Void, WDOAuth2Manager.OAuth2Token> task = null;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			String title = ApplicationRuntime2.getInstance().getApplicationTitle();
			// Uses the application title, or a fallback text when none is set.
			setTitle((title == null) ? MessageFormatter.getText(STRINGS[2]) : title);

			RelativeLayout layout = new RelativeLayout(this);

			TextView textView = new TextView(this);
			textView.setTextSize(21);
			textView.setText(MessageFormatter.getText(STRINGS[5]));

			// RelativeLayout converts these FrameLayout params into its own LayoutParams when the
			// view is added, which is why the cast on the next line succeeds.
			layout.addView(textView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			((RelativeLayout.LayoutParams) textView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);

			Button button = new Button(this);
			button.setText(MessageFormatter.getText(STRINGS[3]));

			layout.addView(button, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			((RelativeLayout.LayoutParams) button.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			button.setOnClickListener(new CancelClickListener(this));

			setContentView(layout);

			Intent intent = getIntent();
			// The flag from the Intent defaults to false and is handed to the task.
			boolean intentFlag = intent.getBooleanExtra(STRINGS[4], false);

			// The task must exist before startAuthorization, which starts it.
			task = new OAuthTokenTask(this, intentFlag);

			startAuthorization();
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed and treated as cancel, so the activity does not finish without
			// setting a result.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				cancelAuthorization();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected void onStart() {
			super.onStart();
		}

		@SuppressWarnings("unchecked")
		private void startAuthorization() {
			Intent intent = getIntent();
			OAuth2Parameters parameters = intent.getParcelableExtra(STRINGS[7]);

			try {
				// buildAuthorizeUrl stamps the parameters object read from the Intent with a fresh
				// timestamp, and that same object is given to the task below.
				Uri authorizeUri = Uri.parse(parameters.buildAuthorizeUrl());
				startActivity(new Intent(STRINGS[6], authorizeUri));
			} catch (OAuth2Exception e) {
				// On a build failure the message goes back under STRINGS[0] with result 0 and the
				// activity finishes.
				Intent errorIntent = new Intent();
				errorIntent.putExtra(STRINGS[0], e.getMessage());
				setResult(0, errorIntent);
				finish();
			}

			// An AsyncTask can run only once; the PENDING check keeps a second call from executing
			// it again, which would throw IllegalStateException.
			if (task != null && task.getStatus() == AsyncTask.Status.PENDING) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
			}
		}

		final void cancelAuthorization() {
			// Same result shape as the build-failure path, with a formatted message instead of an
			// exception's text.
			Intent resultIntent = new Intent();
			resultIntent.putExtra(STRINGS[0], MessageFormatter.format(STRINGS[1], new String[0]));
			setResult(0, resultIntent);
			finish();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();

			// cancel(false) does not interrupt a running background thread; it marks the task so
			// it delivers onCancelled instead of onPostExecute.
			if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(false);
			}
		}
	}

	/**
	 * Returns null when there is no refresh token; otherwise requests the refresh URL built from
	 * the token's parameters and returns a new token parsed from the reply, carrying the same
	 * parameters. The token passed in is left unchanged.
	 */
	static public synchronized WDOAuth2Manager.OAuth2Token refreshToken(WDOAuth2Manager.OAuth2Token token)
			throws WDBaseException {
		String refreshToken = token.getRefreshToken();

		if (StringUtils.isEmpty(refreshToken)) {
			return null;
		}

		HttpURLConnection urlConnection = null;
		try {
			String refreshUrl = token.getParameters().buildRefreshUrl(refreshToken);
			URL url = new URL(refreshUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(STRINGS[5]);
			urlConnection.setRequestProperty(STRINGS[6], STRINGS[4]);
			// getResponseCode sends the request and waits for the status line.
			int responseCode = urlConnection.getResponseCode();

			// Only 200 counts; any other status, including other 2xx codes, throws with the error
			// stream's text as message.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				return new OAuth2Token(token.getParameters(),
						StreamUtils.readAllBytes(urlConnection.getInputStream()));
			}

			throw new OAuth2Exception(StreamUtils.readText(urlConnection.getErrorStream()));
		} catch (IOException e) {
			// I/O failures are rethrown as OAuth2Exception with the original message.
			throw new OAuth2Exception(e.getMessage());
		} finally {
			// Runs on every exit, so the connection is released after success, an error status or
			// an exception.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * A listening port is needed before the token request: with no code it searches for a free one
	 * and records it in the code, otherwise it reuses the port named there. Returns whatever
	 * TokenRequestTask produces.
	 */
	static public synchronized Object execute(OAuth2Parameters params, boolean mode)
			throws WDBaseException {
		try {
			String code = params.getCode();

			if (StringUtils.isEmpty(code)) {
				// The scan starts at 9874 and moves up one port at a time; 65535 is the highest
				// TCP port, so passing it throws.
				int port = 9874;

				while (!ConnectionManager.listen(host, STRINGS[0], port, false)) {
					if (++port > 65535) {
						throw new OAuth2Exception(MessageFormatter.format(STRINGS[1], new String[0]));
					}
				}

				// The port found is stored as the code behind a STRINGS[3] prefix, so
				// buildAuthorizeUrl sends it on.
				params.setCode(STRINGS[3] + port);
			} else {
				int separatorIndex = code.lastIndexOf("");
				int port = 80;

				// The port is the text after the last separator, used only when the separator is
				// past index 0 and at least one char follows; otherwise 80 stays.
				if (separatorIndex > 0 && code.length() > separatorIndex + 1) {
					port = ValueConverter.parseLenientInt(code.substring(separatorIndex + 1));
				}

				// A negative parse result also falls back to 80.
				if (port < 0) {
					port = 80;
				}

				// A port taken from the code gets a single try, with no scan.
				if (!ConnectionManager.listen(host, STRINGS[0], port, false)) {
					throw new OAuth2Exception(MessageFormatter.format(STRINGS[1], new String[0]));
				}
			}

			ConnectionManager.setMode(host, 3, STRINGS[2]);

			AsyncOperation<Object> task = new TokenRequestTask(mode, params);

			try {
				task.executeSimple();
			} catch (Exception e) {
				// OAuth2Exception reaches the caller unchanged; other exceptions go to
				// WDErreurManager.handleException, and if that returns, control continues to
				// getResult.
				if (e instanceof OAuth2Exception) {
					throw (OAuth2Exception) e;
				}
				WDErreurManager.handleException(e);
			}

			return task.getResult();
		} finally {
			// Runs after success and failure alike, so the listener registered under host is
			// disconnected whenever execute exits.
			if (ConnectionManager.exists(host)) {
				ConnectionManager.disconnect(host);
			}
		}
	}
}
