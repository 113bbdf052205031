/*
 * Completes a registration by POSTing a form-encoded body to the registration-complete endpoint,
 * with the register token in the query string, and then parses the JSON reply. executeRequest
 * opens the connection and calls writeRequest, which sends the codes, the password twice, the
 * client id and a timestamped SHA-1 client secret. On HTTP 200 it passes the body to readResponse,
 * which stores success, the access token, the client id and the permissions. On any other status
 * it records the status code and error body, sets mErrorText and throws
 * ServiceUnavailableException.
 */
package ru.elmenia.protocol;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

import ru.elmenia.utils.HashUtils;

public class RegisterCompleteRequest extends CustomRegisterRequest {
    /**
     * Inputs the caller sets before executeRequest: registerToken goes into the query string, the
     * others into the form body, and appId with secretKey also feed the client-secret hash.
     */
    public String registerToken = "";
    public String smsCode = "";
    public String emailCode = "";
    public String password = "";
    public String appId = "";
    public String secretKey = "";

    @Override
    public String getFailureMessage()
    {
        // mErrorText is filled by executeRequest from the error body when the reply is not HTTP
        // 200.
        return "Ошибка при подтверждении регистрации: " + mErrorText;
    }

    public class AuthPermissionList extends ArrayList<String> {};

    private String accessToken = "";
    private String clientId = "";
    /**
     * readResponse appends to this list and nothing clears it, so running the same instance twice
     * accumulates permissions from both replies.
     */
    private AuthPermissionList permissionList = new AuthPermissionList();

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public AuthPermissionList getPermissiomList() { return permissionList; }

    /**
     * Produces a 14-digit timestamp from year down to seconds; each request object owns its
     * formatter because SimpleDateFormat keeps mutable state.
     */
    private final SimpleDateFormat RequestDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void writeRequest(OutputStream stream, String encodingName) throws UnsupportedEncodingException, IOException, NoSuchAlgorithmException {
        String contentData;

        Charset encoding = Charset.forName(encodingName);

        // client_secret is "0-<timestamp>-<sha1 of timestamp|appId|secretKey>"
        String requestDateTime = RequestDateTimeFormat.format(new Date());
        // secretKey itself is never sent; only the hash of the pipe-joined timestamp, appId and
        // secretKey leaves the device.
        String hashBase = requestDateTime + "|" + appId + "|" + secretKey;

        String hashData = HashUtils.sha1(hashBase.getBytes("UTF-8"));
        // The resulting secret is "0-", the same timestamp sent in clear, "-", then the hex string
        // from HashUtils.sha1.
        String secretString = "0-" + requestDateTime + "-" + hashData;

        // The password is URL-encoded with the body charset and repeated under password.password
        // and password.confirm so both form fields match.
        contentData = "smsCode=" + smsCode +
                "&emailCode=" + emailCode +
                "&password.password=" + URLEncoder.encode(password, encodingName) +
                "&password.confirm=" + URLEncoder.encode(password, encodingName) +
                "&client_id=" + appId +
                "&client_secret=" + secretString;

        // executeRequest always passes "UTF-8", so the body bytes and the URLEncoder charset
        // agree.
        stream.write(contentData.getBytes(encoding));
    }

    @Override
    protected void readResponse(InputStreamReader stream) throws JSONException, IOException {
        // Top-level "success" sets mIsSuccess, and data.token_data holds access_token, client_id
        // and permissions; every unknown key goes through skipValue so the reader stays aligned
        // with the nesting.
        JsonReader reader = new JsonReader(stream);
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("success")) {
                    mIsSuccess = reader.nextBoolean();
                    Log.v("REGISTER_COMPLETE", "SUCCESS=" + mIsSuccess);
                }
                else if (name.equals("data")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String tokenData = reader.nextName();
                        if (tokenData.equals("token_data")) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String tokenName = reader.nextName();
                                if (tokenName.equals("access_token")) {
                                    accessToken = reader.nextString();
                                } else if (tokenName.equals("client_id")) {
                                    // client_id is read as a JSON number and stored as text, for
                                    // example 42 becomes "42".
                                    clientId = String.valueOf(reader.nextLong());
                                } else if (tokenName.equals("permissions") && (reader.peek() != JsonToken.NULL)) {
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        permissionList.add(reader.nextString());
                                    }
                                    reader.endArray();
                                } else
                                    reader.skipValue();
                            }
                            reader.endObject();
                        } else
                            reader.skipValue();
                    }
                    reader.endObject();
                } else
                    reader.skipValue();
            }
            reader.endObject();
        } finally {
            reader.close();
        }
    }

    @Override
    public void executeRequest(String hostname) throws IOException, CustomNetworkRequest.ServiceUnavailableException, CustomNetworkRequest.ServiceFailureException, ParseException, JSONException, NoSuchAlgorithmException {
        // registerToken travels in the rToken query parameter, not in the form body.
        String addrString = "https://" + hostname + "/oauth2/registration/complete?rToken=" + registerToken;

        URL resUrl;
        resUrl = new URL(addrString);

        HttpURLConnection connection = (HttpURLConnection) resUrl.openConnection();
        try {
            // setDoOutput must be true before getOutputStream is called in writeRequest; timeouts
            // come from the request helper.
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
            connection.setReadTimeout(getRequestHelper().getReadTimeout());
            // The body must be written before getResponseCode, which completes the request and
            // reads the status line.
            writeRequest(connection.getOutputStream(), "UTF-8");


            // Only exactly 200 counts as success; any other code, including other 2xx codes, takes
            // the error path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                getStatusInfo().statusCode = connection.getResponseCode();
                getStatusInfo().statusText = convertStreamToString(connection.getErrorStream());
                mErrorText = getErrorMessageFromJson(getStatusInfo().statusText);
                Log.e("REGISTER_ERROR", convertStreamToString(connection.getErrorStream()));
                throw new CustomNetworkRequest.ServiceUnavailableException();
            } else {
                InputStream stream = connection.getInputStream();
                InputStreamReader streamReader = new InputStreamReader(stream, "UTF-8");
                try {
                    readResponse(streamReader);
                } finally {
                    streamReader.close();
                }
            }
        } finally {
            // disconnect runs in finally, so the connection is released even when writing, parsing
            // or the error path throws.
            connection.disconnect();
        }
    }
}
