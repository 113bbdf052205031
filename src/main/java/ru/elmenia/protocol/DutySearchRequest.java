/*
 * Looks up one duty by dutyId with a GET to /api/duty/search and fills a DutySearchResponce from
 * the JSON reply. executeRequest opens the connection and asks for gzip. It adds a bearer token
 * when the controller has OAuth. On any status other than 200 it stores the status code and server
 * message in statusInfo before throwing. A 200 reply is unzipped when needed and streamed through
 * readResponse, which reads only known members of the data object. The result object is created
 * with the request and filled in place, so fields absent from the reply keep their defaults.
 */
package ru.elmenia.protocol;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import ru.elmenia.medframework.SchedController;

public class DutySearchRequest extends CustomNetworkRequest {
    public static final int REQUEST_HTTP_UNAUTHORIZED = 401;
    /**
     * isSuccess compares spResult with this value; any other text, the empty default included, is
     * not success.
     */
    public static final String REQUEST_SUCCESS = "1";

    public class DutySearchResponce {
        public int filial=0;
        public int dCode=0;
        public Date date=null;
        public String st = "";
        public String en = "";
        public int schedIdent=0;
        public int onlineType=0;
        public String dName = "";
        public String depName = "";
        public String depNum = "";
        public int price=0;
    }


    private final SimpleDateFormat DateFormat = new SimpleDateFormat("yyyyMMdd");

    private final SchedController controller;

    public String dutyId="";
    private DutySearchResponce dutySearchResponce = new DutySearchResponce();
    public DutySearchRequest(SchedController controller) {
        this.controller = controller;
    }

    public SchedController getController() {
        return this.controller;
    }

    public DutySearchResponce getDutySearchResponce() {
        return dutySearchResponce;
    }

    private RequestStatusInfo statusInfo = null;
    public RequestStatusInfo getStatusInfo() {
        // Created lazily, so the status object exists only once it is asked for or an error is
        // recorded.
        if (statusInfo==null) statusInfo = new RequestStatusInfo();
        return statusInfo;
    }

    public class RequestStatusInfo extends CustomCheckDataItem {
        public String statusCode = "";
        public String statusText = "";

        public String spResult = "";
        public String spComment = "";

        public Boolean isSuccess() {
            return spResult.equals(REQUEST_SUCCESS);
        }

        /**
         * A negative spResult such as "-1" counts as an internal error; "0" and "1" do not.
         */
        public Boolean isInternalError() {
            return (Integer.parseInt(spResult)<0);
        }
    }

    /**
     * Expects a top-level object and descends only into its data member. Each known key is read
     * into dutySearchResponce, and unknown keys are skipped so the reader stays aligned with the
     * stream.
     */
    private void readResponse(InputStreamReader reader) throws JSONException, IOException {
        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                if (name.equals("data")) {
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String dataName = jsonReader.nextName();
                        // For st, en, dname, depname and depnum, a JSON null fails the peek check
                        // and drops to the final skipValue. That call consumes the null and leaves
                        // the empty-string default. The numeric keys are read with nextInt
                        // directly.
                        if (dataName.equals("filial")) {dutySearchResponce.filial = jsonReader.nextInt();} else
                        if (dataName.equals("dcode")) {dutySearchResponce.dCode = jsonReader.nextInt();} else
                            if (dataName.equals("date")) {

                                try {
                                    // A date that fails to parse leaves date unchanged, null by
                                    // default. The string is already consumed, so reading goes on
                                    // with the next key.
                                    dutySearchResponce.date = DateFormat.parse(jsonReader.nextString());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                        } else

                        if (dataName.equals("st") && jsonReader.peek() != JsonToken.NULL) {
                            dutySearchResponce.st = jsonReader.nextString();
                        } else
                        if (dataName.equals("en") && jsonReader.peek() != JsonToken.NULL) {
                            dutySearchResponce.en = jsonReader.nextString();
                        } else
                        if (dataName.equals("schedident")) {dutySearchResponce.schedIdent = jsonReader.nextInt();} else
                        if (dataName.equals("onlinetype")) {dutySearchResponce.onlineType = jsonReader.nextInt();} else

                        if (dataName.equals("dname") && jsonReader.peek() != JsonToken.NULL) {
                            dutySearchResponce.dName = jsonReader.nextString();
                        } else
                        if (dataName.equals("depname") && jsonReader.peek() != JsonToken.NULL) {
                            dutySearchResponce.depName = jsonReader.nextString();
                        } else
                        if (dataName.equals("depnum") && jsonReader.peek() != JsonToken.NULL) {
                            dutySearchResponce.depNum = jsonReader.nextString();
                        } else

                        if (dataName.equals("priceInfo")) {
                            // Only price is taken from the nested priceInfo object. endObject
                            // closes it so the outer loop resumes at the next data key.
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                dataName = jsonReader.nextName();
                                if (dataName.equals("price")) {dutySearchResponce.price = jsonReader.nextInt();} else jsonReader.skipValue();
                            }
                            jsonReader.endObject();
                        } else jsonReader.skipValue();
                    }
                } else jsonReader.skipValue();
            }

        } finally {
            jsonReader.close();
        }
    }

    public void executeRequest(String hostAddress) throws IOException, ServiceUnavailableException, ServiceFailureException, JSONException, NoSuchAlgorithmException {
        //--- создать и отправить запрос

        URL url = new URL("https://" + hostAddress + "/api" +"/duty/search"+"?dutyId="+this.dutyId);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);

            urlConnection.setRequestProperty("Accept-Encoding", "gzip");

            OAuthRequest auth = getController().getOAuth();
            // Without OAuth the request goes out with no Authorization header.
            if (auth!=null) urlConnection.setRequestProperty("Authorization", "Bearer " + auth.getAuthInfo().accessToken);

            urlConnection.setConnectTimeout(getRequestHelper().getConnectTimeout());
            urlConnection.setReadTimeout(getRequestHelper().getLoadTimeout());

            // getResponseCode sends the request and waits for the reply, so all connection
            // settings must be made before this call.
            if (urlConnection.getResponseCode() != 200) {
                getStatusInfo().statusCode = String.valueOf(urlConnection.getResponseCode());
                // The error body is parsed as JSON. If that throws JSONException, it propagates
                // instead of the service exception below.
                getStatusInfo().statusText = getErrorMessageFromJson(convertStreamToString(urlConnection.getErrorStream()));

                // A 401 is reported as ServiceFailureException and every other non-200 status as
                // ServiceUnavailableException; both leave statusInfo filled for the caller.
                if (urlConnection.getResponseCode() == REQUEST_HTTP_UNAUTHORIZED) throw new ServiceFailureException(); else
                throw new ServiceUnavailableException();
            }

            InputStream body = urlConnection.getInputStream();
            // The reply is unzipped only when Content-Encoding says gzip, because asking for gzip
            // does not force the server to use it.
            if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) body = new GZIPInputStream(body);
            InputStreamReader in = new InputStreamReader(body, "UTF-8");
            try {
                readResponse(in);
            } finally {
                in.close();
            }
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Returns data.message or the "password.password" entry of data from an error body, or empty
     * when neither exists. If both are present, whichever key the iteration reaches last wins. For
     * example, {"data":{"message":"Bad token"}} gives "Bad token".
     */
    protected String getErrorMessageFromJson(String jsonSource) throws JSONException {
        String result = "";
        JSONObject jObject = new JSONObject(jsonSource);
        Iterator<?> keys = jObject.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();

            if (key.equals("data")) {
                JSONObject dataObj = jObject.getJSONObject(key);
                Iterator<?> dataKeys = dataObj.keys();
                while (dataKeys.hasNext()) {
                    String dataKey = (String)dataKeys.next();
                    if (dataKey.equals("message")) {
                        result = dataObj.getString(dataKey);
                    } else
                    if (dataKey.equals("password.password")) {
                        result = dataObj.getString(dataKey);
                    }
                }
            }

        }
        return result;
    }
}
