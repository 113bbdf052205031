/*
 * Requests a treatment-place attachment download: the caller sets attachmentId and fileName,
 * getUrlParams adds attachmentid to the inherited protocolId, treatcode and pcode query values,
 * and fileName becomes the load file name.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.SchedController;

public class TreatPlaceAttachLoadRequest extends TreatPlaceLoadRequest {

    public String attachmentId;
    public String fileName;

    public TreatPlaceAttachLoadRequest(SchedController schedController, CustomLoadRequest.LoadRequestMode loadRequestMode){
        super(schedController, loadRequestMode);
        this.attachmentId = "";
        this.fileName = "";
    }

    public String getUrlParams(){
        return "protocolId=" + protocolId +
                "&treatcode=" + treatCode +
                "&pcode=" + pCode +
                "&attachmentid=" + attachmentId;
    }

    public String getLoadFileName(){ return fileName;}
}
