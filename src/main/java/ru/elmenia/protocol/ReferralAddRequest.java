/*
 * Builds the REFERRAL_ADD protocol message, which sends a referral and parses the reply into plain
 * data objects. A caller fills extpCode and referralInfo, a ReferralMainInfo plus a list of
 * ReferralServices. writeRequestParams turns them into nested XMLItem elements. readResponseParams
 * fills the one ReferralAddResponce object that getReferralAddResponce returns. Request and
 * response use the same element names and the inherited RequestDateFormat for dates, so a value
 * written under a tag is read back from that same tag.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Message-specific request: the base class receives both controllers, and this subclass supplies
 * only the message code and the mapping of its own fields to and from XML.
 */
public class ReferralAddRequest extends CustomProtocolRequest{

    /**
     * Sent as the EXTPCODE element after REFERRAL_INFO. It defaults to an empty string, so the
     * element is present even when the caller never sets it.
     */
    public String extpCode = "";
    /**
     * Caller-filled payload. If it is set to null, writeRequestParams adds nothing at all, not
     * even EXTPCODE.
     */
    public ReferralInfo referralInfo = new ReferralInfo();
    
    /**
     * Created once per request object and refilled in place by readResponseParams, so the getter
     * always hands back this same instance.
     */
    private ReferralAddResponce referralAddResponce = new ReferralAddResponce();

    /**
     * Only forwards the controllers to the base class. Referral data is set afterwards through the
     * public fields.
     */
    public ReferralAddRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    /**
     * Returns the live response object: its contents change on each readResponseParams call rather
     * than being copied.
     */
    public ReferralAddResponce getReferralAddResponce() {
        return referralAddResponce;
    }

    /**
     * Fixed identifier the base class can use to tag this message type.
     */
    @Override
    public String getMessageCode() {
        return "REFERRAL_ADD";
    }

    /**
     * Adds EXTPCODE and, when referralMainInfo is set, a REFERRAL_INFO element holding
     * REFERRAL_MAININFO followed by REFERRAL_SERVICES. For example, main info plus two services
     * produces REFERRAL_INFO with one REFERRAL_MAININFO and a REFERRAL_SERVICES with two
     * REFERRAL_SERVICE_INFO children, then EXTPCODE.
     */
    @Override
    public void writeRequestParams(XMLItem xmlDataRequest) {
        // With no referralInfo the whole body is skipped, so the request carries no parameters
        // from this class.
        if(referralInfo != null){
            
            // Built up front even when there are no services, so a present but empty
            // REFERRAL_SERVICES container is sent alongside main info.
            XMLItem referralServices = new XMLItem("REFERRAL_SERVICES");
            
            // A null service list is allowed and gives an empty container. An empty list gives the
            // same result.
            if(referralInfo.referralServices != null){
                // Each service becomes its own REFERRAL_SERVICE_INFO child, in list order, with
                // its ten fields as sub-elements.
                for (ReferralServices referralServices1 : referralInfo.referralServices) {
                    
                    referralServices.addItems(new XMLItem[] {
                        new XMLItem("REFERRAL_SERVICE_INFO", 
                            new XMLItem("RECNUMBER", referralServices1.recNumber, true),
                            new XMLItem("KODOPER", referralServices1.kodOper, true),
                            new XMLItem("SCHID", referralServices1.schId, true),
                            new XMLItem("SCOUNT", referralServices1.sCount, true),
                            new XMLItem("ORGANID", referralServices1.organId, true),
                            new XMLItem("CORRESPWRK", referralServices1.correspwrk, true),
                            new XMLItem("NALKATEG", referralServices1.nalKateg, true),
                            new XMLItem("CONTRACTORID", referralServices1.contractorId, true),
                            new XMLItem("WRGID", referralServices1.wrgId, true),
                            new XMLItem("RUNTIME", referralServices1.runTime, true)
                        )
                    });
                    
                }
            }
            
            // REFERRAL_SERVICES is attached only inside REFERRAL_INFO here, so when main info is
            // null the service entries built above are not added to the request.
            if(referralInfo.referralMainInfo != null){
            
                // Every main-info field is written even if it still holds its default. The two
                // Date fields go through RequestDateFormat, the same formatter readResponseParams
                // uses to parse them back.
                XMLItem referralMainInfo = new XMLItem(
                    "REFERRAL_MAININFO", 
                    new XMLItem[] {
                        new XMLItem("REFID", referralInfo.referralMainInfo.refId, true),
                        new XMLItem("SOURCEREFID", referralInfo.referralMainInfo.sourceRefId, true),
                        new XMLItem("REFTYPE", referralInfo.referralMainInfo.refType, true),
                        new XMLItem("TREATCODE", referralInfo.referralMainInfo.treatCode, true),
                        new XMLItem("TREATDATE", referralInfo.referralMainInfo.treatDate, RequestDateFormat, true),
                        new XMLItem("PCODE", referralInfo.referralMainInfo.pCode, true),
                        new XMLItem("EMID", referralInfo.referralMainInfo.emId, true),
                        new XMLItem("DGCODE", referralInfo.referralMainInfo.dgCode, true),
                        new XMLItem("DIAGDESCTYPE", referralInfo.referralMainInfo.diagnescType, true),
                        new XMLItem("COMMENT", referralInfo.referralMainInfo.comment, true),
                        new XMLItem("TODCODE", referralInfo.referralMainInfo.toDCode, true),
                        new XMLItem("TODEPARTLIST", referralInfo.referralMainInfo.toDepartList, true),
                        new XMLItem("TOFILIAL", referralInfo.referralMainInfo.toFilial, true),
                        new XMLItem("TOCASHID", referralInfo.referralMainInfo.toCashId, true),
                        new XMLItem("DIAGTEXT", referralInfo.referralMainInfo.diagText, true),
                        new XMLItem("GOAL", referralInfo.referralMainInfo.goal, true),
                        new XMLItem("MEDCONDITION", referralInfo.referralMainInfo.medCondition, true),
                        new XMLItem("ASSUMEONKO", referralInfo.referralMainInfo.assumeOnko, true),
                        new XMLItem("FINSOURCE", referralInfo.referralMainInfo.finSource, true),
                        new XMLItem("TOSDEPID", referralInfo.referralMainInfo.tosDepId, true),
                        new XMLItem("PLANDATE", referralInfo.referralMainInfo.planDate, RequestDateFormat, true),
                        new XMLItem("BEDPROFILEID", referralInfo.referralMainInfo.bedProfileId, true),
                        new XMLItem("NEEDSURGERY", referralInfo.referralMainInfo.needSurgery, true),
                        new XMLItem("EXTREFID2", referralInfo.referralMainInfo.extRefId2, true)
                    });

                    // byExtern defaults to null, and the element is added only when a value was
                    // assigned. Every other field is always written.
                    if(referralInfo.referralMainInfo.byExtern != null)
                        referralMainInfo.addItems(new XMLItem("BYEXTERN", referralInfo.referralMainInfo.byExtern));

                    // Main info comes first and services second within REFERRAL_INFO.
                    xmlDataRequest.addItems(new XMLItem("REFERRAL_INFO", new XMLItem[] { referralMainInfo, referralServices}));
            }
            
            // Reached whenever referralInfo is non-null, whether or not main info was present.
            xmlDataRequest.addItems(new XMLItem("EXTPCODE", extpCode));
        }
        
    }

    /**
     * Rebuilds referralAddResponce.referralInfo from the REFERRAL_INFO element and checkInfos from
     * CHECK_INFO. Tags that are absent leave the class defaults in place. Dates that fail to parse
     * throw ParseException. Non-numeric text in an Integer field throws NumberFormatException from
     * Integer.parseInt.
     */
    @Override
    public void readResponseParams(XMLItem xmlDataResponce) throws ParseException {
        // Always replaced, so data from an earlier call is dropped. Without REFERRAL_INFO the new
        // object keeps null main info and a null service list.
        referralAddResponce.referralInfo = new ReferralInfo();
        
        // Searched on the response root. If it is missing, the referral part of the response stays
        // empty.
        XMLItem referrallInfoXML = xmlDataResponce.findItem("REFERRAL_INFO");
        if(referrallInfoXML != null){
            
            // Created before checking for REFERRAL_MAININFO, so a reply that has REFERRAL_INFO but
            // no main info still yields a default-filled ReferralMainInfo rather than null.
            referralAddResponce.referralInfo.referralMainInfo = new ReferralMainInfo();
            // Each field below follows the same pattern: find the child tag and copy its text only
            // when the tag exists, so a missing tag keeps the default such as an empty string or
            // 0.
            XMLItem xmlmainInfo = referrallInfoXML.findItem("REFERRAL_MAININFO");
            if(xmlmainInfo != null){
                XMLItem refId = xmlmainInfo.findItem("REFID");
                if(refId != null)
                    referralAddResponce.referralInfo.referralMainInfo.refId = refId.value;
                
                XMLItem sourceRefId = xmlmainInfo.findItem("SOURCEREFID");
                if(sourceRefId != null)
                    referralAddResponce.referralInfo.referralMainInfo.sourceRefId = sourceRefId.value;
                
                XMLItem refType = xmlmainInfo.findItem("REFTYPE");
                if(refType != null)
                    referralAddResponce.referralInfo.referralMainInfo.refType = refType.value;
                
                XMLItem treatCode = xmlmainInfo.findItem("TREATCODE");
                if(treatCode != null)
                    referralAddResponce.referralInfo.referralMainInfo.treatCode = treatCode.value;
                
                // Parsed with the same RequestDateFormat used when writing TREATDATE. Text in
                // another layout fails with ParseException and stops the rest of the parsing.
                XMLItem treatDate = xmlmainInfo.findItem("TREATDATE");
                if(treatDate != null)
                    referralAddResponce.referralInfo.referralMainInfo.treatDate = RequestDateFormat.parse(treatDate.value);

                XMLItem pCode = xmlmainInfo.findItem("PCODE");
                if(pCode != null)
                    referralAddResponce.referralInfo.referralMainInfo.pCode = pCode.value;

                XMLItem emId = xmlmainInfo.findItem("EMID");
                if(emId != null)
                    referralAddResponce.referralInfo.referralMainInfo.emId = emId.value;
                
                XMLItem dgCode = xmlmainInfo.findItem("DGCODE");
                if(dgCode != null)
                    referralAddResponce.referralInfo.referralMainInfo.dgCode = dgCode.value;
                
                XMLItem diagnescType = xmlmainInfo.findItem("DIAGDESCTYPE");
                if(diagnescType != null)
                    referralAddResponce.referralInfo.referralMainInfo.diagnescType = diagnescType.value;
                
                XMLItem comment = xmlmainInfo.findItem("COMMENT");
                if(comment != null)
                    referralAddResponce.referralInfo.referralMainInfo.comment = comment.value;
                
                XMLItem toDCode = xmlmainInfo.findItem("TODCODE");
                if(toDCode != null)
                    referralAddResponce.referralInfo.referralMainInfo.toDCode = toDCode.value;
                
                XMLItem toDepartList = xmlmainInfo.findItem("TODEPARTLIST");
                if(toDepartList != null)
                    referralAddResponce.referralInfo.referralMainInfo.toDepartList = toDepartList.value;
                
                // TOFILIAL is converted to Integer, so text "12" gives toFilial 12, while empty or
                // non-numeric text throws instead of falling back to 0.
                XMLItem toFilial = xmlmainInfo.findItem("TOFILIAL");
                if(toFilial != null)
                    referralAddResponce.referralInfo.referralMainInfo.toFilial = Integer.parseInt(toFilial.value);
                
                XMLItem toCashId = xmlmainInfo.findItem("TOCASHID");
                if(toCashId != null)
                    referralAddResponce.referralInfo.referralMainInfo.toCashId = toCashId.value;
                
                XMLItem diagText = xmlmainInfo.findItem("DIAGTEXT");
                if(diagText != null)
                    referralAddResponce.referralInfo.referralMainInfo.diagText = diagText.value;
                
                XMLItem goal = xmlmainInfo.findItem("GOAL");
                if(goal != null)
                    referralAddResponce.referralInfo.referralMainInfo.goal = goal.value;
                
                XMLItem medCondition = xmlmainInfo.findItem("MEDCONDITION");
                if(medCondition != null)
                    referralAddResponce.referralInfo.referralMainInfo.medCondition = medCondition.value;
                
                // Integer conversion, same as TOFILIAL: "1" gives assumeOnko 1.
                XMLItem assumeOnko = xmlmainInfo.findItem("ASSUMEONKO");
                if(assumeOnko != null)
                    referralAddResponce.referralInfo.referralMainInfo.assumeOnko = Integer.parseInt(assumeOnko.value);
                
                XMLItem finSource = xmlmainInfo.findItem("FINSOURCE");
                if(finSource != null)
                    referralAddResponce.referralInfo.referralMainInfo.finSource = finSource.value;
                
                XMLItem tosDepId = xmlmainInfo.findItem("TOSDEPID");
                if(tosDepId != null)
                    referralAddResponce.referralInfo.referralMainInfo.tosDepId = tosDepId.value;
                
                XMLItem planDate = xmlmainInfo.findItem("PLANDATE");
                if(planDate != null)
                    referralAddResponce.referralInfo.referralMainInfo.planDate = RequestDateFormat.parse(planDate.value);
                
                XMLItem bedProfileId = xmlmainInfo.findItem("BEDPROFILEID");
                if(bedProfileId != null)
                    referralAddResponce.referralInfo.referralMainInfo.bedProfileId = bedProfileId.value;
                
                // When BYEXTERN is absent, byExtern stays null rather than 0, which keeps the
                // distinction that writeRequestParams relies on to omit the element.
                XMLItem byExtern = xmlmainInfo.findItem("BYEXTERN");
                if(byExtern != null)
                    referralAddResponce.referralInfo.referralMainInfo.byExtern = Integer.parseInt(byExtern.value);
                
                XMLItem needSurgery = xmlmainInfo.findItem("NEEDSURGERY");
                if(needSurgery != null)
                    referralAddResponce.referralInfo.referralMainInfo.needSurgery = Integer.parseInt(needSurgery.value);
                
                XMLItem extRefId2 = xmlmainInfo.findItem("EXTREFID2");
                if(extRefId2 != null)
                    referralAddResponce.referralInfo.referralMainInfo.extRefId2 = extRefId2.value;
                
            }
            
            // Set to an empty list whenever REFERRAL_INFO exists, so callers see an empty list
            // rather than null when the service container is missing.
            referralAddResponce.referralInfo.referralServices = new ArrayList<>();
            XMLItem referralServicesXML = referrallInfoXML.findItem("REFERRAL_SERVICES");
            if(referralServicesXML != null){
                // Gets every REFERRAL_SERVICE_INFO child. The loop below keeps their document
                // order in the resulting list.
                ArrayList<XMLItem> xMLItems = referralServicesXML.findItemList("REFERRAL_SERVICE_INFO");
                for (XMLItem xMLItem : xMLItems) {
                    
                    // A fresh object per entry, so fields missing from one entry show their
                    // defaults rather than values from the previous entry.
                    ReferralServices referralServices = new ReferralServices();
                    
                    // RECNUMBER, SCOUNT, CORRESPWRK and NALKATEG are parsed as integers. The
                    // remaining service fields are copied as text.
                    XMLItem recNumber = xMLItem.findItem("RECNUMBER");
                    if(recNumber != null)
                        referralServices.recNumber = Integer.parseInt(recNumber.value);
                    
                    XMLItem kodOper = xMLItem.findItem("KODOPER");
                    if(kodOper != null)
                        referralServices.kodOper = kodOper.value;
                    
                    XMLItem schId = xMLItem.findItem("SCHID");
                    if(schId != null)
                        referralServices.schId = schId.value;
                    
                    XMLItem sCount = xMLItem.findItem("SCOUNT");
                    if(sCount != null)
                        referralServices.sCount = Integer.parseInt(sCount.value);
                    
                    XMLItem organId = xMLItem.findItem("ORGANID");
                    if(organId != null)
                        referralServices.organId = organId.value;
                    
                    XMLItem correspwrk = xMLItem.findItem("CORRESPWRK");
                    if(correspwrk != null)
                        referralServices.correspwrk = Integer.parseInt(correspwrk.value);
                    
                    XMLItem nalKateg = xMLItem.findItem("NALKATEG");
                    if(nalKateg != null)
                        referralServices.nalKateg = Integer.parseInt(nalKateg.value);
                    
                    XMLItem contractorId = xMLItem.findItem("CONTRACTORID");
                    if(contractorId != null)
                        referralServices.contractorId = contractorId.value;
                    
                    XMLItem wrgId = xMLItem.findItem("WRGID");
                    if(wrgId != null)
                        referralServices.wrgId = wrgId.value;
                    
                    XMLItem runTime = xMLItem.findItem("RUNTIME");
                    if(runTime != null)
                        referralServices.runTime = runTime.value;
                    
                    // Added even when none of its tags were present, so one list entry exists for
                    // each REFERRAL_SERVICE_INFO element.
                    referralAddResponce.referralInfo.referralServices.add(referralServices);
                }
            }
        }
        
        // Checked independently of REFERRAL_INFO, so check data is read even when no referral came
        // back.
        XMLItem checkInfoXML = xmlDataResponce.findItem("CHECK_INFO");
        if(checkInfoXML != null){
            
            // Only replaced when CHECK_INFO is present. Otherwise checkInfos keeps its earlier
            // value, which is null on a fresh request.
            referralAddResponce.checkInfos = new ArrayList<>();
            ArrayList<XMLItem> checkDatasXML = checkInfoXML.findItemList("CHECKDATA");
            // One CheckInfo per CHECKDATA child, in document order. CHECKCODE and PARAMRECNUMBER
            // are integer-parsed, and the text fields are copied as is.
            for (XMLItem checkDataXML : checkDatasXML) {
               CheckInfo checkInfo = new CheckInfo();
               
                XMLItem checkCode = checkDataXML.findItem("CHECKCODE");
                if(checkCode != null)
                    checkInfo.checkCode = Integer.parseInt(checkCode.value);
                
                XMLItem checkText = checkDataXML.findItem("CHECKTEXT");
                if(checkText != null)
                    checkInfo.checkText = checkText.value;
                
                XMLItem paramName = checkDataXML.findItem("PARAMNAME");
                if(paramName != null)
                    checkInfo.paramName = paramName.value;
                
                XMLItem paramRecNumber = checkDataXML.findItem("PARAMRECNUMBER");
                if(paramRecNumber != null)
                    checkInfo.paramRecNumber = Integer.parseInt(paramRecNumber.value);
                
                XMLItem paramValues = checkDataXML.findItem("PARAMVALUES");
                // paramValues stays null unless PARAMVALUES exists. When it exists, it becomes a
                // list with one entry per PARAM child, which may be empty.
                if(paramValues != null){
                    
                    // Started fresh for each CheckInfo, so parameter lists never mix between check
                    // entries.
                    checkInfo.paramValues = new ArrayList<>();
                    ArrayList<XMLItem> paramValuesXML = paramValues.findItemList("PARAM");
                    for (XMLItem paramValueXML : paramValuesXML) {
                        ParamValue paramValue = new ParamValue();
                        
                        XMLItem valueId = paramValueXML.findItem("VALUEID");
                        if(valueId != null)
                            paramValue.valueId = valueId.value;
                        
                        XMLItem valueName = paramValueXML.findItem("VALUENAME");
                        if(valueName != null)
                            paramValue.valueName = valueName.value;
                        
                        checkInfo.paramValues.add(paramValue);
                    }
                }
                
                // Added regardless of which child tags were found, keeping the count equal to the
                // number of CHECKDATA elements.
                referralAddResponce.checkInfos.add(checkInfo);
            }
        }
        
    }
    
    /**
     * Inner (non-static) class, so an instance can only be created through an enclosing
     * ReferralAddRequest, as the field initializer above does.
     */
    public class ReferralAddResponce extends CustomCheckDataItem{
        /**
         * Null until readResponseParams runs, then a new ReferralInfo on every call.
         */
        public ReferralInfo referralInfo = null;
        /**
         * Null until a reply containing CHECK_INFO has been parsed.
         */
        public ArrayList<CheckInfo> checkInfos = null;
        
    }
    
    /**
     * One entry from CHECK_INFO. Numeric fields default to 0 and text fields to an empty string
     * when their tags are missing.
     */
    public class CheckInfo extends CustomCheckDataItem{
        
        public Integer checkCode = 0;
        public String checkText = "";
        public String paramName = "";
        public Integer paramRecNumber = 0;
        
        /**
         * Left null, unlike the other fields, when the entry has no PARAMVALUES element.
         */
        public ArrayList<ParamValue> paramValues;

    }
    
    /**
     * One PARAM entry of a check, holding its VALUEID and VALUENAME text, both empty when absent.
     */
    public class ParamValue extends CustomCheckDataItem{
        public String valueId = "";
        public String valueName = "";
    }
    
    /**
     * Static nested class, so callers can create it without a request instance, fill it and assign
     * it to referralInfo.
     */
    public static class ReferralInfo{
        
        public ReferralMainInfo referralMainInfo = null;
        /**
         * Null is accepted on write and sends an empty REFERRAL_SERVICES container. Filled
         * responses always hold a non-null list.
         */
        public ArrayList<ReferralServices> referralServices = null;
        
    }
    
    /**
     * One service line. Its fields map one-to-one onto the REFERRAL_SERVICE_INFO sub-elements in
     * both directions.
     */
    public static class ReferralServices{
        
        public Integer recNumber = 0;
        public String kodOper = "";
        public String schId = "";
        public Integer sCount = 0;
        public String organId = "";
        public Integer correspwrk = 0;
        public Integer nalKateg = 0;
        public String contractorId = "";
        public String wrgId = "";
        public String runTime = "";
    }
    
    /**
     * Main referral data, whose fields map one-to-one onto REFERRAL_MAININFO sub-elements, with
     * BYEXTERN the only optional one on write.
     */
    public static class ReferralMainInfo{
        
        public String refId = "";
        public String sourceRefId = "";
        public String refType = "";
        public String treatCode = "";
        /**
         * Null until set or parsed. Both dates are formatted and parsed only through
         * RequestDateFormat.
         */
        public Date treatDate = null;
        public String pCode = "";
        public String emId = "";
        public String dgCode = "";
        public String diagnescType = "";
        public String comment = "";
        public String toDCode = "";
        public String toDepartList = "";
        public Integer toFilial = 0;
        public String toCashId = "";
        public String diagText = "";
        public String goal = "";
        public String medCondition = "";
        public Integer assumeOnko = 0;
        public String finSource = "";
        public String tosDepId = "";
        public Date planDate = null;
        public String bedProfileId = "";
        /**
         * Null, unlike the other Integer fields, so that "not set" can be told apart from 0 and
         * the element can be left out of the request.
         */
        public Integer byExtern = null;
        public Integer needSurgery = 0;
        public String extRefId2 = "";
    }
    

    /*
    extpCode 	Код ЛПУ, на которое должны закрепить направление
    refID	Номер направления
    sourceRefID 	Номер направления источника, в случае когда направление согласовывается
    refType 	Тип направления HOSPITALIZATION - госпитализация; CONSILIUM - консилиум
    treatCode 	Код врача, направившего пациента
    treatDate 	Дата направления
    pCode 	Код пациента
    dgCode 	Код диагноза
    diagText 	Текстовый диагноз (не обязательно, если есть код)
    goal 	Цель
    medCondition 	Состояние больного
    assumeOnko 	Подозрение на онко: 1 – да, 0 - нет
    finSource 	Источник финансирования
    tosDepID 	Профиль госпитализации
    planDate 	Плановая дата госпитализации
    byExtern 	Признак внешнего направления (не передаётся, если не задан),
    0- Внутреннее,
    1- Внешнее направление.
    needSurgery 	Нужно ли операционное вмешательство?
    comment 	Дополнительная информация
    toDCode 	Заказываемая услуга (ЭМКК)
    toFilial 	Область
    toCashId 	Способ оплаты
    extRefId2 	Номер договора, при направлении на лечение по контракту
     */
    
}
