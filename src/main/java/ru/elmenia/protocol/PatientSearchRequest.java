/*
 * Builds a patient search message from four query fields and turns the reply into a list of nested
 * record objects. The inherited request machinery calls writeRequestParams to put LASTNAME,
 * FIRSTNAME, MIDNAME and BDATE under the request root, and calls readResponseParams to walk every
 * PATIENT_INFO node of the reply. getMessageCode supplies the fixed PATIENT_SEARCH code. Each
 * reply node becomes one PatientInfo whose sections are the inner record classes below, filled tag
 * by tag. Results pile up in patientInfos, which callers read through getPatientInfos once the
 * response has been read.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Callers set the public query fields before the request is written, and the same instance then
 * holds the parsed results, so one object carries one search from query to answer.
 */
public class PatientSearchRequest extends CustomProtocolRequest
{
    //Запросные поля
    public String lastName = "";
    public String firstName = "";
    public String midName = "";
    /**
     * This is the only query field that may be null; it is formatted with RequestDateFormat when
     * written, so leaving it unset passes null into that XMLItem constructor.
     */
    public Date bDate = null;

    /**
     * Holds one PatientInfo per parsed PATIENT_INFO node. Nothing here clears it, so reading a
     * second response through the same instance appends to the earlier results.
     */
    private ArrayList<PatientInfo> patientInfos = new ArrayList<>();

    /**
     * Returns the live list, not a copy: changes a caller makes are seen by this request, and
     * later reads append to the list the caller already holds.
     */
    public ArrayList<PatientInfo> getPatientInfos()
    {
        return patientInfos;
    }

    /**
     * The inner classes here are non-static, so each instance is tied to an enclosing
     * PatientSearchRequest; readResponseParams creates them from its own instance, while other
     * code would need outerRequest.new PatientMainInfo(). Fields absent from the reply keep these
     * defaults: empty strings, a null date and 0 for the Integer.
     */
    public class PatientMainInfo extends CustomCheckDataItem
    {
        public String pCode = "";
        public String lastName = "";
        public String firstName = "";
        public String midName = "";
        /**
         * Filled by parsing the BDATE tag with RequestDateFormat; stays null when the tag is
         * absent.
         */
        public Date bDate = null;
        public String snils = "";
        public String gender = "";
        public String comment = "";
        public String foreignName = "";
        /**
         * Parsed with Integer.parseInt, so a PERSONAGE tag holding "42" gives 42, while an empty
         * or non-numeric value throws NumberFormatException out of readResponseParams.
         */
        public Integer personAge = 0;
    }

    /**
     * Fields come from PATIENT_CONTACTINFO; the three refuse flags are Integers parsed from their
     * tags and keep 0 when a tag is missing.
     */
    public class PatientContactInfo extends CustomCheckDataItem
    {
        public String phone1 = "";
        public String phone2 = "";
        public String phone3 = "";
        public String email = "";
        public Integer refuseCall = 0;
        public Integer refuseSms = 0;
        /**
         * Filled from the REFUSEMAIL tag, whose spelling differs from the field name.
         */
        public Integer refuseEmail = 0;
        public String rCode = "";
    }

    /**
     * The same type holds both the PATIENT_ADDRINFO and the PATIENT_ADDRREGINFO sections, read
     * with identical child tag names, so a change to its fields has to be mirrored in both parsing
     * blocks.
     */
    public class PatientAddrInfo extends CustomCheckDataItem
    {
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
     * Built from PATIENT_PASPINFO; paspDate is the one field parsed as a date, the rest are copied
     * as text.
     */
    public class PatientPaspInfo extends CustomCheckDataItem
    {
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
     * All six fields are copied as plain text from PATIENT_WORKINFO; none is parsed.
     */
    public class PatientWorkInfo extends CustomCheckDataItem
    {
        public String workPlace = "";
        public String workPlaceId = "";
        public String profPost = "";
        public String profId = "";
        public String placeOfStudy = "";
        public String placeOfStudyId = "";
    }

    /**
     * Built from PATIENT_NSPINFO; BDATE and FDATE are both parsed with RequestDateFormat, so bad
     * text in either tag aborts the read.
     */
    public class PatientNspInfo extends CustomCheckDataItem
    {
        public String nsp = "";
        public String nspSer = "";
        public String nspNum = "";
        public Date bDate = null;
        public Date fDate = null;
        public String smo = "";
    }

    /**
     * Used for both the responsible list and the dependents list; rDefault is read from a tag
     * named DEFAULT and parsed as an Integer.
     */
    public class PatientResponsieble extends CustomCheckDataItem
    {
        public String pCode = "";
        public String relatType = "";
        public Integer rDefault = 0;
    }

    /**
     * One per PATIENT_DISEASESINFO child; isDeleted is parsed from ISDELETED, and items are kept
     * in the list whatever its value.
     */
    public class PatientDisaese extends CustomCheckDataItem
    {
        public String disId = "";
        public String disName = "";
        public String disType = "";
        public Integer isDeleted = 0;
    }

    /**
     * One per PATIENT_DISABILITYINFO child, with BDATE, FDATE and FIRSTINLIFE parsed and the ids
     * and group name copied as text.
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
     * One per PATIENT_LGOTINFO child: eight text fields plus two dates parsed from BDATE and
     * FDATE.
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
     * One per PATIENT_DISPANSINFO child; only bDate is parsed, every other field is copied as
     * text.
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
     * Built from PATIENT_EXTINFO; ISIMPAIREDMOB is parsed as an Integer and DATEIMPAIREDMOB as a
     * date.
     */
    public class PatientExtInfo extends CustomCheckDataItem
    {
        public String socId = "";
        public String socName = "";
        public Integer isImpairedMob = 0;
        public Date dateImpairedMod = null;
    }

    /**
     * Aggregates one reply node. A section whose tag is missing stays null, while a list container
     * present with no children yields an empty list, so callers must null-check each reference.
     * For example, a node holding only PATIENT_MAININFO gives a PatientInfo whose other thirteen
     * references are null.
     */
    public class PatientInfo extends CustomCheckDataItem
    {
        public PatientMainInfo patientMainInfo;
        public PatientContactInfo patientContactInfo;
        public PatientAddrInfo patientAddrInfo;
        /**
         * Same type as patientAddrInfo but filled from the PATIENT_ADDRREGINFO section.
         */
        public PatientAddrInfo patientAddrRegInfo;
        public PatientPaspInfo patientPaspInfo;
        public PatientWorkInfo patientWorkInfo;
        public PatientNspInfo patientNspInfo;
        public ArrayList<PatientResponsieble> patientResponsiebles;
        /**
         * Reuses PatientResponsieble; filled from the PATIENT_DEPENDETS container and its
         * PATIENT_DEPENDETINFO items.
         */
        public ArrayList<PatientResponsieble> patientDependents;
        public ArrayList<PatientDisaese> patientDisaeses;
        public ArrayList<PatientDisability> patientDisabilities;
        public ArrayList<PatientLgot> patientLgots;
        public ArrayList<PatientDispans> patientDispans;
        public PatientExtInfo patientExtInfo;
    }

    /**
     * Passes both controllers straight to the base class; this class keeps no reference of its own
     * to them.
     */
    public PatientSearchRequest(SchedController schedController, ImageController imageController)
    {
        super(schedController, imageController);
    }

    /**
     * Adds the four query fields as children of requestRoot in one addItems call; BDATE is the
     * only one formatted, using the inherited RequestDateFormat that readResponseParams also uses
     * to parse reply dates.
     */
    @Override
    public void writeRequestParams(XMLItem requestRoot)
    {
        // The same true flag is passed to all four items, so they are all marked alike.
        Boolean bMandatory = true;
        requestRoot.addItems(
                new XMLItem("LASTNAME", lastName, bMandatory),
                new XMLItem("FIRSTNAME", firstName, bMandatory),
                new XMLItem("MIDNAME", midName, bMandatory),
                new XMLItem("BDATE", bDate, RequestDateFormat, bMandatory)
        );
    }

    /**
     * Looks up each known section in every PATIENT_INFO node. Date tags go through
     * RequestDateFormat.parse, which throws the declared ParseException; integer tags go through
     * Integer.parseInt, which throws the unchecked NumberFormatException. Either one ends the loop
     * partway: patients already added stay in patientInfos and the one being built is dropped,
     * since it is added only at the end of its iteration.
     */
    @Override
    public void readResponseParams(XMLItem responseRoot) throws ParseException
    {
        // Each PATIENT_INFO node under the root yields one PatientInfo, even when none of its
        // sections are present.
        for (XMLItem iPatientInfoNode : responseRoot.findItemList("PATIENT_INFO"))
        {
            // Starts with every section null; only sections found below are instantiated.
            PatientInfo patientInfo = new PatientInfo();

            // When findItem returns null the whole block is skipped and patientMainInfo stays
            // null.
            XMLItem patientMainInfoNode = iPatientInfoNode.findItem("PATIENT_MAININFO");
            if (patientMainInfoNode != null)
            {
                patientInfo.patientMainInfo = new PatientMainInfo();
                XMLItem iMainNode;
                // Each line looks up one child tag and copies its text only when present, so a
                // missing tag keeps the default rather than overwriting it with null.
                iMainNode = patientMainInfoNode.findItem("PCODE"); if (iMainNode != null) patientInfo.patientMainInfo.pCode = iMainNode.value;
                iMainNode = patientMainInfoNode.findItem("LASTNAME"); if (iMainNode != null) patientInfo.patientMainInfo.lastName = iMainNode.value;
                iMainNode = patientMainInfoNode.findItem("FIRSTNAME"); if (iMainNode != null) patientInfo.patientMainInfo.firstName = iMainNode.value;
                iMainNode = patientMainInfoNode.findItem("MIDNAME"); if (iMainNode != null) patientInfo.patientMainInfo.midName = iMainNode.value;
                // A present BDATE tag must match RequestDateFormat; empty text makes parse throw
                // rather than leaving bDate null.
                iMainNode = patientMainInfoNode.findItem("BDATE"); if (iMainNode != null) patientInfo.patientMainInfo.bDate = RequestDateFormat.parse(iMainNode.value);
                iMainNode = patientMainInfoNode.findItem("SNILS"); if (iMainNode != null) patientInfo.patientMainInfo.snils = iMainNode.value;
                iMainNode = patientMainInfoNode.findItem("GENDER"); if (iMainNode != null) patientInfo.patientMainInfo.gender = iMainNode.value;
                iMainNode = patientMainInfoNode.findItem("COMMENT"); if (iMainNode != null) patientInfo.patientMainInfo.comment = iMainNode.value;
                iMainNode = patientMainInfoNode.findItem("FOREIGNNAME"); if (iMainNode != null) patientInfo.patientMainInfo.foreignName = iMainNode.value;
                // Example: PERSONAGE with text "7" sets personAge to 7, while "7 " with a trailing
                // space throws NumberFormatException because parseInt does not trim.
                iMainNode = patientMainInfoNode.findItem("PERSONAGE"); if (iMainNode != null) patientInfo.patientMainInfo.personAge = Integer.parseInt(iMainNode.value);
            }

            XMLItem patientContactInfoNode = iPatientInfoNode.findItem("PATIENT_CONTACTINFO");
            if (patientContactInfoNode != null)
            {
                patientInfo.patientContactInfo = new PatientContactInfo();
                XMLItem iContactNode;
                iContactNode = patientContactInfoNode.findItem("PHONE1"); if (iContactNode != null) patientInfo.patientContactInfo.phone1 = iContactNode.value;
                iContactNode = patientContactInfoNode.findItem("PHONE2"); if (iContactNode != null) patientInfo.patientContactInfo.phone2 = iContactNode.value;
                iContactNode = patientContactInfoNode.findItem("PHONE3"); if (iContactNode != null) patientInfo.patientContactInfo.phone3 = iContactNode.value;
                iContactNode = patientContactInfoNode.findItem("EMAIL"); if (iContactNode != null) patientInfo.patientContactInfo.email = iContactNode.value;
                // The three refuse flags are parsed as integers; a present tag with empty text
                // throws instead of keeping the default 0.
                iContactNode = patientContactInfoNode.findItem("REFUSECALL"); if (iContactNode != null) patientInfo.patientContactInfo.refuseCall = Integer.parseInt(iContactNode.value);
                iContactNode = patientContactInfoNode.findItem("REFUSESMS"); if (iContactNode != null) patientInfo.patientContactInfo.refuseSms = Integer.parseInt(iContactNode.value);
                // The REFUSEMAIL tag lands in refuseEmail; renaming either side breaks the
                // mapping.
                iContactNode = patientContactInfoNode.findItem("REFUSEMAIL"); if (iContactNode != null) patientInfo.patientContactInfo.refuseEmail = Integer.parseInt(iContactNode.value);
                iContactNode = patientContactInfoNode.findItem("RCODE"); if (iContactNode != null) patientInfo.patientContactInfo.rCode = iContactNode.value;
            }

            XMLItem patientAddrInfoNode = iPatientInfoNode.findItem("PATIENT_ADDRINFO");
            if (patientAddrInfoNode != null)
            {
                patientInfo.patientAddrInfo = new PatientAddrInfo();
                XMLItem iAddrInfoNode;
                iAddrInfoNode = patientAddrInfoNode.findItem("KLCODE"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.klCode = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("FULLADDR"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.fullAddr = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("LOCALITYKLCODE"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.localityKlCode = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("LOCALITYADDR"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.localityAddr = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("REGION"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.region = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("CITY"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.city = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("STREETNAME"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.streetName = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("HOUSE"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.house = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("BUILD"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.build = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("CORP"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.corp = iAddrInfoNode.value;
                iAddrInfoNode = patientAddrInfoNode.findItem("FLAT"); if (iAddrInfoNode != null) patientInfo.patientAddrInfo.flat = iAddrInfoNode.value;
            }

            XMLItem patientAddrRegInfoNode = iPatientInfoNode.findItem("PATIENT_ADDRREGINFO");
            if (patientAddrRegInfoNode != null)
            {
                // A fresh PatientAddrInfo separate from patientAddrInfo, so the two addresses
                // never share fields even though the child tags are named the same.
                patientInfo.patientAddrRegInfo = new PatientAddrInfo();
                XMLItem iAddrRegInfoNode;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("KLCODE"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.klCode = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("FULLADDR"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.fullAddr = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("LOCALITYKLCODE"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.localityKlCode = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("LOCALITYADDR"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.localityAddr = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("REGION"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.region = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("CITY"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.city = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("STREETNAME"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.streetName = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("HOUSE"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.house = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("BUILD"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.build = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("CORP"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.corp = iAddrRegInfoNode.value;
                iAddrRegInfoNode = patientAddrRegInfoNode.findItem("FLAT"); if (iAddrRegInfoNode != null) patientInfo.patientAddrRegInfo.flat = iAddrRegInfoNode.value;
            }

            XMLItem patientPaspInfoNode = iPatientInfoNode.findItem("PATIENT_PASPINFO");
            if (patientPaspInfoNode != null)
            {
                patientInfo.patientPaspInfo = new PatientPaspInfo();
                XMLItem iPaspInfoNode;

                iPaspInfoNode = patientPaspInfoNode.findItem("PASPTYPE"); if (iPaspInfoNode != null) patientInfo.patientPaspInfo.paspType = iPaspInfoNode.value;
                iPaspInfoNode = patientPaspInfoNode.findItem("PASPSER"); if (iPaspInfoNode != null) patientInfo.patientPaspInfo.paspSer = iPaspInfoNode.value;
                iPaspInfoNode = patientPaspInfoNode.findItem("PASPNUM"); if (iPaspInfoNode != null) patientInfo.patientPaspInfo.paspNum = iPaspInfoNode.value;
                // PASPDATE is the only tag in this section parsed as a date.
                iPaspInfoNode = patientPaspInfoNode.findItem("PASPDATE"); if (iPaspInfoNode != null) patientInfo.patientPaspInfo.paspDate = RequestDateFormat.parse(iPaspInfoNode.value);
                iPaspInfoNode = patientPaspInfoNode.findItem("PASPPLACE"); if (iPaspInfoNode != null) patientInfo.patientPaspInfo.paspPlace = iPaspInfoNode.value;
                iPaspInfoNode = patientPaspInfoNode.findItem("PASPDEPCODE"); if (iPaspInfoNode != null) patientInfo.patientPaspInfo.paspDepCode = iPaspInfoNode.value;
                iPaspInfoNode = patientPaspInfoNode.findItem("CITIZENSHIP"); if (iPaspInfoNode != null) patientInfo.patientPaspInfo.citizenship = iPaspInfoNode.value;
                iPaspInfoNode = patientPaspInfoNode.findItem("BIRTHPLACE"); if (iPaspInfoNode != null) patientInfo.patientPaspInfo.birthPlace = iPaspInfoNode.value;
            }

            XMLItem patientWorkInfoNode = iPatientInfoNode.findItem("PATIENT_WORKINFO");
            if (patientWorkInfoNode != null)
            {
                // This block involves no parsing, so values are stored exactly as received.
                patientInfo.patientWorkInfo = new PatientWorkInfo();
                XMLItem iWorkInfoNode;

                iWorkInfoNode = patientWorkInfoNode.findItem("WORKPLACE"); if (iWorkInfoNode != null) patientInfo.patientWorkInfo.workPlace = iWorkInfoNode.value;
                iWorkInfoNode = patientWorkInfoNode.findItem("WORKPLACEID"); if (iWorkInfoNode != null) patientInfo.patientWorkInfo.workPlaceId = iWorkInfoNode.value;
                iWorkInfoNode = patientWorkInfoNode.findItem("PROFPOST"); if (iWorkInfoNode != null) patientInfo.patientWorkInfo.profPost = iWorkInfoNode.value;
                iWorkInfoNode = patientWorkInfoNode.findItem("PROFID"); if (iWorkInfoNode != null) patientInfo.patientWorkInfo.profId = iWorkInfoNode.value;
                iWorkInfoNode = patientWorkInfoNode.findItem("PLACEOFSTUDY"); if (iWorkInfoNode != null) patientInfo.patientWorkInfo.placeOfStudy = iWorkInfoNode.value;
                iWorkInfoNode = patientWorkInfoNode.findItem("PLACEOFSTUDYID"); if (iWorkInfoNode != null) patientInfo.patientWorkInfo.placeOfStudyId = iWorkInfoNode.value;
            }

            XMLItem patientNspInfoNode = iPatientInfoNode.findItem("PATIENT_NSPINFO");
            if (patientNspInfoNode != null)
            {
                patientInfo.patientNspInfo = new PatientNspInfo();
                XMLItem iNspInfoNode;

                iNspInfoNode = patientNspInfoNode.findItem("NSP"); if (iNspInfoNode != null) patientInfo.patientNspInfo.nsp = iNspInfoNode.value;
                iNspInfoNode = patientNspInfoNode.findItem("NSPSER"); if (iNspInfoNode != null) patientInfo.patientNspInfo.nspSer = iNspInfoNode.value;
                iNspInfoNode = patientNspInfoNode.findItem("NSPNUM"); if (iNspInfoNode != null) patientInfo.patientNspInfo.nspNum = iNspInfoNode.value;
                // BDATE and FDATE are parsed independently; one can be set while the other stays
                // null when its tag is absent.
                iNspInfoNode = patientNspInfoNode.findItem("BDATE"); if (iNspInfoNode != null) patientInfo.patientNspInfo.bDate = RequestDateFormat.parse(iNspInfoNode.value);
                iNspInfoNode = patientNspInfoNode.findItem("FDATE"); if (iNspInfoNode != null) patientInfo.patientNspInfo.fDate = RequestDateFormat.parse(iNspInfoNode.value);
                iNspInfoNode = patientNspInfoNode.findItem("SMO"); if (iNspInfoNode != null) patientInfo.patientNspInfo.smo = iNspInfoNode.value;
            }

            // List sections follow a two-level layout: a container tag holding repeated item tags.
            XMLItem patientResponsiblesNode = iPatientInfoNode.findItem("PATIENT_RESPONSIBLES");
            if (patientResponsiblesNode != null)
            {
                // The list is created as soon as the container exists, so a container with no
                // PATIENT_RESPONSIBLEINFO children gives an empty list, distinct from null when
                // the container itself is absent.
                patientInfo.patientResponsiebles = new ArrayList<>();

                for (XMLItem iResponsible : patientResponsiblesNode.findItemList("PATIENT_RESPONSIBLEINFO"))
                {
                    PatientResponsieble patientResponsieble = new PatientResponsieble();

                    // Each item gets a fresh object, so entries never share state; missing child
                    // tags keep the defaults.
                    XMLItem iResponsibleNode = iResponsible.findItem("PCODE"); if (iResponsibleNode != null) patientResponsieble.pCode = iResponsibleNode.value;
                    iResponsibleNode = iResponsible.findItem("RELATTYPE"); if (iResponsibleNode != null) patientResponsieble.relatType = iResponsibleNode.value;
                    // Text "1" in DEFAULT gives rDefault 1; empty text throws.
                    iResponsibleNode = iResponsible.findItem("DEFAULT"); if (iResponsibleNode != null) patientResponsieble.rDefault = Integer.parseInt(iResponsibleNode.value);

                    patientInfo.patientResponsiebles.add(patientResponsieble);
                }
            }

            // The tags are looked up as PATIENT_DEPENDETS and PATIENT_DEPENDETINFO; a reply
            // spelling them otherwise leaves patientDependents null.
            XMLItem patientDependentsNode = iPatientInfoNode.findItem("PATIENT_DEPENDETS");
            if (patientDependentsNode != null)
            {
                patientInfo.patientDependents = new ArrayList<>();

                for (XMLItem iDependent : patientDependentsNode.findItemList("PATIENT_DEPENDETINFO"))
                {
                    // Dependents are read with the same three tags as responsibles and into the
                    // same type.
                    PatientResponsieble patientDependet = new PatientResponsieble();

                    XMLItem iDependentNode = iDependent.findItem("PCODE"); if (iDependentNode != null) patientDependet.pCode = iDependentNode.value;
                    iDependentNode = iDependent.findItem("RELATTYPE"); if (iDependentNode != null) patientDependet.relatType = iDependentNode.value;
                    iDependentNode = iDependent.findItem("DEFAULT"); if (iDependentNode != null) patientDependet.rDefault = Integer.parseInt(iDependentNode.value);

                    patientInfo.patientDependents.add(patientDependet);
                }
            }

            XMLItem patientDisaesesNode = iPatientInfoNode.findItem("PATIENT_DISEASES");
            if (patientDisaesesNode != null)
            {
                patientInfo.patientDisaeses = new ArrayList<>();

                for (XMLItem iDisaese : patientDisaesesNode.findItemList("PATIENT_DISEASESINFO"))
                {
                    PatientDisaese patientDisaese = new PatientDisaese();

                    XMLItem iDisaeseNode = iDisaese.findItem("DISID"); if (iDisaeseNode != null) patientDisaese.disId = iDisaeseNode.value;
                    iDisaeseNode = iDisaese.findItem("DISNAME"); if (iDisaeseNode != null) patientDisaese.disName = iDisaeseNode.value;
                    iDisaeseNode = iDisaese.findItem("DISTYPE"); if (iDisaeseNode != null) patientDisaese.disType = iDisaeseNode.value;
                    // ISDELETED is only stored; every disease item is added whatever its value.
                    iDisaeseNode = iDisaese.findItem("ISDELETED"); if (iDisaeseNode != null) patientDisaese.isDeleted = Integer.parseInt(iDisaeseNode.value);

                    patientInfo.patientDisaeses.add(patientDisaese);
                }
            }

            // Container PATIENT_DISABILITYS holds PATIENT_DISABILITYINFO items.
            XMLItem patientDisabilitiesNode = iPatientInfoNode.findItem("PATIENT_DISABILITYS");
            if (patientDisabilitiesNode != null)
            {
                patientInfo.patientDisabilities = new ArrayList<>();

                for (XMLItem iDisability : patientDisabilitiesNode.findItemList("PATIENT_DISABILITYINFO"))
                {
                    PatientDisability patientDisability = new PatientDisability();

                    XMLItem iDisabilityNode = iDisability.findItem("DISABILITYID"); if (iDisabilityNode != null) patientDisability.disabilityId = iDisabilityNode.value;
                    iDisabilityNode = iDisability.findItem("GROUPID"); if (iDisabilityNode != null) patientDisability.groupId = iDisabilityNode.value;
                    iDisabilityNode = iDisability.findItem("GROUPNAME"); if (iDisabilityNode != null) patientDisability.groupName = iDisabilityNode.value;
                    iDisabilityNode = iDisability.findItem("BDATE"); if (iDisabilityNode != null) patientDisability.bDate = RequestDateFormat.parse(iDisabilityNode.value);
                    iDisabilityNode = iDisability.findItem("FDATE"); if (iDisabilityNode != null) patientDisability.fDate = RequestDateFormat.parse(iDisabilityNode.value);
                    // FIRSTINLIFE is parsed as an Integer; a missing tag leaves 0.
                    iDisabilityNode = iDisability.findItem("FIRSTINLIFE"); if (iDisabilityNode != null) patientDisability.firstInLife = Integer.parseInt(iDisabilityNode.value);

                    patientInfo.patientDisabilities.add(patientDisability);
                }
            }

            XMLItem patientLgotListNode = iPatientInfoNode.findItem("PATIENT_LGOTLIST");
            if (patientLgotListNode != null)
            {
                patientInfo.patientLgots = new ArrayList<>();

                for (XMLItem iLgot : patientLgotListNode.findItemList("PATIENT_LGOTINFO"))
                {
                    PatientLgot patientLgot = new PatientLgot();

                    XMLItem iLgotNode = iLgot.findItem("LGID"); if (iLgotNode != null) patientLgot.lgId = iLgotNode.value;
                    iLgotNode = iLgot.findItem("LGOTTYPEID"); if (iLgotNode != null) patientLgot.lgotTypeId = iLgotNode.value;
                    iLgotNode = iLgot.findItem("LGOTTYPENAME"); if (iLgotNode != null) patientLgot.lgotTypeName = iLgotNode.value;
                    iLgotNode = iLgot.findItem("LGOTGROUPID"); if (iLgotNode != null) patientLgot.lgotGroupId = iLgotNode.value;
                    iLgotNode = iLgot.findItem("LGOTGROUPNAME"); if (iLgotNode != null) patientLgot.lgotGroupName = iLgotNode.value;
                    iLgotNode = iLgot.findItem("LGOTID"); if (iLgotNode != null) patientLgot.lgotId = iLgotNode.value;
                    iLgotNode = iLgot.findItem("LGOTCODE"); if (iLgotNode != null) patientLgot.lgotCode = iLgotNode.value;
                    iLgotNode = iLgot.findItem("LGOTNAME"); if (iLgotNode != null) patientLgot.lgotName = iLgotNode.value;
                    // Example: a bad FDATE on the third item throws after two items were already
                    // added to patientLgots, but that list belongs to a patientInfo that is then
                    // never added to patientInfos.
                    iLgotNode = iLgot.findItem("BDATE"); if (iLgotNode != null) patientLgot.bDate = RequestDateFormat.parse(iLgotNode.value);
                    iLgotNode = iLgot.findItem("FDATE"); if (iLgotNode != null) patientLgot.fDate = RequestDateFormat.parse(iLgotNode.value);

                    patientInfo.patientLgots.add(patientLgot);
                }
            }

            XMLItem patientDispansListNode = iPatientInfoNode.findItem("PATIENT_DISPANSLIST");
            if (patientDispansListNode != null)
            {
                // patientDispans here is the list field; the local of the same name inside the
                // loop is a single item.
                patientInfo.patientDispans = new ArrayList<>();

                for (XMLItem iDispans : patientDispansListNode.findItemList("PATIENT_DISPANSINFO"))
                {
                    PatientDispans patientDispans = new PatientDispans();

                    XMLItem iDispansNode = iDispans.findItem("DISPJID"); if (iDispansNode != null) patientDispans.dispjId = iDispansNode.value;
                    iDispansNode = iDispans.findItem("DGCODE"); if (iDispansNode != null) patientDispans.dgCode = iDispansNode.value;
                    iDispansNode = iDispans.findItem("MKBCODE"); if (iDispansNode != null) patientDispans.mkbCode = iDispansNode.value;
                    iDispansNode = iDispans.findItem("DGNAME"); if (iDispansNode != null) patientDispans.dgName = iDispansNode.value;
                    iDispansNode = iDispans.findItem("BDATE"); if (iDispansNode != null) patientDispans.bDate = RequestDateFormat.parse(iDispansNode.value);
                    iDispansNode = iDispans.findItem("DEPNUM"); if (iDispansNode != null) patientDispans.depNum = iDispansNode.value;
                    iDispansNode = iDispans.findItem("DEPNAME"); if (iDispansNode != null) patientDispans.depName = iDispansNode.value;
                    iDispansNode = iDispans.findItem("DCODE"); if (iDispansNode != null) patientDispans.dCode = iDispansNode.value;
                    iDispansNode = iDispans.findItem("DNAME"); if (iDispansNode != null) patientDispans.dName = iDispansNode.value;

                    patientInfo.patientDispans.add(patientDispans);
                }
            }

            XMLItem patientExtInfoNode = iPatientInfoNode.findItem("PATIENT_EXTINFO");
            if (patientExtInfoNode != null)
            {
                patientInfo.patientExtInfo = new PatientExtInfo();
                XMLItem iExtInfoNode;

                iExtInfoNode = patientExtInfoNode.findItem("SOCID"); if (iExtInfoNode != null) patientInfo.patientExtInfo.socId = iExtInfoNode.value;
                iExtInfoNode = patientExtInfoNode.findItem("SOCNAME"); if (iExtInfoNode != null) patientInfo.patientExtInfo.socName = iExtInfoNode.value;
                iExtInfoNode = patientExtInfoNode.findItem("ISIMPAIREDMOB"); if (iExtInfoNode != null) patientInfo.patientExtInfo.isImpairedMob = Integer.parseInt(iExtInfoNode.value);
                // DATEIMPAIREDMOB is parsed into the field named dateImpairedMod.
                iExtInfoNode = patientExtInfoNode.findItem("DATEIMPAIREDMOB"); if (iExtInfoNode != null) patientInfo.patientExtInfo.dateImpairedMod = RequestDateFormat.parse(iExtInfoNode.value);
            }

            // Added only after every section has parsed, so patientInfos never holds a half-read
            // patient.
            patientInfos.add(patientInfo);
        }
    }

    /**
     * Returns the fixed code for this message type to the inherited request handling; it goes with
     * the tag layout written and read above.
     */
    @Override
    public String getMessageCode()
    {
        return "PATIENT_SEARCH";
    }
}
