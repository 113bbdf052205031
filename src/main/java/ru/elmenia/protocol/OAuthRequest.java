/*
 * Performs an OAuth2 password-grant token request and parses the JSON reply into an AuthInfo.
 * executeRequest opens an HTTPS POST to /oauth2/token, calls writeRequest to send a form body
 * built from the public credential fields, and on HTTP 200 passes the body to readResponse.
 * readResponse fills the shared authInfo object in place, and getAuthInfo returns it. Callers set
 * userLogin, userPassword, appId, secretKey and optionally scope before calling executeRequest. A
 * 401 reply raises ServiceFailureException, and any other non-200 reply raises
 * ServiceUnavailableException.
 */
package ru.elmenia.protocol;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;

import ru.elmenia.utils.HashUtils;

public class OAuthRequest extends CustomNetworkRequest {

	/**
	 * Values compared against AuthOnlineInfo.mode, for example by findOnlineMode.
	 */
	public static final int ONLINE_SCHEDULED_MODE = 1;
	public static final int ONLINE_DUTY_MODE = 2;

	/**
	 * executeRequest treats this status as rejected credentials and raises ServiceFailureException
	 * instead of ServiceUnavailableException.
	 */
	public static final int REQUEST_HTTP_UNAUTHORIZED = 401;

	/**
	 * One object from the "online" JSON array. A field keeps its empty or zero default when its
	 * key is absent or, for the strings, null.
	 */
	public class AuthOnlineInfo {
		public int mode;
		public String name;
		public String comment;
		public String mediaId;

		public AuthOnlineInfo() {
			mode = 0;
			name = "";
			comment = "";
			mediaId = "";
		}
	}

	public class AuthOnlineList extends ArrayList<OAuthRequest.AuthOnlineInfo> {

	}

	/**
	 * One object from the "onlineDuty" JSON array, with the same default rules as AuthOnlineInfo.
	 */
	public class AuthOnlineDuty {
		public String dutyId;
		public String name;
		public String comment;
		public String mediaId;

		public AuthOnlineDuty() {
			dutyId = "";
			name = "";
			comment = "";
			mediaId = "";
		}
	}

	public class AuthDutyList extends ArrayList<OAuthRequest.AuthOnlineDuty> {

	}

	public class AuthPermissionList extends ArrayList<String> {

	}

	/**
	 * Holds everything readResponse extracts. Any key the reply omits keeps its constructor
	 * default; for example, refuseSms and refuseCall stay -1 and confirmPersonalData stays
	 * "disabled".
	 */
	public class AuthInfo {
		public Integer addPatientMode;
		public Integer showSnilsOnReg;
		public Integer refuseSms;
		public Integer refuseCall;
		public String confirmPersonalData;
		public String accessToken;
		public String clientId;
		public AuthPermissionList permissionList;
		public AuthOnlineList onlineList;
		public AuthDutyList authDutyList;

		public AuthInfo() {
			accessToken = "";
			clientId = "";
			addPatientMode = 0;
			showSnilsOnReg = 0;
			refuseSms = -1;
			refuseCall = -1;
			confirmPersonalData = "disabled";
			permissionList = new AuthPermissionList();
			onlineList = new AuthOnlineList();
			authDutyList = new AuthDutyList();
		}

		/**
		 * Scans the list in order and returns the first match, or null if none matches. If two
		 * entries both have mode 1, the earlier one is returned.
		 */
		public AuthOnlineInfo findOnlineMode(int mode) {
			for (AuthOnlineInfo onlineInfo : onlineList)
				if (onlineInfo.mode == mode)
					return onlineInfo;
			return null;
		}

		/**
		 * equals is called on the argument, so permission must not be null. The match is exact and
		 * case-sensitive.
		 */
		public Boolean existsPermission(String permission) {
			for (String permInfo : permissionList)
				if (permission.equals(permInfo))
					return true;
			return false;
		}
	}

	/**
	 * readResponse appends to this object's lists and never clears them.
	 */
	private AuthInfo authInfo = new AuthInfo();

	/**
	 * The US locale keeps the digits ASCII, so the hashed timestamp matches the one sent in
	 * client_secret.
	 */
	private final SimpleDateFormat AuthDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);

	public String userLogin = "";
	public String userPassword = "";
	public String scope = "client";
	public String appId = "";
	public String secretKey = "";


	public AuthInfo getAuthInfo() {
		return authInfo;
	}

	/*
	client_secret is built as "0-" + timestamp (yyyyMMddHHmmss) + "-" + sha1(timestamp|appId|secretKey)
	*/
	private void writeRequest(java.io.OutputStream request, String encoding)
			throws java.io.UnsupportedEncodingException, IOException, NoSuchAlgorithmException {
		// This charset encodes only the final body; the hash input is always encoded as UTF-8.
		java.nio.charset.Charset charset = java.nio.charset.Charset.forName(encoding);
		// The same timestamp string is both embedded in client_secret and hashed, so the two
		// always agree.
		String currentData = AuthDateTimeFormat.format(new java.util.Date());
		String authData = "0-" + currentData + "-" +
				HashUtils.sha1((currentData + "|" +
						appId + "|" + secretKey).getBytes("UTF-8"));

		// Only the login and password are URL-encoded. scope, appId and authData are inserted
		// exactly as given.
		String requestStr = "grant_type=password" + "&username=" + java.net.URLEncoder.encode(userLogin, encoding) + "&password=" +
				java.net.URLEncoder.encode(userPassword, encoding) + "&scope=" + scope + "&client_id=" + appId +
				"&client_secret=" + authData;
		request.write(requestStr.getBytes(charset));
	}

	private void readResponse(java.io.InputStreamReader response)
			throws JSONException, IOException {
		// Closing the JsonReader in the finally block also closes the InputStreamReader passed in.
		JsonReader reader = new JsonReader(response);
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				// Any key not matched below goes to the final skipValue, so extra server fields
				// don't break parsing.
				if (name.equals("addPatientMode"))
					authInfo.addPatientMode = reader.nextInt();
				else if (name.equals("showSnilsOnReg"))
					authInfo.showSnilsOnReg = reader.nextInt();
				else if (name.equals("refuseSms")) {
					authInfo.refuseSms = reader.nextInt();
				} else if (name.equals("refuseCall"))
					authInfo.refuseCall = reader.nextInt();
				else if (name.equals("confirmPersonalData"))
					authInfo.confirmPersonalData = reader.nextString();
				else if (name.equals("access_token"))
					authInfo.accessToken = reader.nextString();
				else if (name.equals("client_id"))
					authInfo.clientId = String.valueOf(reader.nextLong());
				else if (name.equals("permissions") && reader.peek() != JsonToken.NULL) {
					reader.beginArray();
					while (reader.hasNext())
						authInfo.permissionList.add(reader.nextString());
					reader.endArray();
				}
				else if (name.equals("online") && reader.peek() != JsonToken.NULL) {
					reader.beginArray();
					while (reader.hasNext()) {
						reader.beginObject();
						AuthOnlineInfo info = new AuthOnlineInfo();
						// A null name, comment or media_id fails its peek test and is skipped,
						// keeping the empty default. "mode" has no null check and is read as an
						// int.
						while (reader.hasNext()) {
							String onlineName = reader.nextName();
							if (onlineName.equals("mode"))
								info.mode = reader.nextInt();
							else if (onlineName.equals("name") && reader.peek() != JsonToken.NULL) {
								info.name = reader.nextString();
							}
							else if (onlineName.equals("comment") && reader.peek() != JsonToken.NULL) {
								info.comment = reader.nextString();
							}
							else if (onlineName.equals("media_id") && reader.peek() != JsonToken.NULL) {
								info.mediaId = reader.nextString();
							}
							else
								reader.skipValue();
						}
						// The entry is added after all its fields are read, so an object with no
						// "mode" key is stored with mode 0.
						authInfo.onlineList.add(info);
						reader.endObject();
					}
					reader.endArray();
				}
				else if (name.equals("onlineDuty") && reader.peek() != JsonToken.NULL) {
					reader.beginArray();
					while(reader.hasNext()) {
						reader.beginObject();
						AuthOnlineDuty info = new AuthOnlineDuty();
						while (reader.hasNext()) {
							String onlineName = reader.nextName();
							// Same pattern as the "online" loop, except that dutyId is also
							// null-checked.
							if (onlineName.equals("dutyId") && reader.peek() != JsonToken.NULL) {
								info.dutyId = reader.nextString();
							}
							else if (onlineName.equals("name") && reader.peek() != JsonToken.NULL) {
								info.name = reader.nextString();
							}
							else if (onlineName.equals("comment") && reader.peek() != JsonToken.NULL) {
								info.comment = reader.nextString();
							}
							else if (onlineName.equals("media_id") && reader.peek() != JsonToken.NULL) {
								info.mediaId = reader.nextString();
							}
							else
								reader.skipValue();
						}
						authInfo.authDutyList.add(info);
						reader.endObject();
					}
					reader.endArray();
				}
				else
					reader.skipValue();
			}
			reader.endObject();
		}
		finally {
			reader.close();
		}
	}

	public void executeRequest(String infoServerUrl)
			throws IOException, CustomNetworkRequest.ServiceUnavailableException,
			CustomNetworkRequest.ServiceFailureException, JSONException, NoSuchAlgorithmException {
		// The argument is the host part, without a scheme; the scheme is always HTTPS.
		java.net.URL url = new java.net.URL("https://" + infoServerUrl + "/oauth2/token");
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection)url.openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
			connection.setReadTimeout(getRequestHelper().getReadTimeout());
			// The body has to be written before getResponseCode, because reading the status
			// completes the request.
			writeRequest(connection.getOutputStream(), "UTF-8");

			// A second call to getResponseCode returns the status already received and does not
			// resend.
			if (connection.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) {
				if (connection.getResponseCode() == REQUEST_HTTP_UNAUTHORIZED)
					throw new CustomNetworkRequest.ServiceFailureException();
				else
					throw new CustomNetworkRequest.ServiceUnavailableException();
			}
			// The body is decoded as UTF-8 regardless of any charset in the response headers.
			InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			try {
				readResponse(reader);
			}
			finally {
				reader.close();
			}
		}
		finally {
			// Runs on success and after any exception thrown above.
			connection.disconnect();
		}
	}

	@Override
	public String getFailureMessage() {
		return "Пользователь не авторизован, неверный логин или пароль";
	}

}
