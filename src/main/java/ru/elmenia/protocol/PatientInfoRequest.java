/*
 * Builds a PATIENT_INFO protocol message that asks for one patient by the code in pCode, and
 * parses the XML reply into nested holder objects. writeRequestParams puts that code into the
 * request as a single PCODE item. readResponseParams walks the PATIENT_INFO and PATIENT_VIEWINFO
 * subtrees and copies each tag's text into the matching field, converting dates with
 * RequestDateFormat and integer flags with Integer.parseInt. The parsed results live in two fields
 * created with the request object and are read back through getPatientInfo and getPatientViewInfo.
 * Every section and every field is null-checked, so an absent tag leaves its object null or its
 * field at the default.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Holds the outgoing patient code and the parsed reply for one request. The reply holders are
 * non-static inner classes, so each instance is bound to the PatientInfoRequest that created it
 * and can only be constructed through an instance of it.
 */
public class PatientInfoRequest  extends CustomProtocolRequest {

    /**
     * Passes both controllers straight to CustomProtocolRequest and sets nothing else up, so pCode
     * keeps its empty-string default until the caller assigns it.
     */
    public PatientInfoRequest(SchedController imSchedController, ImageController imImageController){
        super(imSchedController, imImageController);
    }

    /**
     * Returns the same PatientInfo instance on every call, the one created with the request. After
     * readResponseParams its section fields are filled only for sections the reply contained, so
     * callers must check each one for null.
     */
    public PatientInfo getPatientInfo(){
        return m_patientInfo;
    }

    /**
     * Returns the single PatientViewInfo instance; its fields stay 0 unless a PATIENT_VIEWINFO
     * block supplied them.
     */
    public PatientViewInfo getPatientViewInfo(){
        return m_patientViewInfo;
    }

    @Override
    public String getMessageCode() {
        // Message code identifying this request type; it is the same text as the PATIENT_INFO tag
        // that readResponseParams looks for in the reply.
        return "PATIENT_INFO";
    }

    @Override
    public void writeRequestParams(XMLItem imRequest) {
        // Sends pCode as it stands when this runs, so the caller must assign it before the request
        // is written; if it is left unset, an empty PCODE value goes out.
        imRequest.addItems(
                new XMLItem("PCODE", pCode)
        );
    }

    /**
     * Fills m_patientInfo and m_patientViewInfo from the reply. A date that RequestDateFormat
     * cannot parse throws ParseException out of this method, and a non-numeric integer field
     * throws the unchecked NumberFormatException. In either case, sections and fields assigned
     * before the failing tag keep their new values.
     */
    @Override
    public void readResponseParams(XMLItem imResponse) throws ParseException{
        // Without a PATIENT_INFO block the whole patient part is skipped, and every section of
        // m_patientInfo keeps whatever it held before, which is null on a fresh request.
        // PATIENT_VIEWINFO is still read further down.
        XMLItem loPatientInfo = imResponse.findItem("PATIENT_INFO");
        if(loPatientInfo != null){
            XMLItem loMainInfo = loPatientInfo.findItem("PATIENT_MAININFO");
            if(loMainInfo != null){
                // A fresh PatientMainInfo replaces any earlier one as soon as the block is found,
                // so fields missing from the block stay at their defaults. Example: a block with
                // only LASTNAME gives that lastName, with pCode "", bDate null and personAge 0.
                m_patientInfo.patientMainInfo = new PatientMainInfo();
                XMLItem loPCode = loMainInfo.findItem("PCODE");
                if(loPCode != null) m_patientInfo.patientMainInfo.pCode = loPCode.value;
                XMLItem loLastName = loMainInfo.findItem("LASTNAME");
                if(loLastName != null) m_patientInfo.patientMainInfo.lastName = loLastName.value;
                XMLItem loFirstName = loMainInfo.findItem("FIRSTNAME");
                if(loFirstName != null) m_patientInfo.patientMainInfo.firstName = loFirstName.value;
                XMLItem loMidName = loMainInfo.findItem("MIDNAME");
                if(loMidName != null) m_patientInfo.patientMainInfo.midName = loMidName.value;
                XMLItem loBDate = loMainInfo.findItem("BDATE");
                // BDATE text goes through RequestDateFormat; a value in any other layout stops the
                // whole parse with ParseException, and the fields after it stay at their defaults.
                if(loBDate != null) m_patientInfo.patientMainInfo.bDate =  RequestDateFormat.parse(loBDate.value);
                XMLItem loSNILS = loMainInfo.findItem("SNILS");
                if(loSNILS != null) m_patientInfo.patientMainInfo.snils = loSNILS.value;
                XMLItem loGender = loMainInfo.findItem("GENDER");
                if(loGender != null) m_patientInfo.patientMainInfo.gender = loGender.value;
                XMLItem loComment = loMainInfo.findItem("COMMENT");
                if(loComment != null) m_patientInfo.patientMainInfo.comment = loComment.value;
                XMLItem loForeigneName = loMainInfo.findItem("FOREIGNNAME");
                if(loForeigneName != null) m_patientInfo.patientMainInfo.foreignName = loForeigneName.value;
                XMLItem loPersonAge = loMainInfo.findItem("PERSONAGE");
                // PERSONAGE must be a plain integer string. For example, "42" gives 42, while an
                // empty or non-numeric value throws NumberFormatException, which this method does
                // not declare.
                if(loPersonAge != null) m_patientInfo.patientMainInfo.personAge = Integer.parseInt(loPersonAge.value);
            }

            XMLItem loContactInfo = loPatientInfo.findItem("PATIENT_CONTACTINFO");
            if(loContactInfo != null) {
                // Contact data follows the same pattern: a new object, then a per-tag copy. The
                // three refuse flags are parsed as integers, and the e-mail flag is read from the
                // tag REFUSEMAIL.
                m_patientInfo.patientContactInfo = new PatientContactInfo();
                XMLItem loPhone1 = loContactInfo.findItem("PHONE1");
                if(loPhone1 != null) m_patientInfo.patientContactInfo.phone1 = loPhone1.value;
                XMLItem loPhone2 = loContactInfo.findItem("PHONE2");
                if(loPhone2 != null) m_patientInfo.patientContactInfo.phone2 = loPhone2.value;
                XMLItem loPhone3 = loContactInfo.findItem("PHONE3");
                if(loPhone3 != null) m_patientInfo.patientContactInfo.phone3 = loPhone3.value;
                XMLItem loEmail = loContactInfo.findItem("EMAIL");
                if(loEmail != null) m_patientInfo.patientContactInfo.email = loEmail.value;
                XMLItem loRefuseCall = loContactInfo.findItem("REFUSECALL");
                if(loRefuseCall != null) m_patientInfo.patientContactInfo.refuseCall = Integer.parseInt(loRefuseCall.value);
                XMLItem loRefuseSms = loContactInfo.findItem("REFUSESMS");
                if(loRefuseSms != null) m_patientInfo.patientContactInfo.refuseSms = Integer.parseInt(loRefuseSms.value);
                XMLItem loRefuseEmail = loContactInfo.findItem("REFUSEMAIL");
                if(loRefuseEmail != null) m_patientInfo.patientContactInfo.refuseEmail = Integer.parseInt(loRefuseEmail.value);
                XMLItem loRCode = loContactInfo.findItem("RCODE");
                if(loRCode != null) m_patientInfo.patientContactInfo.rCode = loRCode.value;
            }

            XMLItem loPatientAddrInfo = loPatientInfo.findItem("PATIENT_ADDRINFO");
            if(loPatientAddrInfo != null){
                // Residence address. The registration address below uses the same PatientAddrInfo
                // type and the same child tags, only under PATIENT_ADDRREGINFO, so a change to the
                // tag list has to be made in both blocks.
                m_patientInfo.patientAddrInfo = new PatientAddrInfo();
                XMLItem loKlCode = loPatientAddrInfo.findItem("KLCODE");
                if(loKlCode != null)  m_patientInfo.patientAddrInfo.klCode = loKlCode.value;
                XMLItem loFullAddr = loPatientAddrInfo.findItem("FULLADDR");
                if(loFullAddr != null)  m_patientInfo.patientAddrInfo.fullAddr = loFullAddr.value;
                XMLItem loLocalityCode = loPatientAddrInfo.findItem("LOCALITYKLCODE");
                if(loLocalityCode != null)  m_patientInfo.patientAddrInfo.localityKlCode = loLocalityCode.value;
                XMLItem loLocalityAddr = loPatientAddrInfo.findItem("LOCALITYADDR");
                if(loLocalityAddr != null)  m_patientInfo.patientAddrInfo.localityAddr = loLocalityAddr.value;
                XMLItem loRegion = loPatientAddrInfo.findItem("REGION");
                if(loRegion != null)  m_patientInfo.patientAddrInfo.region = loRegion.value;
                XMLItem loCity = loPatientAddrInfo.findItem("CITY");
                if(loCity != null)  m_patientInfo.patientAddrInfo.city = loCity.value;
                XMLItem loStreetName = loPatientAddrInfo.findItem("STREETNAME");
                if(loStreetName != null)  m_patientInfo.patientAddrInfo.streetName = loStreetName.value;
                XMLItem loHouse = loPatientAddrInfo.findItem("HOUSE");
                if(loHouse != null)  m_patientInfo.patientAddrInfo.house = loHouse.value;
                XMLItem loBuild = loPatientAddrInfo.findItem("BUILD");
                if(loBuild != null)  m_patientInfo.patientAddrInfo.build = loBuild.value;
                XMLItem loCorp = loPatientAddrInfo.findItem("CORP");
                if(loCorp != null)  m_patientInfo.patientAddrInfo.corp = loCorp.value;
                XMLItem loFlat = loPatientAddrInfo.findItem("FLAT");
                if(loFlat != null)  m_patientInfo.patientAddrInfo.flat = loFlat.value;
            }

            XMLItem loPatientAddrRegInfo = loPatientInfo.findItem("PATIENT_ADDRREGINFO");
            if(loPatientAddrRegInfo != null){
                // A separate PatientAddrInfo instance, so the registration address never shares
                // fields with patientAddrInfo, even when both blocks carry identical text.
                m_patientInfo.patientAddrRegInfo = new PatientAddrInfo();
                XMLItem loKlCode = loPatientAddrRegInfo.findItem("KLCODE");
                if(loKlCode != null)  m_patientInfo.patientAddrRegInfo.klCode = loKlCode.value;
                XMLItem loFullAddr = loPatientAddrRegInfo.findItem("FULLADDR");
                if(loFullAddr != null)  m_patientInfo.patientAddrRegInfo.fullAddr = loFullAddr.value;
                XMLItem loLocalityCode = loPatientAddrRegInfo.findItem("LOCALITYKLCODE");
                if(loLocalityCode != null)  m_patientInfo.patientAddrRegInfo.localityKlCode = loLocalityCode.value;
                XMLItem loLocalityAddr = loPatientAddrRegInfo.findItem("LOCALITYADDR");
                if(loLocalityAddr != null)  m_patientInfo.patientAddrRegInfo.localityAddr = loLocalityAddr.value;
                XMLItem loRegion = loPatientAddrRegInfo.findItem("REGION");
                if(loRegion != null)  m_patientInfo.patientAddrRegInfo.region = loRegion.value;
                XMLItem loCity = loPatientAddrRegInfo.findItem("CITY");
                if(loCity != null)  m_patientInfo.patientAddrRegInfo.city = loCity.value;
                XMLItem loStreetName = loPatientAddrRegInfo.findItem("STREETNAME");
                if(loStreetName != null)  m_patientInfo.patientAddrRegInfo.streetName = loStreetName.value;
                XMLItem loHouse = loPatientAddrRegInfo.findItem("HOUSE");
                if(loHouse != null)  m_patientInfo.patientAddrRegInfo.house = loHouse.value;
                XMLItem loBuild = loPatientAddrRegInfo.findItem("BUILD");
                if(loBuild != null)  m_patientInfo.patientAddrRegInfo.build = loBuild.value;
                XMLItem loCorp = loPatientAddrRegInfo.findItem("CORP");
                if(loCorp != null)  m_patientInfo.patientAddrRegInfo.corp = loCorp.value;
                XMLItem loFlat = loPatientAddrRegInfo.findItem("FLAT");
                if(loFlat != null)  m_patientInfo.patientAddrRegInfo.flat = loFlat.value;
            }

            XMLItem loPatientPaspInfo = loPatientInfo.findItem("PATIENT_PASPINFO");
            if(loPatientPaspInfo != null){
                // Every value in this block is copied as text except PASPDATE, which is converted
                // to a Date and can throw ParseException.
                m_patientInfo.patientPaspInfo = new PatientPaspInfo();
                XMLItem loPaspType = loPatientPaspInfo.findItem("PASPTYPE");
                if(loPaspType != null) m_patientInfo.patientPaspInfo.paspType = loPaspType.value;
                XMLItem loPaspSer = loPatientPaspInfo.findItem("PASPSER");
                if(loPaspSer != null) m_patientInfo.patientPaspInfo.paspSer = loPaspSer.value;
                XMLItem loPaspNum = loPatientPaspInfo.findItem("PASPNUM");
                if(loPaspNum != null) m_patientInfo.patientPaspInfo.paspNum = loPaspNum.value;
                XMLItem loPaspDate = loPatientPaspInfo.findItem("PASPDATE");
                if(loPaspDate != null) m_patientInfo.patientPaspInfo.paspDate = RequestDateFormat.parse(loPaspDate.value);
                XMLItem loPaspPlace = loPatientPaspInfo.findItem("PASPPLACE");
                if(loPaspPlace != null) m_patientInfo.patientPaspInfo.paspPlace = loPaspPlace.value;
                XMLItem loPaspDepCode = loPatientPaspInfo.findItem("PASPDEPCODE");
                if(loPaspDepCode != null) m_patientInfo.patientPaspInfo.paspDepCode = loPaspDepCode.value;
                XMLItem loCitizenship = loPatientPaspInfo.findItem("CITIZENSHIP");
                if(loCitizenship != null) m_patientInfo.patientPaspInfo.citizenship = loCitizenship.value;
                XMLItem loBirthPlace = loPatientPaspInfo.findItem("BIRTHPLACE");
                if(loBirthPlace != null) m_patientInfo.patientPaspInfo.birthPlace = loBirthPlace.value;
            }

            XMLItem loPatientWorkInfo = loPatientInfo.findItem("PATIENT_WORKINFO");
            if(loPatientWorkInfo != null){
                // Work and study details are all kept as text, including the tags ending in ID, so
                // no numeric check happens here.
                m_patientInfo.patientWorkInfo = new PatientWorkInfo();
                XMLItem loWorkPlace = loPatientWorkInfo.findItem("WORKPLACE");
                if(loWorkPlace != null) m_patientInfo.patientWorkInfo.workPlace = loWorkPlace.value;
                XMLItem loWorkPlaceId = loPatientWorkInfo.findItem("WORKPLACEID");
                if(loWorkPlaceId != null) m_patientInfo.patientWorkInfo.workPlaceId = loWorkPlaceId.value;
                XMLItem loProfPost = loPatientWorkInfo.findItem("PROFPOST");
                if(loProfPost != null) m_patientInfo.patientWorkInfo.profPost = loProfPost.value;
                XMLItem loProfId = loPatientWorkInfo.findItem("PROFID");
                if(loProfId != null) m_patientInfo.patientWorkInfo.profId = loProfId.value;
                XMLItem placeOfStudy = loPatientWorkInfo.findItem("PLACEOFSTUDY");
                if(placeOfStudy != null) m_patientInfo.patientWorkInfo.placeOfStudy = placeOfStudy.value;
                XMLItem placeOfStudyId = loPatientWorkInfo.findItem("PLACEOFSTUDYID");
                if(placeOfStudyId != null) m_patientInfo.patientWorkInfo.placeOfStudyId = placeOfStudyId.value;
            }

            XMLItem loPatientNspInfo = loPatientInfo.findItem("PATIENT_NSPINFO");
            if(loPatientNspInfo != null){
                // Both BDATE and FDATE are converted to dates; if either fails, the rest of the
                // parse is abandoned.
                m_patientInfo.patientNspInfo = new PatientNspInfo();
                XMLItem loNsp = loPatientNspInfo.findItem("NSP");
                if(loNsp != null) m_patientInfo.patientNspInfo.nsp = loNsp.value;
                XMLItem loNspSer = loPatientNspInfo.findItem("NSPSER");
                if(loNspSer != null) m_patientInfo.patientNspInfo.nspSer = loNspSer.value;
                XMLItem loNspNum = loPatientNspInfo.findItem("NSPNUM");
                if(loNspNum != null) m_patientInfo.patientNspInfo.nspNum = loNspNum.value;
                XMLItem loBDate = loPatientNspInfo.findItem("BDATE");
                if(loBDate != null) m_patientInfo.patientNspInfo.bDate = RequestDateFormat.parse(loBDate.value);
                XMLItem loFDate = loPatientNspInfo.findItem("FDATE");
                if(loFDate != null) m_patientInfo.patientNspInfo.fDate = RequestDateFormat.parse(loFDate.value);
                XMLItem loSmo = loPatientNspInfo.findItem("SMO");
                if(loSmo != null) m_patientInfo.patientNspInfo.smo = loSmo.value;
            }

            XMLItem loPatientResponsibles = loPatientInfo.findItem("PATIENT_RESPONSIBLES");
            if(loPatientResponsibles != null){
                // The list is created whenever the container tag is present, even if the loop then
                // adds nothing. This lets callers tell an absent block (null) from a present block
                // with no entries.
                m_patientInfo.patientResponsiebles = new ArrayList<PatientResponsieble>();
                // Only children returned by findItemList for PATIENT_RESPONSIBLEINFO become
                // entries, and each iteration builds a new object, so entries never share state.
                for(XMLItem loInfo : loPatientResponsibles.findItemList("PATIENT_RESPONSIBLEINFO")){
                    PatientResponsieble loResponsieble = new PatientResponsieble();
                    XMLItem loPCode = loInfo.findItem("PCODE");
                    if(loPCode != null) loResponsieble.pCode = loPCode.value;
                    XMLItem loRelatType = loInfo.findItem("RELATTYPE");
                    if(loRelatType != null) loResponsieble.relatType = loRelatType.value;
                    XMLItem loDefault = loInfo.findItem("DEFAULT");
                    // DEFAULT is parsed as an integer into rDefault; an entry without it keeps 0.
                    if(loDefault != null) loResponsieble.rDefault = Integer.parseInt(loDefault.value);
                    m_patientInfo.patientResponsiebles.add(loResponsieble);
                }
            }
            XMLItem loPatientDependents = loPatientInfo.findItem("PATIENT_DEPENDETS");
            if(loPatientDependents != null){
                // Dependents reuse PatientResponsieble because each entry carries the same PCODE,
                // RELATTYPE and DEFAULT tags. The container and child tags PATIENT_DEPENDETS and
                // PATIENT_DEPENDETINFO are matched literally as written here.
                m_patientInfo.patientDependents = new ArrayList<PatientResponsieble>();
                for(XMLItem loInfo : loPatientDependents.findItemList("PATIENT_DEPENDETINFO")){
                    PatientResponsieble loResponsieble = new PatientResponsieble();
                    XMLItem loPCode = loInfo.findItem("PCODE");
                    if(loPCode != null) loResponsieble.pCode = loPCode.value;
                    XMLItem loRelatType = loInfo.findItem("RELATTYPE");
                    if(loRelatType != null) loResponsieble.relatType = loRelatType.value;
                    XMLItem loDefault = loInfo.findItem("DEFAULT");
                    if(loDefault != null) loResponsieble.rDefault = Integer.parseInt(loDefault.value);
                    m_patientInfo.patientDependents.add(loResponsieble);
                }
            }

            XMLItem loPatientDisaeses = loPatientInfo.findItem("PATIENT_DISEASES");
            if(loPatientDisaeses != null) {
                // Disease entries store ISDELETED as an integer. Entries are added whatever that
                // value is, so any filtering on it is left to the caller.
                m_patientInfo.patientDisaeses = new ArrayList<PatientDisaese>();
                for(XMLItem loInfo : loPatientDisaeses.findItemList("PATIENT_DISEASESINFO")){
                    PatientDisaese loDisaese = new PatientDisaese();
                    XMLItem loDisId = loInfo.findItem("DISID");
                    if(loDisId != null) loDisaese.disId = loDisId.value;
                    XMLItem loDisName = loInfo.findItem("DISNAME");
                    if(loDisName != null) loDisaese.disName = loDisName.value;
                    XMLItem loDisType = loInfo.findItem("DISTYPE");
                    if(loDisType != null) loDisaese.disType = loDisType.value;
                    XMLItem loIsDeleted = loInfo.findItem("ISDELETED");
                    if(loIsDeleted != null) loDisaese.isDeleted = Integer.parseInt(loIsDeleted.value);
                    m_patientInfo.patientDisaeses.add(loDisaese);
                }
            }

            XMLItem loPatientDisabilities = loPatientInfo.findItem("PATIENT_DISABILITYS");
            if(loPatientDisabilities != null) {
                // Each disability entry may carry a BDATE/FDATE pair and a FIRSTINLIFE integer;
                // missing dates stay null.
                m_patientInfo.patientDisabilities = new ArrayList<PatientDisability>();
                for(XMLItem loInfo : loPatientDisabilities.findItemList("PATIENT_DISABILITYINFO")){
                    PatientDisability loDisability = new PatientDisability();
                    XMLItem loDisabilityId = loInfo.findItem("DISABILITYID");
                    if(loDisabilityId != null) loDisability.disabilityId = loDisabilityId.value;
                    XMLItem loGroupId = loInfo.findItem("GROUPID");
                    if(loGroupId != null) loDisability.groupId = loGroupId.value;
                    XMLItem loGroupName = loInfo.findItem("GROUPNAME");
                    if(loGroupName != null) loDisability.groupName = loGroupName.value;
                    XMLItem loBDate = loInfo.findItem("BDATE");
                    // An entry is added only after all its fields are read. A bad FDATE therefore
                    // leaves this entry out of the list, while entries added in earlier iterations
                    // remain.
                    if(loBDate != null) loDisability.bDate = RequestDateFormat.parse(loBDate.value);
                    XMLItem loFDate = loInfo.findItem("FDATE");
                    if(loFDate != null) loDisability.fDate = RequestDateFormat.parse(loFDate.value);
                    XMLItem loFirstInLife = loInfo.findItem("FIRSTINLIFE");
                    if(loFirstInLife != null) loDisability.firstInLife = Integer.parseInt(loFirstInLife.value);
                    m_patientInfo.patientDisabilities.add(loDisability);
                }
            }

            XMLItem loPatientLgots = loPatientInfo.findItem("PATIENT_LGOTLIST");
            if(loPatientLgots != null){
                // The text fields of each entry are copied as they arrive; only BDATE and FDATE
                // are converted.
                m_patientInfo.patientLgots = new ArrayList<PatientLgot>();
                for(XMLItem loInfo : loPatientLgots.findItemList("PATIENT_LGOTINFO")){
                    PatientLgot loLgot = new PatientLgot();
                    XMLItem loLgId = loInfo.findItem("LGID");
                    if(loLgId != null) loLgot.lgId = loLgId.value;
                    XMLItem loLgotTypeId = loInfo.findItem("LGOTTYPEID");
                    if(loLgotTypeId != null) loLgot.lgotTypeId = loLgotTypeId.value;
                    XMLItem loLgotTypeName = loInfo.findItem("LGOTTYPENAME");
                    if(loLgotTypeName != null) loLgot.lgotTypeName = loLgotTypeName.value;
                    XMLItem loLgotGroupId = loInfo.findItem("LGOTGROUPID");
                    if(loLgotGroupId != null) loLgot.lgotGroupId = loLgotGroupId.value;
                    XMLItem loLgotGroupName = loInfo.findItem("LGOTGROUPNAME");
                    if(loLgotGroupName != null) loLgot.lgotGroupName = loLgotGroupName.value;
                    XMLItem loLgotId = loInfo.findItem("LGOTID");
                    if(loLgotId != null) loLgot.lgotId = loLgotId.value;
                    XMLItem loLgotCode = loInfo.findItem("LGOTCODE");
                    if(loLgotCode != null) loLgot.lgotCode = loLgotCode.value;
                    XMLItem loLgotName = loInfo.findItem("LGOTNAME");
                    if(loLgotName != null) loLgot.lgotName = loLgotName.value;
                    XMLItem loBDate = loInfo.findItem("BDATE");
                    if(loBDate != null) loLgot.bDate = RequestDateFormat.parse(loBDate.value);
                    XMLItem loFDate = loInfo.findItem("FDATE");
                    if(loFDate != null) loLgot.fDate = RequestDateFormat.parse(loFDate.value);
                    m_patientInfo.patientLgots.add(loLgot);
                }
            }

            XMLItem loPatientDispans = loPatientInfo.findItem("PATIENT_DISPANSLIST");
            if(loPatientDispans != null){
                // In this list only BDATE is a date; DEPNUM and DCODE stay text even when they
                // hold digits.
                m_patientInfo.patientDispans = new ArrayList<PatientDispans>();
                for(XMLItem loInfo : loPatientDispans.findItemList("PATIENT_DISPANSINFO")){
                    PatientDispans loDispans = new PatientDispans();
                    XMLItem loDispjId = loInfo.findItem("DISPJID");
                    if(loDispjId != null) loDispans.dispjId = loDispjId.value;
                    XMLItem loDgCode = loInfo.findItem("DGCODE");
                    if(loDgCode != null) loDispans.dgCode = loDgCode.value;
                    XMLItem loMkbCode = loInfo.findItem("MKBCODE");
                    if(loMkbCode != null) loDispans.mkbCode = loMkbCode.value;
                    XMLItem loDgName = loInfo.findItem("DGNAME");
                    if(loDgName != null) loDispans.dgName = loDgName.value;
                    XMLItem loBDate = loInfo.findItem("BDATE");
                    if(loBDate != null) loDispans.bDate = RequestDateFormat.parse(loBDate.value);
                    XMLItem loDepNum = loInfo.findItem("DEPNUM");
                    if(loDepNum != null) loDispans.depNum = loDepNum.value;
                    XMLItem loDepName = loInfo.findItem("DEPNAME");
                    if(loDepName != null) loDispans.depName = loDepName.value;
                    XMLItem loDCode = loInfo.findItem("DCODE");
                    if(loDCode != null) loDispans.dCode = loDCode.value;
                    XMLItem loDName = loInfo.findItem("DNAME");
                    if(loDName != null) loDispans.dName = loDName.value;
                    m_patientInfo.patientDispans.add(loDispans);
                 }
            }

            XMLItem loPatientExt = loPatientInfo.findItem("PATIENT_EXTINFO");
            if(loPatientExt != null){
                // ISIMPAIREDMOB is parsed as an integer, and the DATEIMPAIREDMOB date is stored in
                // the field named dateImpairedMod.
                m_patientInfo.patientExtInfo = new PatientExtInfo();
                XMLItem loSocId = loPatientExt.findItem("SOCID");
                if(loSocId != null) m_patientInfo.patientExtInfo.socId = loSocId.value;
                XMLItem loSocName = loPatientExt.findItem("SOCNAME");
                if(loSocName != null) m_patientInfo.patientExtInfo.socName = loSocName.value;
                XMLItem loIsImpairedMob = loPatientExt.findItem("ISIMPAIREDMOB");
                if(loIsImpairedMob != null) m_patientInfo.patientExtInfo.isImpairedMob = Integer.parseInt(loIsImpairedMob.value);
                XMLItem loDateImpairedMob = loPatientExt.findItem("DATEIMPAIREDMOB");
                if(loDateImpairedMob != null) m_patientInfo.patientExtInfo.dateImpairedMod = RequestDateFormat.parse(loDateImpairedMob.value);
            }
        }

        // The view block sits beside PATIENT_INFO, not inside it, so it is read even when no
        // patient data came back. Unlike the sections above, m_patientViewInfo is not replaced:
        // only the tags present overwrite its fields, and the rest keep their earlier values, 0 on
        // a fresh request.
        XMLItem loPatientViewInfo = imResponse.findItem("PATIENT_VIEWINFO");
        if(loPatientViewInfo != null){
            XMLItem loMainViewType = loPatientViewInfo.findItem("MAINVIEWTYPE");
            // Every view-type value must be an integer string. For example, MAINVIEWTYPE "2" sets
            // mainViewType to 2, while an empty value throws NumberFormatException.
            if(loMainViewType != null) m_patientViewInfo.mainViewType = Integer.parseInt(loMainViewType.value);
            XMLItem loPaspViewType = loPatientViewInfo.findItem("PASPVIEWTYPE");
            if(loPaspViewType != null) m_patientViewInfo.paspViewType = Integer.parseInt(loPaspViewType.value);
            XMLItem loAddrViewType = loPatientViewInfo.findItem("ADDRVIEWTYPE");
            if(loAddrViewType != null) m_patientViewInfo.addrViewType = Integer.parseInt(loAddrViewType.value);
            XMLItem loAddrRegViewType = loPatientViewInfo.findItem("ADDRREGVIEWTYPE");
            if(loAddrRegViewType != null) m_patientViewInfo.addrRegViewType = Integer.parseInt(loAddrRegViewType.value);
            XMLItem loPhoneViewType = loPatientViewInfo.findItem("PHONEVIEWTYPE");
            if(loPhoneViewType != null) m_patientViewInfo.phoneViewType = Integer.parseInt(loPhoneViewType.value);
            XMLItem loMailViewType = loPatientViewInfo.findItem("MAILVIEWTYPE");
            if(loMailViewType != null) m_patientViewInfo.mailViewType = Integer.parseInt(loMailViewType.value);
            XMLItem loWorkViewType = loPatientViewInfo.findItem("WORKVIEWTYPE");
            if(loWorkViewType != null) m_patientViewInfo.workViewType = Integer.parseInt(loWorkViewType.value);
            XMLItem loDiseaseViewType = loPatientViewInfo.findItem("DISEASEVIEWTYPE");
            if(loDiseaseViewType != null) m_patientViewInfo.diseaseViewType = Integer.parseInt(loDiseaseViewType.value);
        }
    }

    //Объекты класса
    public String pCode = "";
    /**
     * Created once with the request and filled in place by readResponseParams; getPatientInfo
     * hands out this same object, so callers see later reads on it.
     */
    private PatientInfo m_patientInfo = new PatientInfo();
    /**
     * Created once with the request; readResponseParams only overwrites individual fields of it
     * and never replaces the object.
     */
    private PatientViewInfo m_patientViewInfo = new PatientViewInfo();

    //Поддержка хранения объектов
    public class PatientInfo extends CustomCheckDataItem {
        /**
         * Section fields start null and are set only by readResponseParams, when the matching
         * block is present in the reply.
         */
        public PatientMainInfo patientMainInfo;
        public PatientContactInfo patientContactInfo;
        public PatientAddrInfo patientAddrInfo;
        public PatientAddrInfo patientAddrRegInfo;
        public PatientPaspInfo patientPaspInfo;
        public PatientNspInfo patientNspInfo;
        public PatientWorkInfo patientWorkInfo;
        /**
         * The lists are null until their container tag appears in the reply; patientResponsiebles
         * and patientDependents share one entry type.
         */
        public ArrayList <PatientResponsieble> patientResponsiebles;
        public ArrayList <PatientResponsieble> patientDependents;
        public ArrayList <PatientDisaese> patientDisaeses;
        public ArrayList <PatientDisability> patientDisabilities;
        public ArrayList <PatientLgot> patientLgots;
        public ArrayList <PatientDispans> patientDispans;
        public PatientExtInfo patientExtInfo;
    }

    /**
     * Main patient details. Text fields default to "" and the date to null, so an empty string
     * means the tag was either absent or sent empty.
     */
    public class PatientMainInfo extends CustomCheckDataItem {
        public String pCode = "";
        public String lastName = "";
        public String firstName = "";
        public String midName = "";
        public Date bDate = null;
        public String snils = "";
        public String gender = "";
        public String comment = "";
        public String foreignName = "";
        /**
         * Boxed Integer initialised to 0; the int from parseInt is auto-boxed on assignment.
         */
        public Integer personAge = 0;
    }

    /**
     * Contact details; the refuse flags are integers that stay 0 when the reply omits them.
     */
    public class PatientContactInfo extends CustomCheckDataItem {
        public String phone1 = "";
        public String phone2 = "";
        public String phone3 = "";
        public String email = "";
        public Integer refuseCall = 0;
        public Integer refuseSms = 0;
        public Integer refuseEmail = 0;
        public String rCode = "";
    }

    /**
     * Address fields, used for both the residence and the registration address; every field is
     * text with an empty default.
     */
    public class PatientAddrInfo extends CustomCheckDataItem {
        public String klCode = "";
        public String fullAddr = "";
        public String localityKlCode = "";
        public String localityAddr = "";
        public String region = "";
        public String city = "";
        public String streetName = "";
        public String house = "";
        public String build = "";
        public String corp = "";
        public String flat = "";
    }

    /**
     * Passport-style details; only paspDate is a Date, and it is null when absent.
     */
    public class PatientPaspInfo extends CustomCheckDataItem {
        public String paspType = "";
        public String paspSer = "";
        public String paspNum = "";
        public Date paspDate = null;
        public String paspPlace = "";
        public String paspDepCode = "";
        public String citizenship = "";
        public String birthPlace = "";
    }

    /**
     * Work and study details, all text with empty defaults.
     */
    public class PatientWorkInfo extends CustomCheckDataItem {
        public String workPlace = "";
        public String workPlaceId = "";
        public String profPost = "";
        public String profId = "";
        public String placeOfStudy = "";
        public String placeOfStudyId = "";
    }

    /**
     * bDate and fDate stay null unless the reply supplies them; the other fields are text.
     */
    public class PatientNspInfo extends CustomCheckDataItem {
        public String nsp = "";
        public String nspSer = "";
        public String nspNum = "";
        public Date bDate = null;
        public Date fDate = null;
        public String smo = "";
    }

    /**
     * One link to another patient by pCode, used for entries in both the responsible and the
     * dependent lists.
     */
    public class PatientResponsieble extends CustomCheckDataItem
    {
        public String pCode = "";
        public String relatType = "";
        public Integer rDefault = 0;
    }

    /**
     * Disease entry; isDeleted holds the integer from ISDELETED and defaults to 0.
     */
    public class PatientDisaese extends CustomCheckDataItem
    {
        public String disId = "";
        public String disName = "";
        public String disType = "";
        public Integer isDeleted = 0;
    }

    /**
     * Disability entry; the dates are null when absent and firstInLife is 0.
     */
    public class PatientDisability extends CustomCheckDataItem
    {
        public String disabilityId = "";
        public String groupId = "";
        public String groupName = "";
        public Date bDate = null;
        public Date fDate = null;
        public Integer firstInLife = 0;
    }

    /**
     * Lgot entry; all identifiers and names are text, plus two optional dates.
     */
    public class PatientLgot extends CustomCheckDataItem
    {
        public String lgId = "";
        public String lgotTypeId = "";
        public String lgotTypeName = "";
        public String lgotGroupId = "";
        public String lgotGroupName = "";
        public String lgotId = "";
        public String lgotCode = "";
        public String lgotName = "";
        public Date bDate = null;
        public Date fDate = null;
    }

    /**
     * Dispans entry with text codes and names and one optional date.
     */
    public class PatientDispans extends CustomCheckDataItem
    {
        public String dispjId = "";
        public String dgCode = "";
        public String mkbCode = "";
        public String dgName = "";
        public Date bDate = null;
        public String depNum = "";
        public String depName = "";
        public String dCode = "";
        public String dName = "";
    }

    /**
     * Extra patient data; dateImpairedMod holds the value read from DATEIMPAIREDMOB.
     */
    public class PatientExtInfo extends CustomCheckDataItem
    {
        public String socId = "";
        public String socName = "";
        public Integer isImpairedMob = 0;
        public Date dateImpairedMod = null;
    }

    /**
     * One integer per view tag in PATIENT_VIEWINFO. All default to 0, which is also what a caller
     * sees when the reply had no view block.
     */
    public class PatientViewInfo extends CustomCheckDataItem
    {
        public Integer mainViewType = 0;
        public Integer paspViewType = 0;
        public Integer addrViewType = 0;
        public Integer addrRegViewType = 0;
        public Integer phoneViewType = 0;
        public Integer mailViewType = 0;
        public Integer workViewType = 0;
        public Integer diseaseViewType = 0;
    }
}
