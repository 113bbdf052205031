/*
 * Uploads one file as a multipart form POST to /api/attachment/upload, passing the protocol id and
 * client code as URL parameters. The file and fileName fields must be set before getBody runs,
 * because the body reads them at that point.
 */
package ru.elmenia.protocol;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.elmenia.medframework.SchedController;

//Запрос загрузки файла
public class UploadFileRequest extends CustomHttpNetworkRequest {

    public UploadFileRequest(SchedController controller) {
        super(controller);
    }

    public String protocolid = "";
    public String pCode = "";
    /**
     * Sent as the 'file' form part with media type text/csv, whatever the file contains.
     */
    public File file = null;
    public String fileName = "";

    @Override
    TypeRequest getTypeRequest() {
        return TypeRequest.POST;
    }

    @Override
    public Map<String, String> getUrlParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Keys are lowercase protocolid and pcode; the fields' empty defaults are sent when they
        // are not set.
        params.put("protocolid", protocolid);
        params.put("pcode", pCode);
        return params;
    }

    @Override
    RequestBody getBody() {
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("file", fileName,
                        RequestBody.create(MediaType.parse("text/csv"), file))
                .build();
        return requestBody;
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/attachment/upload";
    }
}
