/*
 * Starts a registration by POSTing personal data as a URL-encoded form, together with a
 * timestamped SHA-1 client secret, to the registration-init endpoint. The JSON reply is then read
 * for the success flag and, under data, a register token, an error text and email and sms flags.
 * executeRequest runs writeRequest, checks for HTTP 200 and then runs readResponse. On any other
 * status it stores the status and error body and throws ServiceUnavailableException carrying the
 * response code. After a successful call, getRegisterToken returns the rToken value.
 */
package ru.elmenia.protocol;

import android.util.JsonReader;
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
import java.util.Date;

import org.json.JSONException;

import ru.elmenia.utils.HashUtils;

public class RegisterInitRequest extends CustomRegisterRequest {
    public String lastName = "";
    public String firstName = "";
    public String midName = "";
    /**
     * snils is null by default and is only sent when it is non-empty.
     */
    public String snils = null;
    public Integer gender = 0;
    /**
     * bdate must be set before sending, because formatting a null Date throws.
     */
    public Date bdate = null;
    public String email = "";
    public String phone = "";
    /**
     * Both flags are concatenated as the text "true" or "false".
     */
    public boolean refuseCall = false;
    public boolean refuseSms = false;
    public String appId = "";
    public String secretKey = "";

    /**
     * Set from the reply only when the data value is the string "true"; any other text leaves them
     * false.
     */
    public boolean isEmail = false;
    public boolean isSms = false;

    public String getRegisterToken() {
        return registerToken;
    }

    /**
     * Stays empty unless the reply's data object contains rToken.
     */
    private String registerToken = "";

    @Override
    public String getFailureMessage()
    {
        return "Ошибка при регистрации: " + mErrorText;
    }

    /**
     * Birth dates are sent as two-digit day, two-digit month and four-digit year with dots, which
     * URLEncoder leaves unchanged.
     */
    private final SimpleDateFormat BDateFormat = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    protected void writeRequest(OutputStream stream, String encodingName) throws UnsupportedEncodingException, IOException, NoSuchAlgorithmException {
        String contentData;

        Charset encoding = Charset.forName(encodingName);
        // client_secret is "0-<timestamp>-<sha1 of timestamp|appId|secretKey>"
        String requestDateTime = RequestDateTimeFormat.format(new Date());
        String hashBase = requestDateTime + "|" + appId + "|" + secretKey;

        String hashData = HashUtils.sha1(hashBase.getBytes("UTF-8"));
        String secretString = "0-" + requestDateTime + "-" + hashData;

        // Names, birth date, email and phone are URL-encoded; gender, the two flags and appId are
        // concatenated as they are.
        contentData = "lastName=" + URLEncoder.encode(lastName, encodingName) +
                "&firstName=" + URLEncoder.encode(firstName, encodingName) +
                "&middleName=" + URLEncoder.encode(midName, encodingName) +
                "&birthDate=" + URLEncoder.encode(BDateFormat.format(bdate), encodingName) +
                "&gender=" + gender +
                "&email=" + URLEncoder.encode(email, encodingName) +
                "&phone=" + URLEncoder.encode(phone, encodingName) +
                "&refusecall=" + refuseCall +
                "&refusesms=" + refuseSms +
                "&client_id=" + appId +
                "&client_secret=" + secretString;

        // SNILS is appended as the last field and only when a non-empty value was given.
        if (snils != null && !snils.isEmpty()) {
            contentData = contentData + "&snils=" + snils;
        }

        stream.write(contentData.getBytes(encoding));
    }

    @Override
    protected void readResponse(InputStreamReader stream) throws JSONException, IOException {
        // Only data.rToken, data.error, data.email and data.sms are taken; all other keys are
        // skipped so the reader stays on the right nesting level.
        JsonReader reader = new JsonReader(stream);
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("success")) {
                    mIsSuccess = reader.nextBoolean();
                }
                else
                if (name.equals("data")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String tokenData = reader.nextName();
                        if (tokenData.equals("rToken")) {
                            registerToken = reader.nextString();
                        } else if (tokenData.equals("error")) {
                            // A data.error in an otherwise successful reply replaces mErrorText,
                            // which getFailureMessage then shows.
                            mErrorText = reader.nextString();
                        } else if (tokenData.equals("email")) {
                            isEmail = reader.nextString().equals("true");
                        } else if (tokenData.equals("sms")) {
                            isSms = reader.nextString().equals("true");
                        }
                        else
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
        // This endpoint carries no query parameters; everything goes in the form body.
        String addrString = "https://" + hostname + "/oauth2/registration/init";

        URL resUrl;
        resUrl = new URL(addrString);

        HttpURLConnection connection = (HttpURLConnection) resUrl.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
            connection.setReadTimeout(getRequestHelper().getReadTimeout());

            writeRequest(connection.getOutputStream(), "UTF-8");


            // Any status other than exactly 200 records statusCode and statusText and then throws
            // with the response code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                getStatusInfo().statusCode = connection.getResponseCode();
                getStatusInfo().statusText = convertStreamToString(connection.getErrorStream());
                mErrorText = getErrorMessageFromJson(getStatusInfo().statusText);
                Log.e("REGISTER_ERROR", convertStreamToString(connection.getErrorStream()));
                throw new CustomNetworkRequest.ServiceUnavailableException(connection.getResponseCode());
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
            // disconnect in finally releases the connection on both success and failure paths.
            connection.disconnect();
        }
    }
}
