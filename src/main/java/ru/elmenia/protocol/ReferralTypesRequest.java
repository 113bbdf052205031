/*
 * Fetches the list of referral types and turns the reply into one settings record per type.
 * writeRequestParams writes refTypeIn and extpCode as REFTYPEIN and EXTPCODE. readResponseParams
 * reads each REF element of the success reply into a ReferralTypesItem holding the type code, its
 * name, two list strings and a set of integer settings. Results accumulate in referralTypesItems,
 * exposed by getReferralTypesItems, and the exchange is labelled REFERRAL_TYPES. A tag missing
 * from a REF element leaves that setting at its default of 0 or empty string.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * The parsed list is this request's only private state. readResponseParams appends to it on each
 * call, and nothing here clears it.
 */
public class ReferralTypesRequest extends CustomProtocolRequest {

    /**
     * Filter values sent as they are. Both default to empty and both are always written, unlike
     * the optional dates of ReferralSearchRequest.
     */
    public String refTypeIn = "";
    public String extpCode = "";

    private ArrayList<ReferralTypesItem> referralTypesItems = new ArrayList<>();

    public ReferralTypesRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    /**
     * Returns the list field itself rather than a copy, so caller edits change this request's
     * results.
     */
    public ArrayList<ReferralTypesItem> getReferralTypesItems() {
        return referralTypesItems;
    }

    @Override
    public void writeRequestParams(XMLItem requestXMLItem) {
        // Both elements are added in one call, REFTYPEIN before EXTPCODE, each with the third
        // constructor argument set to true.
        requestXMLItem.addItems(
                new XMLItem("REFTYPEIN", refTypeIn, true),
                new XMLItem("EXTPCODE", extpCode, true));
    }

    @Override
    public void readResponseParams(XMLItem successXMLItem) throws ParseException {
        // Each REF child of the success item yields exactly one ReferralTypesItem, appended in
        // reply order.
        ArrayList<XMLItem> referralXMLItems = successXMLItem.findItemList("REF");

        for(XMLItem referralXMLItem: referralXMLItems) {
            // ReferralTypesItem is a non-static inner class, so this creation is bound to the
            // enclosing request and each item holds a reference to it.
            ReferralTypesItem referralTypesItem = new ReferralTypesItem();

            // Tags are copied only when present. Worked case: a REF holding REFTYPE "7" and
            // USESCHEM "1" gives refType "7" and useSchem 1. rTypeName, refGoalList and departList
            // stay empty, and every other setting stays 0.
            if(referralXMLItem != null) {
                XMLItem refTypeXMLItem = referralXMLItem.findItem("REFTYPE");
                if(refTypeXMLItem != null) {
                    referralTypesItem.refType = refTypeXMLItem.value;
                }

                XMLItem rTypeNameXMLItem = referralXMLItem.findItem("RTYPENAME");
                if(rTypeNameXMLItem != null) {
                    referralTypesItem.rTypeName = rTypeNameXMLItem.value;
                }

                XMLItem refGoalListXMLItem = referralXMLItem.findItem("REFGOALLIST");
                if(refGoalListXMLItem != null) {
                    // REFGOALLIST and DEPARTLIST are kept as the raw strings from the reply;
                    // nothing here splits or checks them.
                    referralTypesItem.refGoalList = refGoalListXMLItem.value;
                }

                XMLItem departListXMLItem = referralXMLItem.findItem("DEPARTLIST");
                if(departListXMLItem != null) {
                    referralTypesItem.departList = departListXMLItem.value;
                }

                XMLItem useSchemXMLItem = referralXMLItem.findItem("USESCHEM");
                if(useSchemXMLItem != null) {
                    // Every setting from USESCHEM on is numeric and goes through Integer.parseInt,
                    // which throws NumberFormatException on blank or non-numeric text. The
                    // exception leaves readResponseParams, and the item being built is never
                    // added. Items from earlier REF elements stay in the list.
                    referralTypesItem.useSchem = Integer.parseInt(useSchemXMLItem.value);
                }

                XMLItem useDiagnXMLItem = referralXMLItem.findItem("USEDIAGN");
                if(useDiagnXMLItem != null) {
                    referralTypesItem.useDiagn = Integer.parseInt(useDiagnXMLItem.value);
                }

                XMLItem useOrganIdXMLItem = referralXMLItem.findItem("USEORGANID");
                if(useOrganIdXMLItem != null) {
                    referralTypesItem.useOrganId = Integer.parseInt(useOrganIdXMLItem.value);
                }

                XMLItem useRunTimeXMLItem = referralXMLItem.findItem("USERUNTIME");
                if(useRunTimeXMLItem != null) {
                    referralTypesItem.useRunTime = Integer.parseInt(useRunTimeXMLItem.value);
                }

                XMLItem planDateTypeXMLItem = referralXMLItem.findItem("PLANDATETYPE");
                if(planDateTypeXMLItem != null) {
                    referralTypesItem.planDateType = Integer.parseInt(planDateTypeXMLItem.value);
                }

                XMLItem extMedicalXMLItem = referralXMLItem.findItem("EXTMEDICAL");
                if(extMedicalXMLItem != null) {
                    referralTypesItem.extMedical = Integer.parseInt(extMedicalXMLItem.value);
                }

                XMLItem multyDepartXMLItem = referralXMLItem.findItem("MULTYDEPART");
                if(multyDepartXMLItem != null) {
                    referralTypesItem.multyDepart = Integer.parseInt(multyDepartXMLItem.value);
                }

                XMLItem statDirXMLItem = referralXMLItem.findItem("STATDIR");
                if(statDirXMLItem != null) {
                    referralTypesItem.statDir = Integer.parseInt(statDirXMLItem.value);
                }

                XMLItem useToFilialXMLItem = referralXMLItem.findItem("USETOFILIAL");
                if(useToFilialXMLItem != null) {
                    referralTypesItem.useToFilial = Integer.parseInt(useToFilialXMLItem.value);
                }

                XMLItem useDiagTextXMLItem = referralXMLItem.findItem("USEDIAGTEXT");
                if(useDiagTextXMLItem != null) {
                    referralTypesItem.useDiagText = Integer.parseInt(useDiagTextXMLItem.value);
                }

                XMLItem useFinSourceXMLItem = referralXMLItem.findItem("USEFINSOURCE");
                if(useFinSourceXMLItem != null) {
                    referralTypesItem.useFinSource = Integer.parseInt(useFinSourceXMLItem.value);
                }

                XMLItem useTosDepIdXMLItem = referralXMLItem.findItem("USETOSDEPID");
                if(useTosDepIdXMLItem != null) {
                    referralTypesItem.useTosDepId = Integer.parseInt(useTosDepIdXMLItem.value);
                }

                XMLItem useVMPXMLItem = referralXMLItem.findItem("USEVMP");
                if(useVMPXMLItem != null) {
                    referralTypesItem.useVMP = Integer.parseInt(useVMPXMLItem.value);
                }

                XMLItem isVaccineXMLItem = referralXMLItem.findItem("ISVACCINE");
                if(isVaccineXMLItem != null) {
                    referralTypesItem.isVaccine = Integer.parseInt(isVaccineXMLItem.value);
                }

                XMLItem useContractorXMLItem = referralXMLItem.findItem("USECONTRACTOR");
                if(useContractorXMLItem != null) {
                    referralTypesItem.useContractor = Integer.parseInt(useContractorXMLItem.value);
                }

                XMLItem useDiagDescTypeXMLItem = referralXMLItem.findItem("USEDIAGDESCTYPE");
                if(useDiagDescTypeXMLItem != null) {
                    referralTypesItem.useDiagDescType = Integer.parseInt(useDiagDescTypeXMLItem.value);
                }

                XMLItem useBedProfileXMLItem = referralXMLItem.findItem("USEBEDPROFILE");
                if(useBedProfileXMLItem != null) {
                    referralTypesItem.useBedProfile = Integer.parseInt(useBedProfileXMLItem.value);
                }

                XMLItem useFromCashIdXMLItem = referralXMLItem.findItem("USEFROMCASHID");
                if(useFromCashIdXMLItem != null) {
                    referralTypesItem.useFromCashId = Integer.parseInt(useFromCashIdXMLItem.value);
                }

                XMLItem useToCashIdXMLItem = referralXMLItem.findItem("USETOCASHID");
                if(useToCashIdXMLItem != null) {
                    referralTypesItem.useToCashId = Integer.parseInt(useToCashIdXMLItem.value);
                }

                XMLItem useByExternXMLItem = referralXMLItem.findItem("USEBYEXTERN");
                if(useByExternXMLItem != null) {
                    referralTypesItem.useByExtern = Integer.parseInt(useByExternXMLItem.value);
                }

                XMLItem useNeedSurgeryXMLItem = referralXMLItem.findItem("USENEEDSURGERY");
                if(useNeedSurgeryXMLItem != null) {
                    referralTypesItem.useNeedSurgery = Integer.parseInt(useNeedSurgeryXMLItem.value);
                }

                // Three tags do not follow the field names: USEORGANID_REQ fills useOrganIdReq,
                // USE_GOAL fills useGoal, and TOFILIAL_NOTDEFVALUE fills toFilialNotFefValue.
                // Renaming either side means changing the string passed to findItem here as well.
                XMLItem useOrganIdReqXMLItem = referralXMLItem.findItem("USEORGANID_REQ");
                if(useOrganIdReqXMLItem != null) {
                    referralTypesItem.useOrganIdReq = Integer.parseInt(useOrganIdReqXMLItem.value);
                }

                XMLItem useGoalXMLItem = referralXMLItem.findItem("USE_GOAL");
                if(useGoalXMLItem != null) {
                    referralTypesItem.useGoal = Integer.parseInt(useGoalXMLItem.value);
                }

                XMLItem useMedConditionXMLItem = referralXMLItem.findItem("USEMEDCONDITION");
                if(useMedConditionXMLItem != null) {
                    referralTypesItem.useMedCondition = Integer.parseInt(useMedConditionXMLItem.value);
                }

                XMLItem useAssumeonkoXMLItem = referralXMLItem.findItem("USEASSUMEONKO");
                if(useAssumeonkoXMLItem != null) {
                    referralTypesItem.useAssumeonko = Integer.parseInt(useAssumeonkoXMLItem.value);
                }

                XMLItem toFilialNotDefValueXMLItem = referralXMLItem.findItem("TOFILIAL_NOTDEFVALUE");
                if(toFilialNotDefValueXMLItem != null) {
                    referralTypesItem.toFilialNotFefValue = Integer.parseInt(toFilialNotDefValueXMLItem.value);
                }

                XMLItem nalSeparateXMLItem = referralXMLItem.findItem("NALSEPARATE");
                if(nalSeparateXMLItem != null) {
                    referralTypesItem.nalSeparate = Integer.parseInt(nalSeparateXMLItem.value);
                }
            }

            // The item is appended only after every tag has been read, so a parse failure never
            // leaves a half-filled item in the list.
            referralTypesItems.add(referralTypesItem);
        }
    }

    @Override
    public String getMessageCode() {
        // Fixed code for this exchange; ReferralSearchRequest returns REFERRAL_SEARCH from the
        // same method.
        return "REFERRAL_TYPES";
    }

    /**
     * Settings for one referral type. Apart from the three underscore tags noted above, each field
     * is filled from the tag spelled as its name in upper case, for example useTosDepId from
     * USETOSDEPID.
     */
    public class ReferralTypesItem extends CustomCheckDataItem {

        public String refType = "";
        public String rTypeName = "";
        public String refGoalList = "";
        public String departList = "";
        /**
         * Integer settings default to 0. After parsing, 0 therefore covers both an explicit 0 in
         * the reply and a missing tag, and the two cannot be told apart.
         */
        public Integer useSchem = 0;
        public Integer useDiagn = 0;
        public Integer useOrganId = 0;
        public Integer useRunTime = 0;
        public Integer planDateType = 0;
        public Integer extMedical = 0;
        public Integer multyDepart = 0;
        public Integer statDir = 0;
        public Integer useToFilial = 0;
        public Integer useDiagText = 0;
        public Integer useFinSource = 0;
        public Integer useTosDepId = 0;
        public Integer useVMP = 0;
        public Integer isVaccine = 0;
        public Integer useContractor = 0;
        public Integer useDiagDescType = 0;
        public Integer useBedProfile = 0;
        public Integer useFromCashId = 0;
        public Integer useToCashId = 0;
        public Integer useByExtern = 0;
        public Integer useNeedSurgery = 0;
        public Integer useOrganIdReq = 0;
        public Integer useGoal = 0;
        public Integer useMedCondition = 0;
        public Integer useAssumeonko = 0;
        public Integer toFilialNotFefValue = 0;
        public Integer nalSeparate = 0;

    }

}
