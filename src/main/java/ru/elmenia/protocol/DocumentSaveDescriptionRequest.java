/*
 * Describes an HTTP GET to /agreement/add-agreement that carries placeid, schedid and valuetext as
 * URL parameters and has no body. Sending it is left to CustomHttpNetworkRequest.
 */
package ru.elmenia.protocol;

import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.Map;

import ru.elmenia.medframework.SchedController;

public class DocumentSaveDescriptionRequest extends CustomHttpNetworkRequest {
    public String placeid = "";
    public String schedid = "";
    public String valuetext = "";

    public DocumentSaveDescriptionRequest(SchedController controller) {
        super(controller);
    }

    @Override
    public String getUrlExtraPath() {
        return "/agreement/add-agreement";
    }

    @Override
    TypeRequest getTypeRequest() {
        return TypeRequest.GET;
    }

    @Override
    public Map<String, String> getUrlParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("placeid", placeid);
        params.put("schedid", schedid);
        params.put("valuetext", valuetext);
        return params;
    }

    @Override
    RequestBody getBody() {
        // A GET carries no body, so null is returned.
        return null;
    }
}
