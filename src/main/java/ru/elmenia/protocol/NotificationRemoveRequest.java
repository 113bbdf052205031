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

public class NotificationRemoveRequest extends CustomNetworkRequest {

    public String token;

    public NotificationRemoveRequest() {
        this.token = "";
    }

    /**
     * Closing the writer flushes the buffered JSON and closes the connection's output stream. This
     * must happen before getResponseCode, or the body may never be sent in full.
     */
    private void writeRequest(OutputStream stream, String encoding) throws IOException {
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(stream, encoding));
        try {
            writer.beginObject();
            writer.name("token").value(this.token);
            writer.endObject();
        } finally {
            writer.close();
        }
    }

    /**
     * The body's values are thrown away; reading only checks that the reply is a single JSON
     * object, and malformed JSON makes JsonReader throw an IOException.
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
        url += "/api/notification/remove";
        HttpURLConnection connection = (HttpURLConnection)(new URL("https://" + url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
            connection.setReadTimeout(getRequestHelper().getReadTimeout());

            writeRequest(connection.getOutputStream(), "UTF-8");
            if (connection.getResponseCode() != 200) {
                throw new ServiceUnavailableException();
            }
            // Reached only on status 200; the reader is closed in its own finally block so the
            // stream is released even when parsing fails.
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

}
