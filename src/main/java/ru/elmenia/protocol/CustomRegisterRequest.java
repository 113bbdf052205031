/*
 * Base for registration requests that exchange JSON: subclasses implement executeRequest,
 * writeRequest and readResponse. The class supplies a lazily created status holder, success and
 * error-text fields, and a helper that extracts an error message from a JSON reply.
 */
package ru.elmenia.protocol;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomRegisterRequest extends CustomNetworkRequest {
	public static final String REQUEST_SUCCESS = "1";
	public static final String REQUEST_FAILURE = "0";

	public class RequestStatusInfo extends CustomCheckDataItem {
		public int statusCode = 0;
		public String statusText = "";
		public String spResult = "";
		public String spComment = "";

		/**
		 * Only "1" counts as success here; the "-3" case is not treated specially.
		 */
		public Boolean isSuccess() {
			return spResult.equals(REQUEST_SUCCESS);
		}

		/**
		 * Any negative number counts as an internal error; an empty or non-numeric spResult throws
		 * NumberFormatException.
		 */
		public Boolean isInternalError() {
			return Integer.parseInt(spResult) < 0;
		}
	}

	public final SimpleDateFormat RequestDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public final SimpleDateFormat RequestDateFormat = new SimpleDateFormat("yyyyMMdd");

	private RequestStatusInfo statusInfo = null;

	public RequestStatusInfo getStatusInfo() {
		if (statusInfo == null) {
			statusInfo = new RequestStatusInfo();
		}
		return statusInfo;
	}

	public CustomRegisterRequest() {
		super();
	}

	/**
	 * These start as false and "" and are set only by subclasses.
	 */
	protected boolean mIsSuccess = false;
	protected String mErrorText = "";

	public boolean GetIsSuccess() {
		return mIsSuccess;
	}

	public String GetErrorText() {
		return mErrorText;
	}

	public abstract void executeRequest(String address) throws IOException, ServiceUnavailableException, ServiceFailureException, ParseException, JSONException, NoSuchAlgorithmException;
	protected abstract void writeRequest(OutputStream writer, String address) throws UnsupportedEncodingException, IOException, NoSuchAlgorithmException;
	protected abstract void readResponse(InputStreamReader reader) throws JSONException, IOException;

	/**
	 * Returns "" when there is no "data" key. Inside "data", both "message" and
	 * "password.password" assign the result, so the key the iterator visits last wins. A "data"
	 * value that is not an object throws JSONException.
	 */
	protected String getErrorMessageFromJson(String responseJSON) throws JSONException {
		String result = "";
		JSONObject jsonObject = new JSONObject(responseJSON);
		Iterator<String> keys = jsonObject.keys();

		while (keys.hasNext()) {
			String keyName = keys.next();
			if (keyName.equals("data")) {
				JSONObject dataJsonObject = jsonObject.getJSONObject(keyName);
				Iterator<String> dataKeys = dataJsonObject.keys();
				while (dataKeys.hasNext()) {
					String dataKeyName = dataKeys.next();
					if (dataKeyName.equals("message")) {
						result = dataJsonObject.getString(dataKeyName);
					} else if (dataKeyName.equals("password.password")) {
						result = dataJsonObject.getString(dataKeyName);
					}
				}
			}
		}
		return result;
	}
}
