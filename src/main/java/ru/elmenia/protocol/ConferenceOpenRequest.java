/*
 * Opens a conference through a JSON HTTPS call rather than the XML protocol used by the other
 * requests. executeRequest POSTs object_id, object_type and display_name to /api/conference/open
 * on the given host, adding a bearer token when the controller holds an OAuth session.
 * readResponse streams the reply into conferenceInfo: a success flag, login, password, server,
 * conference id, optional check data and a history of chat messages converted to ChatModel
 * objects. Set objectId, objectType and dispayName before calling executeRequest, then read the
 * result with getConferenceInfo.
 */
package ru.elmenia.protocol;

import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;

import ru.elmenia.extended.ChatModel;
import ru.elmenia.medframework.SchedController;

public class ConferenceOpenRequest extends CustomNetworkRequest {

    /**
     * Result of one open call. The flag and strings start as false and "". messages stays null
     * unless the reply has a messages array, so null means no array and an empty list means an
     * empty array.
     */
    public class ConferenceInfo extends CustomCheckDataItem {
        public Boolean isSuccess;
        public String login;
        public String password;
        public String server;
        public String confid;
        public ArrayList<ChatModel> messages;

        public ConferenceInfo() {
            super();
            isSuccess = false;
            login = "";
            password = "";
            server = "";
            confid = "";
            messages = null;
        }
    }

    /**
     * Created once in the constructor and then only filled in by readResponse. If the instance is
     * executed again, keys missing from the new reply keep their earlier values.
     */
    private ConferenceInfo conferenceInfo;
    private final SchedController controller;

    public ConferenceOpenRequest(SchedController controller) {
        this.controller = controller;
        objectId = "";
        objectType = 0;
        dispayName = "";
        conferenceInfo = new ConferenceInfo();
    }

    public ConferenceInfo getConferenceInfo() {
        return conferenceInfo;
    }

    public SchedController getController() {
        return controller;
    }

    /**
     * Request inputs. dispayName is sent under the JSON key display_name.
     */
    public String objectId;
    public Integer objectType;
    public String dispayName;

    /**
     * Writes a single JSON object. Closing the writer also closes the connection's output stream,
     * which completes the request body before executeRequest asks for the response code.
     */
    private void writeRequest(OutputStream out, String charsetName)
            throws IOException {
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(out, charsetName));

        try {
            writer.beginObject();

            writer.name("object_id").value(objectId);
            writer.name("object_type").value(objectType);
            writer.name("display_name").value(dispayName);

            writer.endObject();
        } finally {
            writer.close();
        }
    }

    /**
     * Keys are matched by name in any order, and unknown keys at every level are skipped with
     * skipValue, so extra server fields do not break parsing. A value of the wrong JSON type makes
     * the matching next* call throw.
     */
    private void readResponse(InputStreamReader in) throws JSONException, IOException {
        JsonReader reader = new JsonReader(in);

        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("success")) {
                    conferenceInfo.isSuccess = reader.nextBoolean();
                } else if (name.equals("data")) {

                    reader.beginObject();
                    while (reader.hasNext()) {
                        String dateName = reader.nextName();
                        if (dateName.equals("login")) {
                            conferenceInfo.login = reader.nextString();
                        } else if (dateName.equals("password")) {
                            conferenceInfo.password = reader.nextString();
                        } else if (dateName.equals("server")) {
                            conferenceInfo.server = reader.nextString();
                        } else if (dateName.equals("id")) {
                            conferenceInfo.confid = reader.nextString();
                        } else if (dateName.equals("check_data")) {
                            reader.beginObject();
                            CustomCheckData item = new CustomCheckData();

                            while (reader.hasNext()) {
                                name = reader.nextName();
                                if (name.equals("check_code")) {
                                    item.checkCode = String.valueOf(reader.nextInt());
                                } else if (name.equals("check_text")) {
                                    item.checkText = reader.nextString();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            // Check data is attached even when the object had neither key; the
                            // fields then keep their CustomCheckData defaults.
                            conferenceInfo.setCheckData(item);
                            reader.endObject();
                        } else if (dateName.equals("messages")) {
                            // A new list is created each time the key appears, replacing any list
                            // from an earlier call on this instance.
                            conferenceInfo.messages = new ArrayList<>();
                            reader.beginArray();
                            while (reader.hasNext()) {
                                ChatModel model = new ChatModel();
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String name2 = reader.nextName();
                                    if (name2.equals("conference_id")) {
                                        model.setConferenceId(reader.nextString());
                                    } else if (name2.equals("from_call_id")) {
                                        model.setFromId(reader.nextString());
                                    } else if (name2.equals("from_display_name")) {
                                        model.setFromName(reader.nextString());
                                    } else if (name2.equals("message")) {
                                        model.setText(reader.nextString());
                                    } else if (name2.equals("time_stamp")) {
                                        reader.beginObject();
                                        while (reader.hasNext()) {
                                            String name3 = reader.nextName();
                                            if (name3.equals("date")) {
                                                reader.skipValue(); // the model keeps no date: the text stays the message
                                            } else {
                                                reader.skipValue();
                                            }
                                        }
                                        reader.endObject();
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                // Direction is decided only after the whole object is read,
                                // because from_call_id may come after the other keys.
                                reader.endObject();
                                // messages sent from a guest id are our own
                                if (model.getFromId().startsWith("#guest")) {
                                    model.setOutgoing(true);
                                } else {
                                    model.setOutgoing(false);
                                }
                                conferenceInfo.messages.add(model);
                            }
                            reader.endArray();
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
        } finally {
            reader.close();
        }
    }

    public void executeRequest(String url) throws IOException,
            ServiceUnavailableException, ServiceFailureException, ParseException, JSONException {
        URL mUrl = new URL((new StringBuilder("https://")).append(url)
                .append("/api/conference/open").toString());
        HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json");
            OAuthRequest oa = controller.getOAuth();
            String charsetName = "UTF-8";
            // The token is taken from the controller at call time. Without an OAuth session the
            // request goes out with no Authorization header.
            if (oa != null) {
                conn.setRequestProperty("Authorization", "Bearer " + oa.getAuthInfo().accessToken);
            }
            // Both timeouts come from the shared request helper inherited from
            // CustomNetworkRequest.
            conn.setConnectTimeout(getRequestHelper().getConnectTimeout());
            conn.setReadTimeout(getRequestHelper().getReadTimeout());

            // The body is written first, and getResponseCode then sends it and waits for the
            // reply. Any status other than 200, including other 2xx codes, logs the error body
            // under the tag CONFERENCE_ERROR and throws ServiceUnavailableException, leaving
            // conferenceInfo unchanged.
            writeRequest(conn.getOutputStream(), charsetName);
            if (conn.getResponseCode() != 200) {
                InputStream errorStream = conn.getErrorStream();
                String answer = convertStreamToString(errorStream);
                Log.e("CONFERENCE_ERROR", answer);
                throw new ServiceUnavailableException();
            }
            // The reply is decoded as UTF-8. The reader is closed in the inner finally and the
            // connection is released in the outer one, on success and on any exception.
            InputStreamReader rd = new InputStreamReader(conn.getInputStream(), "UTF-8");
            try {
                readResponse(rd);
            } finally {
                rd.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
