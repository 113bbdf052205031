package ru.elmenia.protocol;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;

import org.json.JSONException;

public class NotificationSubscribeRequest extends CustomNetworkRequest {

    /**
     * Sent as a Bearer header only when not empty.
     */
    public String accessToken;

    /**
     * Must hold a decimal whole number that fits in a long, because it is sent as a JSON number
     * rather than a string.
     */
    public String clientId;
    public String token;
    public String notificationId;
    public String platform;
    public String senderId;

    public NotificationSubscribeRequest() {
        this.accessToken = "";

        this.clientId = "";
        this.token = "";
        this.notificationId = "";
        // Defaults to "android" and is sent on every request; callers can overwrite it.
        this.platform = "android";
        this.senderId = "";
    }

    private void writeRequest(OutputStream stream, String encoding) throws IOException {
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(stream, encoding));
        try {
            writer.beginObject();
            writer.name("client_id").value(Long.parseLong(this.clientId)); // throws NumberFormatException on a non-numeric clientId
            writer.name("token").value(this.token);
            if (this.notificationId != "") {
                writer.name("notification_id").value(this.notificationId);
            }
            writer.name("platform").value(this.platform);
            if (this.senderId != "") {
                writer.name("sender_id").value(this.senderId);
            }
            writer.endObject();
        } finally {
            writer.close();
        }
    }

    /**
     * Consumes the reply only to confirm it is a single well-formed JSON object; no field values
     * are kept.
     */
    private void readResponse(InputStreamReader stream) throws JSONException, IOException {
        JsonReader reader = new JsonReader(stream);
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                reader.nextName();
                reader.skipValue();
            }
            reader.endObject();
        } finally {
            reader.close();
        }
    }

    public void executeRequest(String url) throws IOException, ServiceUnavailableException,
            ServiceFailureException, ParseException, JSONException {
        url += "/api/notification/subscribe";
        HttpURLConnection connection = (HttpURLConnection)(new URL("https://" + url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            // Headers and timeouts must be set before getOutputStream below, since requesting the
            // output stream opens the connection and later header changes are rejected.
            connection.setRequestProperty("Content-Type", "application/json");
            if (!"".equals(this.accessToken)) {
                connection.setRequestProperty("Authorization", "Bearer " + this.accessToken);
            }
            connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
            connection.setReadTimeout(getRequestHelper().getReadTimeout());

            // The body is fully written and closed before the status is read, and the status is
            // checked before the reply stream is opened.
            writeRequest(connection.getOutputStream(), "UTF-8");
            if (connection.getResponseCode() != 200) {
                throw new ServiceUnavailableException();
            }
            InputStreamReader stream = new InputStreamReader(connection.getInputStream(), "UTF-8");
            try {
                readResponse(stream);
            } finally {
                stream.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Replaces the base failure text with a fixed Russian message saying the user is not
     * authorized or the login or password is wrong.
     */
    @Override
    public String getFailureMessage() {
        return "Пользователь не авторизован, неверный логин или пароль";
    }
}
