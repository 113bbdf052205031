/*
 * Sends edited parameter values of one protocol as I25_PARAMSINFO_UPDATE and reads the result
 * codes back. The caller fills protocolParamsInfo with the protocol id and a list of
 * ProtocolDataInfo values. writeRequestParams turns each value into a PARAMSINFO element under
 * PROTOCOL_DATA. readResponseParams copies PROTOCOLID, ORGANID, SPRESULT and SPCOMMENT from the
 * reply into the request's own fields.
 */
package ru.elmenia.protocol;

import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ProtocolParamsInfoUpdateRequest extends CustomProtocolRequest {

    /**
     * These classes are static nested, unlike the search request's inner record, so callers can
     * build them without a request instance.
     */
    public static class ProtocolParamsInfo extends CustomCheckDataItem {
        public String protocolId = "";
        public ArrayList<ProtocolDataInfo> protocolDataInfos = null;
    }

    public static class ProtocolDataInfo extends CustomCheckDataItem {
        //Код параметра
        public String codeParams = "";
        //Значение
        public String valueInt = "";
        //Текст
        public String valueText = "";
        //Единица измерения
        public String edIzmText = "";
        //Минимальное нормальное значение
        public Double minNormValue = 0.0;
        //Максимальное нормальное значение
        public Double maxNormValue = 0.0;
        //От каких параметров зависит (перечисленные через запятую кодпараметров)
        public String dependCodeParams = "";
        //Идентификатор организации
        public String organId = "";
        //Комментарий
        public String comment = "";
    }

    //Данные протокола
    public ProtocolParamsInfo protocolParamsInfo = null;
    //ID сотрудника
    public String extpCode = "";

    /**
     * This field is filled only from the reply's PROTOCOLID. The value sent comes from
     * protocolParamsInfo.protocolId instead.
     */
    private String protocolId = "";
    public  String getProtocolId(){return protocolId;}
    public String organId = "";
    //Результат выполнения
    public String spResult = "";
    //Комментарий к результату
    public String spComment = "";

    public ProtocolParamsInfoUpdateRequest(SchedController aController, ImageController aImageController){
        super(aController, aImageController);
    }

    @Override
    public String getMessageCode(){
        return "I25_PARAMSINFO_UPDATE";
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        // With protocolParamsInfo null nothing is written at all. With a null list, PROTOCOLID, an
        // empty PROTOCOL_DATA and EXTPCODE are still sent.
        if (protocolParamsInfo != null){
            XMLItem aInfoItem = new XMLItem("PROTOCOL_DATA");
            if (protocolParamsInfo.protocolDataInfos != null){
                // One PARAMSINFO element is written per entry, in list order. CODEPARAMS and
                // VALUETEXT use the two-argument form while the rest pass true, and the norm
                // values go out as Doubles.
                for (ProtocolDataInfo dataInfo: protocolParamsInfo.protocolDataInfos) {
                    aInfoItem.addItems(
                        new XMLItem("PARAMSINFO",
                        new XMLItem("CODEPARAMS",dataInfo.codeParams),
                        new XMLItem("VALUEINT",dataInfo.valueInt,true),
                        new XMLItem("VALUETEXT",dataInfo.valueText),
                        new XMLItem("EDIZMTEXT",dataInfo.edIzmText,true),
                        new XMLItem("MINNORMVALUE",dataInfo.minNormValue,true),
                        new XMLItem("MAXNORMVALUE",dataInfo.maxNormValue,true),
                        new XMLItem("DEPENDCODEPARAMS",dataInfo.dependCodeParams,true),
                        new XMLItem("ORGANID",dataInfo.organId,true),
                        new XMLItem("COMMENT",dataInfo.comment,true)
                        )
                    );

                }
            }
            xmlItem.addItems(
                new XMLItem("PROTOCOLID", protocolParamsInfo.protocolId, true)
                ,aInfoItem
                ,new XMLItem("EXTPCODE", extpCode, true)
            );
        }


    }

    @Override
    public void readResponseParams(XMLItem aRequest) {
        // Each field is overwritten only when its element is present, so missing elements leave
        // the defaults or the values of an earlier reply. SPRESULT stays a String here.
        XMLItem aItem = aRequest.findItem("PROTOCOLID");
        if (aItem != null){
            protocolId = aItem.value;
        }
        aItem = aRequest.findItem("ORGANID");
        if (aItem != null){
            organId = aItem.value;
        }
        aItem = aRequest.findItem("SPRESULT");
        if (aItem != null){
            spResult = aItem.value;
        }
        aItem = aRequest.findItem("SPCOMMENT");
        if (aItem != null){
            spComment = aItem.value;
        }
    }
}
