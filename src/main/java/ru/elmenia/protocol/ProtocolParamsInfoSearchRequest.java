/*
 * Builds the I25_PARAMSINFO_SEARCH request from the public filter fields and turns the reply into
 * a list of ProtocolDataInfo parameter records. writeRequestParams puts the eight filter fields
 * into the request element. readResponseParams walks every PARAMSINFO element under PROTOCOL_DATA,
 * fills one record per element and appends it to protocolDataList. It then calls
 * addDependentCodeParams, which inverts each record's dependCodeParams into the
 * dependentCodeParams of the records it names. Callers read the result through getProtocolDataList
 * once the response has been read.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;

import ru.elmenia.extended.CustomParamsCollection;
import ru.elmenia.extended.CustomProtocolHeader;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ProtocolParamsInfoSearchRequest extends CustomProtocolRequest {

    public CustomParamsCollection collection;
    public CustomProtocolHeader header;
    //Идентификатор протокола
    public String protocolId = "";
    //Идентификатор места лечения
    public String placeId = "";
    //Тип поиска
    public Integer searchType = 0;
    //Идентификатор группы
    public String groupId = "";
    //Идентификатор параметра
    public String codeParams = "";
    //Признак новой службы в протоколе
    public String isNewTreatplace = "";
    //Тип формирования дефолтного значения
    public Integer recalcDefValue = 0;
    //ID сотрудника
    public String extpCode = "";

    public ProtocolParamsInfoSearchRequest(SchedController aController, ImageController aImageController){
        super(aController, aImageController);
        // The list is created once here and is never reassigned, so getProtocolDataList returns
        // the same object before and after a response. It is empty until readResponseParams adds
        // to it.
        protocolDataList = new ArrayList<ProtocolDataInfo>();
    }

    /**
     * список параметров протокола
     */
    private ArrayList<ProtocolDataInfo> protocolDataList;

    public ArrayList<ProtocolDataInfo> getProtocolDataList() {
        return protocolDataList;
    }

    @Override
    public String getMessageCode(){
        return "I25_PARAMSINFO_SEARCH";
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        // Elements go out in this fixed order. The Integer fields searchType and recalcDefValue
        // use the two-argument XMLItem form, while every String field passes true as the third
        // argument.
        xmlItem.addItems(
            new XMLItem("PROTOCOLID",protocolId,true)
            ,new XMLItem("PLACEID",placeId,true)
            ,new XMLItem("SEARCHTYPE",searchType)
            ,new XMLItem("GROUPID",groupId,true)
            ,new XMLItem("CODEPARAMS",codeParams,true)
            ,new XMLItem("IS_NEW_TREATPLACE",isNewTreatplace,true)
            ,new XMLItem("RECALC_DEFVALUE",recalcDefValue)
            ,new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    @Override
    public void readResponseParams(XMLItem xmlItem) throws ParseException {
        // Without a PROTOCOL_DATA element nothing is added and addDependentCodeParams is not run,
        // so the list keeps whatever it already held.
        XMLItem protocolDataItem = xmlItem.findItem("PROTOCOL_DATA");
        if (protocolDataItem != null){
            ArrayList<XMLItem> paramsInfos = protocolDataItem.findItemList("PARAMSINFO");
            // Records are appended in the order the PARAMSINFO elements appear. The list is not
            // cleared first, so reading a second response adds to the records of the first.
            for (XMLItem tItem: paramsInfos) {
                ProtocolDataInfo vProtocolDataInfo = new ProtocolDataInfo();
                // reqFilial is set here and protocolId after the element is read, on every record,
                // including one built from a null element. Each record therefore carries the
                // filial and protocol of the request that fetched it.
                vProtocolDataInfo.reqFilial = this.reqFilial;
                // A null entry still yields a record, holding only reqFilial, protocolId and the
                // field defaults.
                if (tItem != null){
                    XMLItem vItem = tItem.findItem("GROUPID");
                    if (vItem != null) {
                        vProtocolDataInfo.groupId = vItem.value;
                    }
                    vItem = tItem.findItem("GROUPNAME");
                    if (vItem != null) {
                        vProtocolDataInfo.groupName = vItem.value;
                    }
                    vItem = tItem.findItem("CODEPARAMS");
                    if (vItem != null) {
                        vProtocolDataInfo.codeParams = vItem.value;
                    }
                    vItem = tItem.findItem("NAMEPARAMS");
                    if (vItem != null) {
                        vProtocolDataInfo.nameParams = vItem.value;
                    }
                    vItem = tItem.findItem("TYPEPARAMS");
                    // The Integer fields typeParams, paramTypeId, valueChanged, visible and
                    // required are parsed only when their element is present and non-empty, so a
                    // missing or empty element leaves the default 0. A non-numeric value makes
                    // Integer.parseInt throw NumberFormatException, which ends the read; records
                    // already appended stay in the list.
                    if ((vItem != null) && (!vItem.value.equals("")))
                        vProtocolDataInfo.typeParams = Integer.parseInt(vItem.value);
                    vItem = tItem.findItem("PARAMTYPEID");
                    if ((vItem != null) && (!vItem.value.equals("")))
                        vProtocolDataInfo.paramTypeId = Integer.parseInt(vItem.value);
                    vItem = tItem.findItem("XMLTAG");
                    if (vItem != null) {
                        vProtocolDataInfo.xmlTag = vItem.value;
                    }
                    vItem = tItem.findItem("VALUETEXT");
                    if (vItem != null) {
                        vProtocolDataInfo.valueText = vItem.value;
                    }
                    vItem = tItem.findItem("VALUEINT");
                    if (vItem != null) {
                        // VALUEINT is kept as the raw String, unlike the parsed Integer fields.
                        vProtocolDataInfo.valueInt = vItem.value;
                    }
                    vItem = tItem.findItem("REFTODICT");
                    if (vItem != null) {
                        vProtocolDataInfo.refToDict = vItem.value;
                    }
                    vItem = tItem.findItem("DEFAULTVALUE");
                    if (vItem != null) {
                        vProtocolDataInfo.defaultValue = vItem.value;
                    }
                    vItem = tItem.findItem("EDIZMTEXT");
                    if (vItem != null) {
                        vProtocolDataInfo.edIzmText = vItem.value;
                    }
                    vItem = tItem.findItem("MINNORMVALUE");
                    if (vItem != null) {
                        vProtocolDataInfo.minNormValue = vItem.value;
                    }
                    vItem = tItem.findItem("MAXNORMVALUE");
                    if (vItem != null) {
                        vProtocolDataInfo.maxNormValue = vItem.value;
                    }
                    vItem = tItem.findItem("DEPENDCODEPARAMS");
                    if (vItem != null) {
                        // This is the comma-separated list that addDependentCodeParams later
                        // splits.
                        vProtocolDataInfo.dependCodeParams = vItem.value;
                    }
                    vItem = tItem.findItem("PARENTPARAM");
                    if (vItem != null) {
                        vProtocolDataInfo.parentParam = vItem.value;
                    }
                    vItem = tItem.findItem("ORGANID");
                    if (vItem != null) {
                        vProtocolDataInfo.organId = vItem.value;
                    }
                    vItem = tItem.findItem("VALUECHANGED");
                    if ((vItem != null) && (!vItem.value.equals("")))
                        vProtocolDataInfo.valueChanged = Integer.parseInt(vItem.value);
                    vItem = tItem.findItem("VISIBLE");
                    if ((vItem != null) && (!vItem.value.equals("")))
                        vProtocolDataInfo.visible = Integer.parseInt(vItem.value);
                    vItem = tItem.findItem("REQUIRED");
                    if ((vItem != null) && (!vItem.value.equals("")))
                        vProtocolDataInfo.required = Integer.parseInt(vItem.value);
                    vItem = tItem.findItem("COMMENT");
                    if (vItem != null) {
                        vProtocolDataInfo.comment = vItem.value;
                    }
                    vItem = tItem.findItem("TEMPLATECODE");
                    if (vItem != null) {
                        vProtocolDataInfo.templateCode = vItem.value;
                    }
                    vItem = tItem.findItem("COND");
                    if (vItem != null) {
                        vProtocolDataInfo.cond = vItem.value;
                    }
                    vItem = tItem.findItem("SHOWCONDITION");
                    if (vItem != null) {
                        vProtocolDataInfo.showCondition = vItem.value;
                    }
                    vItem = tItem.findItem("REQCONDITION");
                    if (vItem != null) {
                        vProtocolDataInfo.reqCondition = vItem.value;
                    }
                    vItem = tItem.findItem("PFORMULA");
                    if (vItem != null) {
                        vProtocolDataInfo.pFormula = vItem.value;
                    }
                    vItem = tItem.findItem("CHECKDATA");
                    if (vItem != null) {
                        // The whole CHECKDATA element goes, together with the record, to the
                        // inherited readCheckData rather than being read field by field here.
                        readCheckData(vItem, vProtocolDataInfo);
                    }
                }
                vProtocolDataInfo.protocolId = protocolId;
                protocolDataList.add(vProtocolDataInfo);
            }
            // This runs only after all records exist, because each record's dependents are
            // searched across the complete list.
            addDependentCodeParams();
        }

    }

    /**
     * For each record, collects the codeParams of every record whose dependCodeParams names it and
     * stores them as its dependentCodeParams. The split on "," keeps surrounding spaces, so an
     * entry matches only when it equals codeParams exactly. An empty dependCodeParams splits to
     * one empty string, which matches only an empty codeParams. Every pair is compared, n squared
     * checks for n records, and a record can list itself.
     */
    private void addDependentCodeParams(){
        for (ProtocolDataInfo vDataInfo: protocolDataList) {
            String codeParams = vDataInfo.codeParams;
            // The set drops duplicates, so a code named twice by the same or different records is
            // listed once.
            HashSet<String> hs = new HashSet<String>();
            for (ProtocolDataInfo vDataInfoAnswer: protocolDataList){
                for (String dCodeParam:vDataInfoAnswer.dependCodeParams.split(",")){
                    if (codeParams.equals(dCodeParam)){
                        hs.add(vDataInfoAnswer.codeParams);
                    }
                }
            }
            // HashSet.toString yields "[B, C]", and cutting the first and last character leaves
            // "B, C" with ", " as separator and an order set by hashing, not by the list. Example:
            // A has code "A", B has dependCodeParams "A,C" and C has "A", so A gets "B, C" or "C,
            // B". With no dependents the set prints "[]" and the result is "".
            vDataInfo.dependentCodeParams = hs.toString().substring(1,hs.toString().length()-1);
        }
    }



    /**
     * One protocol parameter as read from a PARAMSINFO element. As a non-static inner class, each
     * instance needs and keeps a reference to the enclosing request that created it.
     */
    public class ProtocolDataInfo extends CustomCheckDataItem{

        //Идентификатор филиала
        public String reqFilial = "";
        //Идентификатор группы
        public String groupId = "";
        //Наименование группы
        public String groupName = "";
        //Код параметра
        public String codeParams = "";
        //Наименование параметра
        public String nameParams = "";
        //Тип параметра
        public Integer typeParams = 0;
        //XML тег
        public String xmlTag = "";
        //Значение типа текст
        public String valueText = "";
        //Значение типа integer
        public String valueInt = "";
        //Ссылка на словарь
        public String refToDict = "";
        //Значение по умолчанию
        public String defaultValue = "";
        //Единица измерения
        public String edIzmText = "";
        //Минимальное значение
        public String minNormValue = "";
        //Максимальное значение
        public String maxNormValue = "";
        //От каких параметров зависит
        public String dependCodeParams = "";
        //Какие параметры зависят от данного
        public String dependentCodeParams = "";
        //Родительский параметр
        public String parentParam = "";
        //Идентификатор организации
        public String organId = "";
        //Параметр был изменен
        //0 - параметр не был изменен
        //1 - параметр был изменен
        public Integer valueChanged = 0;
        //Параметр видим
        //0 - параметр не видим
        //1 - параметр видим
        public Integer visible = 0;
        //Обязательность заполнения для параметра
        //0 - параметр не обязателен для заполнения
        //1 - параметр обязателен для заполнения
        public Integer required = 0;

        //ID типа в базе
        public Integer paramTypeId = 0;

        //Комментарий
        public String comment = "";

        //Ид шаблона
        public String templateCode = "";

        //Условие
        public String cond = "";

        //Условие отображения
        public String showCondition = "";

        //Условие обязательности
        public String reqCondition = "";

        //Формула
        public String pFormula = "";

        //ID протокола
        public String protocolId = "";

        //Справочник (Древовидный словарь)
        public ArrayList<ProtocolDicInfoSearchRequest.DicInfo> dicInfos;

        /**
         * dicInfos starts null and nothing in this request fills it.
         */
        public ProtocolDataInfo(){
            dicInfos = null;
        }
    }
}
