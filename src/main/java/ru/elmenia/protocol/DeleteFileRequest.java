/*
 * Sends a POST request that deletes an attachment, identified by protocolid, attachmentid and
 * pcode, to the attachment delete endpoint. Callers set the three public fields after
 * construction. The fields start as empty strings, so any field left unset is sent as an empty
 * parameter. All request data travels in the URL parameters, not the body.
 */
package ru.elmenia.protocol;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.Map;

import ru.elmenia.medframework.SchedController;

/**
 * Запрос на удаление прикрепленного файла
 */
public class DeleteFileRequest extends CustomHttpNetworkRequest {
    private final String MEDIA_TYPE_MARKDOWN = "text/x-markdown; charset=utf-8";

    public String protocolid;
    public String attachmentId;
    public String pcode;

    public DeleteFileRequest(SchedController controller) {
        super(controller);

        protocolid = "";
        attachmentId = "";
        pcode = "";
    }

    @Override
    TypeRequest getTypeRequest() {
        return TypeRequest.POST;
    }

    @Override
    public Map<String,String> getUrlParams() {
        Map<String,String> params = new HashMap<>();
        params.put("protocolid", protocolid);
        params.put("attachmentid", attachmentId);
        params.put("pcode", pcode);

        return params;
    }

    @Override
    RequestBody getBody() {
        // The body is an empty string tagged with the markdown media type, so the POST carries no
        // content of its own.
        MediaType MEDIA_TYPE_MARKDOWN_TYPE = MediaType.parse(MEDIA_TYPE_MARKDOWN);
        return RequestBody.create(MEDIA_TYPE_MARKDOWN_TYPE, "");
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/attachment/delete";
    }
}
