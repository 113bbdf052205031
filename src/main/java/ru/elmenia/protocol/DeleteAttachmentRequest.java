package ru.elmenia.protocol;

import android.net.Uri;

import ru.elmenia.medframework.SchedController;

/**
 * Sends data-mode parameters in the query string. No file name is used.
 */
public class DeleteAttachmentRequest extends CustomLoadRequest {
    public DeleteAttachmentRequest(SchedController controller) {
        super(controller, LoadRequestMode.lrData);
    }

    public String schedid = "";
    public String placeid = "";
    public String valueText = "";

    @Override
    public String getUrlExtraPath() {
        return "/agreement/add-agreement";
    }

    @Override
    public String getLoadFileName() {
        return "";
    }

    @Override
    public String getUrlParams() {
        // The value text is URL encoded so that '&', '=' or spaces in it do not change the query.
        return "placeid=" + placeid + "&schedid=" + schedid + "&valuetext=" + Uri.encode(valueText);
    }
}
