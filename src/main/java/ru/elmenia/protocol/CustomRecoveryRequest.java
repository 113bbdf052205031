/*
 * Base for form-encoded POST requests whose replies are JSON. executeRequest builds the URL from
 * the address, getUri and getUrlParams, and lets the subclass write the body. A 200 reply is
 * passed to the subclass's readResponse. Any other reply is parsed by readError, which sets
 * mIsSuccess and mErrorText; when no reply stream exists, mIsSuccess is simply set to false.
 */
package ru.elmenia.protocol;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.elmenia.utils.HashUtils;

public abstract class CustomRecoveryRequest extends CustomNetworkRequest {
	/**
	 * Both values go into the hash built by getClientSecret.
	 */
	public String appId = "";
	public String secretKey = "";

	private String errorWrongPhone = "Ошибка отправки SMS: Данное направление закрыто для вас.";
	private String errorDisplayWrongPhone = "Номер вашего мобильного телефона не найден или имеет неверный формат. Для изменения номера телефона обратитесь в регистратуру.";

	private SimpleDateFormat RequestDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	// "0-<timestamp>-sha1(timestamp|appId|secretKey)"
	protected String getClientSecret() throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// The stamp is formatted once, so the plain part and the hashed part carry the same
		// 14-digit value.
		String stamp = RequestDateTimeFormat.format(new Date());
		return "0-" + stamp + "-" + HashUtils.sha1((stamp + "|" + appId + "|" + secretKey).getBytes("UTF-8"));
	}

	/**
	 * Starts false and is set either by readError or by subclasses in readResponse.
	 */
	protected boolean mIsSuccess = false;
	protected String mErrorText = "";

	public boolean getIsSuccess() {
		return mIsSuccess;
	}

	public String getErrorText() {
		return mErrorText;
	}

	protected abstract void writeRequest(OutputStream stream, String addr) throws IOException, NoSuchAlgorithmException;
	protected abstract void readResponse(InputStreamReader reader) throws IOException;

    /**
     * Reads an object with "success" and "data" fields and skips all other fields. mIsSuccess
     * starts false, so data.message is also taken when "data" comes before "success".
     */
    private void readError(InputStreamReader stream) throws IOException {
        JsonReader reader = new JsonReader(stream);
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String token = reader.nextName();
                if (token.equals("success")) {
                    mIsSuccess = reader.nextBoolean();
                } else if (token.equals("data")) {
					reader.beginObject();
                	while (reader.hasNext()) {
						token = reader.nextName();
						if (token.equals("message") && !mIsSuccess) {
							mErrorText = reader.nextString();
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        finally {
            reader.close();
        }
    }

    protected abstract String getUri();

	protected String getUrlParams() {
    	return "";
	}

	public void executeRequest(String address) throws IOException, ServiceUnavailableException, NoSuchAlgorithmException {
		URL url = new URL("https://" + address + getUri() + getUrlParams());

		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		try {
			connection.setRequestMethod("POST");

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
			connection.setReadTimeout(getRequestHelper().getReadTimeout());

			writeRequest(connection.getOutputStream(), "UTF-8");
			// Later getResponseCode calls return this same cached code.
			connection.getResponseCode();

			InputStream stream;

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				stream = connection.getInputStream();
			else
				stream = connection.getErrorStream();

			// getErrorStream can return null when the server sent no error body; the method then
			// returns without an error text.
			if (stream == null) {
				mIsSuccess = false;
				return;
			}

			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			try {
				// A 200 reply goes to the subclass, and every other code is read as an error
				// object.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
					readResponse(reader);
				else
					readError(reader);
			}
			finally {
				reader.close();
			}
		}
		finally {
			connection.disconnect();
		}
	}
}
