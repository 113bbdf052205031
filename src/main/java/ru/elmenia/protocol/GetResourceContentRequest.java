/*
 * Fetches a text resource with a GET to /api/resource/content/ followed by the string of the
 * chosen ResourceValues constant, sending no query parameters and no body. getValue reads the
 * reply as a JSON object and returns its data string.
 */
package ru.elmenia.protocol;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.elmenia.medframework.SchedController;

public class GetResourceContentRequest extends CustomHttpNetworkRequest {

    public enum ResourceValues {
        MOBILE_INFO_TEXT("mobileInfoText"),
        PERSONAL_AREA_TEXT("personalAreaText"),
        /**
         * Each parameter string becomes part of the URL path in getUrlExtraPath.
         */
        PERSONAL_DATA("personalData"),
        PRICE_LIST_EMPTY_TEXT("pricelistEmptyText"),
        PRICE_LIST_TEXT_FOR_MODEL("priceListTextForModal");

        private final String param ;
        ResourceValues(String param){
            this.param = param;
        }

        private String getParam() {
            return param;
        }
    }

   /**
    * Holds the string of the enum constant passed to the constructor; it is fixed per instance and
    * is the only part of the path that varies.
    */
   private final String value;

    public GetResourceContentRequest(SchedController controller, ResourceValues value) {
        super(controller);

        this.value = value.getParam();
    }

    /**
     * Every failure, such as an unreadable body, text that is not JSON or a missing data key, is
     * caught and turned into null. Callers must therefore check for null, because the declared
     * exceptions do not come out of this method.
     */
    public String getValue(Response response) throws IOException, JSONException {
        try {
            JSONObject jObject = new JSONObject(response.body().string());
            return jObject.getString("data");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    TypeRequest getTypeRequest() {
        return TypeRequest.GET;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return new HashMap<String, String>();
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/resource/content/" + this.value;
    }

    @Override
    RequestBody getBody() {
        return null;
    }
}
