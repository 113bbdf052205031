/*
 * Serialises a nested record into a BULLET_INFO request element and parses the same structure back
 * out of a response. The caller fills sickListInfoRequest and extpCode before writeRequestParams
 * runs. That method turns each non-null section into child elements and then appends EXTPCODE.
 * readResponseParams walks the response's BULLET_INFO element into a separate sickListInfo object,
 * which getSickListInfo exposes. Both directions format and parse dates with the inherited
 * RequestDateFormat, so the two sides agree on the date text.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Request and response data live in two different SickListInfo fields, so reading a response never
 * touches what was sent.
 */
public class SickAddListRequest  extends CustomProtocolRequest {

	/**
	 * Hands both controllers to the base class unchanged; the only other state comes from the
	 * field initialisers below.
	 */
	public SickAddListRequest(SchedController schedController, ImageController imageController) {
		super(schedController, imageController);
	}
	
	/**
	 * Flat holder for the BULLET_MAININFO section. Strings default to "", most Integers to 0 and
	 * dates to null, so fields the caller never sets still reach the XMLItem constructors with
	 * these defaults.
	 */
	public static class BulletMainInfo extends CustomCheckDataItem {	
		public String 		treatCode = "";
		public String 		numBull = "";
		public String 		codeBull = "";
		public Integer 		cbFormType = 0;
		public String 		lpuId = "";
		public String 		lpuName = "";
		public String 		lpuAddr = "";
		public String 		lpuOrgn = "";
		public Integer 		primaryFlag = 0;
		public Integer 		duplicateFlag = 0;
		public Date 		issueDate = null;
		public String 		pCode = "";
		public String 		prevNumBull = "";
		public String 		prevCodeBull = "";
		public String 		nextNumBull = "";
		public String 		nextCodeBull = "";
		public String 		reason1 = "";
		public String 		reason2 = "";
		public String 		reason3 = "";
		public Date 		bullDate1 = null;
		public Date 		bullDate2 = null;
		public String 		voucherNo = "";
		public String 		voucherOrgn = "";
		public Integer 		bullExternal = 0;
		/**
		 * Unlike the other Integer fields this one starts as null and stays null unless a response
		 * carries PREGNANTSTATE, so unboxing it into an int throws NullPointerException.
		 */
		public Integer 		pregnantState = null;		
		public Integer 		employServiceMark = 0;
		public String 		workPlace = "";
		public String 		profPost = "";	
		public Integer 		workType = 0;
		public String 		pCode2 = "";
		public String 		relatType2 = "";
		public Date 		statbDate = null;
		public Date 		statfDate = null;
		public String 		disturbCode = "";
		public Date 		disturbDate = null;
		public String 		disturbdCode = "";
		public Integer 		disturbSign = 0;
		public Date 		mseDate = null;
		public Date 		mseRegDate = null;
		public Date 		mseCheckDate = null;
		public String 		mseInvGroup = "";
	}
		
	/**
	 * Holder for the REPRESENT_PATIENT_INFO section; it is written and read only as a whole, never
	 * field by field.
	 */
	public static class RepresentPatientInfo extends CustomCheckDataItem {		
		public String 	representPCode = "";
		public String 	representLastName = "";
		public String 	representFirstName = "";
		public String 	representMidName = "";
		public Date 	representBDate = null;
		public Integer 	representPol = 0;
		public String 	representSnils = "";
		public String 	relatType = "";
	}
	
	/**
	 * One SERVDET_INFO entry nested inside a BULLET_PERIOD.
	 */
	public static class BulletPeriodServDetItem extends CustomCheckDataItem {		
		public String 	pCode = "";
		public String 	servPlace = "";
	}

	/**
	 * One BULLET_PERIOD entry; the period list keeps these in the order the caller adds them, and
	 * that order is the order they are written.
	 */
	public static class BulletPeriodItem extends CustomCheckDataItem {
		public Date 		bDate = null;
		public Date 		fDate = null;
		public String 		dgCode = "";
		public String 		dCode = "";
		public String 		docName = "";
		public String 		doctPostId = "";
		public String 		doctPost = "";
		public Integer 		docSign = 0;
		public String 		vkDCode = "";
		public String 		vkDName = "";
		public Integer 		vkSign = 0;
		public String 		comment = "";
		/**
		 * Null writes no SERVDET element for the period; an empty list writes an empty SERVDET
		 * element.
		 */
		public ArrayList<BulletPeriodServDetItem> servDet = null;
	}
	
	/**
	 * One BULLET_PATIENT_INFO entry inside BULLET_PATIENT_LIST.
	 */
	public static class BulletPatientItem extends CustomCheckDataItem {
		public String 	pCode = "";
		public String 	relatType = "";
		public Date 	servbDate = null;
		public String 	servReason = "";
		public String 	servSnils = "";
		public String 	servdgCode = "";
	}
	
	/**
	 * Holder for the BULLET_RESULT section; it is written and read only when present.
	 */
	public static class BulletResult extends CustomCheckDataItem {		
		public String 	resultStatus = "";
		public String 	resultDGCode = "";
		public Date 	resultDate = null;
		public Date 	resultOtherDate = null;
		public String 	resultDCode = "";
		public String 	resultComment = "";
	}
	
	/**
	 * Root aggregate. Each member starts as null, and null means the matching section is left out
	 * on write or was absent from the response on read.
	 */
	public static class SickListInfo extends CustomCheckDataItem {
		public BulletMainInfo bulletMainInfo = null;
		public RepresentPatientInfo representPatientInfo = null;
		public ArrayList<BulletPeriodItem> bulletPeriodList = null;
		public ArrayList<BulletPatientItem> bulletPatientList = null;
		public BulletResult bulletResult = null;
	}
	
	/**
	 * Input for writeRequestParams. While it is null that method adds nothing to the root, not
	 * even EXTPCODE.
	 */
	public SickListInfo sickListInfoRequest = null;
	/**
	 * Output of readResponseParams, created once per request object and reused. A second read
	 * replaces only the sections the new response contains and keeps the others from the earlier
	 * read.
	 */
	private SickListInfo sickListInfo = new SickListInfo();
	
	/**
	 * Written as EXTPCODE after BULLET_INFO, and only when sickListInfoRequest is set.
	 */
	public String extpCode = "";
	
	/**
	 * Returns the field itself rather than a copy, and never null. Changes the caller makes are
	 * seen by later reads, and later reads overwrite them.
	 */
	public SickListInfo getSickListInfo() {
		return sickListInfo;
	}
	
	/**
	 * Appends this request's parameters to the given root. Example: main info set, representative
	 * null, two periods where the first has two service details and the second has servDet null.
	 * The root then gets BULLET_INFO holding BULLET_MAININFO and BULLET_PERIOD_LIST. The first
	 * BULLET_PERIOD holds a SERVDET with two SERVDET_INFO, the second has none. EXTPCODE follows
	 * last.
	 */
	@Override
	public void writeRequestParams(XMLItem xmlRequestRoot) {
		// Without request data the whole method is a no-op; the caller must assign
		// sickListInfoRequest first.
		if (sickListInfoRequest != null) {
		
			// Container for every section below. Children are appended in a fixed order: main
			// info, representative, period list, patient list, result.
			XMLItem bulletInfoXML = new XMLItem("BULLET_INFO");
			
			if (sickListInfoRequest.bulletMainInfo != null) {
				// Child elements appear in argument order, and each date goes through
				// RequestDateFormat. CBFORMTYPE, WORKTYPE and DISTURB_SIGN use the two-argument
				// constructor while the rest pass the trailing true. Keep each field's form when
				// editing, since Java picks the overload from the arguments.
				bulletInfoXML.addItems(new XMLItem("BULLET_MAININFO",
					new XMLItem("TREATCODE", sickListInfoRequest.bulletMainInfo.treatCode, true),
					new XMLItem("NUMBULL", sickListInfoRequest.bulletMainInfo.numBull, true),
					new XMLItem("CODEBULL", sickListInfoRequest.bulletMainInfo.codeBull, true),
					new XMLItem("CBFORMTYPE", sickListInfoRequest.bulletMainInfo.cbFormType),
					new XMLItem("LPUID", sickListInfoRequest.bulletMainInfo.lpuId, true),
					new XMLItem("LPUNAME", sickListInfoRequest.bulletMainInfo.lpuName, true),
					new XMLItem("LPUADDR", sickListInfoRequest.bulletMainInfo.lpuAddr, true),
					new XMLItem("LPUOGRN", sickListInfoRequest.bulletMainInfo.lpuOrgn, true),
					new XMLItem("PRIMARY_FLAG", sickListInfoRequest.bulletMainInfo.primaryFlag, true),
					new XMLItem("DUPLICATE_FLAG", sickListInfoRequest.bulletMainInfo.duplicateFlag, true),
					new XMLItem("ISSUEDATE", sickListInfoRequest.bulletMainInfo.issueDate, RequestDateFormat, true),
					new XMLItem("PCODE", sickListInfoRequest.bulletMainInfo.pCode, true),
					new XMLItem("PREV_NUMBULL", sickListInfoRequest.bulletMainInfo.prevNumBull, true),
					new XMLItem("PREV_CODEBULL", sickListInfoRequest.bulletMainInfo.prevCodeBull, true),
					new XMLItem("NEXT_NUMBULL", sickListInfoRequest.bulletMainInfo.nextNumBull, true),
					new XMLItem("NEXT_CODEBULL", sickListInfoRequest.bulletMainInfo.nextCodeBull, true),
					
					new XMLItem("REASON1", sickListInfoRequest.bulletMainInfo.reason1, true),
					new XMLItem("REASON2", sickListInfoRequest.bulletMainInfo.reason2, true),
					new XMLItem("REASON3", sickListInfoRequest.bulletMainInfo.reason3, true),
					new XMLItem("BULLDATE1", sickListInfoRequest.bulletMainInfo.bullDate1, RequestDateFormat, true),
					new XMLItem("BULLDATE2", sickListInfoRequest.bulletMainInfo.bullDate2, RequestDateFormat, true),
					
					new XMLItem("VOUCHER_NO", sickListInfoRequest.bulletMainInfo.voucherNo, true),
					new XMLItem("VOUCHER_OGRN", sickListInfoRequest.bulletMainInfo.voucherOrgn, true),
					new XMLItem("BULL_EXTERNAL", sickListInfoRequest.bulletMainInfo.bullExternal, true),
					new XMLItem("PREGNANTSTATE", sickListInfoRequest.bulletMainInfo.pregnantState, true),
					new XMLItem("EMPLOYSERVICEMARK", sickListInfoRequest.bulletMainInfo.employServiceMark, true),
					
					new XMLItem("WORKPLACE", sickListInfoRequest.bulletMainInfo.workPlace, true),
					new XMLItem("PROFPOST", sickListInfoRequest.bulletMainInfo.profPost, true),
					new XMLItem("WORKTYPE", sickListInfoRequest.bulletMainInfo.workType),
					new XMLItem("PCODE2", sickListInfoRequest.bulletMainInfo.pCode2, true),
					new XMLItem("RELATTYPE2", sickListInfoRequest.bulletMainInfo.relatType2, true),
					
					new XMLItem("STATBDATE", sickListInfoRequest.bulletMainInfo.statbDate, RequestDateFormat, true),
					new XMLItem("STATFDATE", sickListInfoRequest.bulletMainInfo.statfDate, RequestDateFormat, true),
					new XMLItem("DISTURB_CODE", sickListInfoRequest.bulletMainInfo.disturbCode, true),
					new XMLItem("DISTURB_DATE", sickListInfoRequest.bulletMainInfo.disturbDate, RequestDateFormat, true),
					new XMLItem("DISTURB_DCODE", sickListInfoRequest.bulletMainInfo.disturbdCode, true),
					new XMLItem("DISTURB_SIGN", sickListInfoRequest.bulletMainInfo.disturbSign),
					
					new XMLItem("MSE_DATE", sickListInfoRequest.bulletMainInfo.mseDate, RequestDateFormat, true),
					new XMLItem("MSE_REGDATE", sickListInfoRequest.bulletMainInfo.mseRegDate, RequestDateFormat, true),
					new XMLItem("MSE_CHECKDATE", sickListInfoRequest.bulletMainInfo.mseCheckDate, RequestDateFormat, true),
					new XMLItem("MSE_INVGROUP", sickListInfoRequest.bulletMainInfo.mseInvGroup, true)		
					));
				
			}
			
			// This element is always created but is attached only inside the branch below, so a
			// null representative leaves no trace in the output.
			XMLItem representPatientInfoXML = new XMLItem("REPRESENT_PATIENT_INFO");
			
			if (sickListInfoRequest.representPatientInfo != null) {
				 representPatientInfoXML.addItems(
					 new XMLItem("REPRESENT_PCODE", sickListInfoRequest.representPatientInfo.representPCode, true),
					 new XMLItem("REPRESENT_LASTNAME", sickListInfoRequest.representPatientInfo.representLastName, true),
					 new XMLItem("REPRESENT_FIRSTNAME", sickListInfoRequest.representPatientInfo.representFirstName, true),
					 new XMLItem("REPRESENT_MIDNAME", sickListInfoRequest.representPatientInfo.representMidName, true),
					 new XMLItem("REPRESENT_BDATE", sickListInfoRequest.representPatientInfo.representBDate, RequestDateFormat, true),
					 new XMLItem("REPRESENT_POL", sickListInfoRequest.representPatientInfo.representPol, true),
					 new XMLItem("REPRESENT_SNILS", sickListInfoRequest.representPatientInfo.representSnils, true),
					 new XMLItem("RELATTYPE", sickListInfoRequest.representPatientInfo.relatType, true)
					 );
				 
				 // Attached after its children are added, so it lands after BULLET_MAININFO in
				 // BULLET_INFO.
				 bulletInfoXML.addItems(representPatientInfoXML);
			}

			// Built up front but attached only when the list field is non-null.
			XMLItem bulletPeriodListXML = new XMLItem("BULLET_PERIOD_LIST");
			
			// A null list omits the section entirely. An empty list still attaches an empty
			// BULLET_PERIOD_LIST element, because the attach call sits after the loop inside this
			// branch.
			if (sickListInfoRequest.bulletPeriodList != null) {
				for (BulletPeriodItem bulletPeriodItem : sickListInfoRequest.bulletPeriodList) {
					// One element per item, in list order.
					XMLItem bulletPeriodXML = new XMLItem("BULLET_PERIOD");
					bulletPeriodXML.addItems(
						new XMLItem("BDATE", bulletPeriodItem.bDate, RequestDateFormat, true),
						new XMLItem("FDATE", bulletPeriodItem.fDate, RequestDateFormat, true),
						new XMLItem("DGCODE", bulletPeriodItem.dgCode, true),
						new XMLItem("DCODE", bulletPeriodItem.dCode, true),
						new XMLItem("DOCNAME", bulletPeriodItem.docName, true),
						new XMLItem("DOCTPOSTID", bulletPeriodItem.doctPostId, true),
						new XMLItem("DOCTPOST", bulletPeriodItem.doctPost, true),
						new XMLItem("DOCSIGN", bulletPeriodItem.docSign, true),
						new XMLItem("VK_DCODE", bulletPeriodItem.vkDCode, true),
						new XMLItem("VK_DNAME", bulletPeriodItem.vkDName, true),
						new XMLItem("VK_SIGN", bulletPeriodItem.vkSign, true),
						new XMLItem("COMMENT", bulletPeriodItem.comment, true));

					// A new SERVDET container per period, so service details never leak from one
					// period into the next.
					XMLItem servDetListXML = new XMLItem("SERVDET");
					
					// A null servDet skips both the loop and the attach call below; an empty list
					// attaches an empty SERVDET.
					if (bulletPeriodItem.servDet != null) {
						
						for (BulletPeriodServDetItem servDetItem : bulletPeriodItem.servDet) {
							
							// Each detail is wrapped in its own SERVDET_INFO holding PCODE and
							// SERVPLACE.
							servDetListXML.addItems(
								new XMLItem("SERVDET_INFO",	
									new XMLItem("PCODE", servDetItem.pCode, true),
									new XMLItem("SERVPLACE", servDetItem.servPlace, true)));							
						}
						
						// SERVDET goes after COMMENT, since the scalar children were added first.
						bulletPeriodXML.addItems(servDetListXML);
					}
					
					// The period is appended to the list even when it has no SERVDET.
					bulletPeriodListXML.addItems(bulletPeriodXML);
				}
				
				// Same rule as the other lists: attached only for a non-null list, even if that
				// list is empty.
				bulletInfoXML.addItems(bulletPeriodListXML);
			}
			
			// Built up front and attached only when bulletPatientList is non-null.
			XMLItem bulletPatientListXML = new XMLItem("BULLET_PATIENT_LIST");
			
			// Null and empty behave as for the period list: null omits the section, empty writes
			// an empty BULLET_PATIENT_LIST.
			if (sickListInfoRequest.bulletPatientList != null) {
				
				for (BulletPatientItem bulletPatientItem : sickListInfoRequest.bulletPatientList) {
					
					// Each patient becomes one BULLET_PATIENT_INFO, in list order.
					bulletPatientListXML.addItems(
						new XMLItem("BULLET_PATIENT_INFO",
							new XMLItem("PCODE", bulletPatientItem.pCode, true),
							new XMLItem("RELATTYPE", bulletPatientItem.relatType, true),
							new XMLItem("SERVBDATE", bulletPatientItem.servbDate, RequestDateFormat, true),
							new XMLItem("SERVREASON", bulletPatientItem.servReason, true),
							new XMLItem("SERVSNILS", bulletPatientItem.servSnils, true),
						    new XMLItem("SERVDGCODE", bulletPatientItem.servdgCode, true)													
						));
				}
				
				// Attached after the period list, keeping the fixed section order.
				bulletInfoXML.addItems(bulletPatientListXML);
			}
			
			// Built up front but attached only inside the branch below.
			XMLItem bulletResultXML = new XMLItem("BULLET_RESULT");
			// A null result leaves BULLET_RESULT out of the output.
			if (sickListInfoRequest.bulletResult != null) {
				
				bulletResultXML.addItems(
					new XMLItem("RESULT_STATUS", sickListInfoRequest.bulletResult.resultStatus, true),
					new XMLItem("RESULT_DGCODE", sickListInfoRequest.bulletResult.resultDGCode, true),
					new XMLItem("RESULT_DATE", sickListInfoRequest.bulletResult.resultDate, RequestDateFormat, true),
					new XMLItem("RESULT_OTHER_DATE", sickListInfoRequest.bulletResult.resultOtherDate, RequestDateFormat, true),
					new XMLItem("RESULT_DCODE", sickListInfoRequest.bulletResult.resultDCode, true),
					new XMLItem("RESULT_COMMENT", sickListInfoRequest.bulletResult.resultComment, true)																						
					);
				
				// Last section appended to BULLET_INFO.
				bulletInfoXML.addItems(bulletResultXML);				
			}
			
			// BULLET_INFO is added to the root even when every section is null, so it can be an
			// empty element.
			xmlRequestRoot.addItems(
				bulletInfoXML				
			);
			
			// EXTPCODE is a sibling of BULLET_INFO, placed after it, and is sent even when
			// extpCode is still "".
			xmlRequestRoot.addItems(
				new XMLItem("EXTPCODE", extpCode, true)
			);
		}
	}

	/**
	 * Fills sickListInfo from the response root. Dates can throw the declared ParseException.
	 * Integer.parseInt throws the unchecked NumberFormatException on empty or non-numeric text.
	 * Either failure stops the method with sickListInfo only partly updated.
	 */
	@Override
	public void readResponseParams(XMLItem xmlResponseRoot)
			throws ParseException {
		XMLItem bSickInfoXML;
		
		// If the response has no BULLET_INFO, the method returns with sickListInfo unchanged from
		// any earlier read.
		bSickInfoXML = xmlResponseRoot.findItem("BULLET_INFO");
		
		if (bSickInfoXML != null) {
			
			XMLItem bCommonDataXML = bSickInfoXML.findItem("BULLET_MAININFO");
			
			if (bCommonDataXML != null) {
				// The fresh object is attached before its fields are filled. A parse failure
				// further down leaves this partly filled object in sickListInfo, and tags that are
				// missing keep their defaults.
				sickListInfo.bulletMainInfo = new BulletMainInfo(); 
				
				XMLItem xmlItem;
				
				// Each string field follows this pattern: a missing tag keeps the default "", and
				// a present tag replaces it with the element's value text.
				xmlItem = bCommonDataXML.findItem("TREATCODE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.treatCode = xmlItem.value;
				}
				
				xmlItem = bCommonDataXML.findItem("NUMBULL");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.numBull = xmlItem.value;
				}				
				
				xmlItem = bCommonDataXML.findItem("CODEBULL");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.codeBull = xmlItem.value;
				}				

				xmlItem = bCommonDataXML.findItem("CBFORMTYPE");
				if (xmlItem != null) {
					// Numeric fields parse the whole text, so "2" gives 2, while "" or "2.0"
					// throws NumberFormatException and aborts the rest of the read.
					sickListInfo.bulletMainInfo.cbFormType = Integer.parseInt(xmlItem.value);
				}
				
				xmlItem = bCommonDataXML.findItem("LPUID");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.lpuId = xmlItem.value;
				}	
				
				xmlItem = bCommonDataXML.findItem("LPUNAME");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.lpuName = xmlItem.value;
				}	
				
				xmlItem = bCommonDataXML.findItem("LPUADDR");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.lpuAddr = xmlItem.value;
				}	

				xmlItem = bCommonDataXML.findItem("LPUOGRN");
				if (xmlItem != null) {
					// Read from the LPUOGRN tag, the same tag the writer uses for this field.
					sickListInfo.bulletMainInfo.lpuOrgn = xmlItem.value;
				}	

				xmlItem = bCommonDataXML.findItem("PRIMARY_FLAG");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.primaryFlag = Integer.parseInt(xmlItem.value);
				}
				
				xmlItem = bCommonDataXML.findItem("DUPLICATE_FLAG");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.duplicateFlag = Integer.parseInt(xmlItem.value);
				}
				
				xmlItem = bCommonDataXML.findItem("ISSUEDATE");
				if (xmlItem != null) {
					// Parsed with the same format used for writing, so a date this class wrote,
					// for example ISSUEDATE, reads back to the same value the format keeps.
					sickListInfo.bulletMainInfo.issueDate = RequestDateFormat.parse(xmlItem.value);
				}
				
				xmlItem = bCommonDataXML.findItem("PCODE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.pCode = xmlItem.value;
				}
				
				xmlItem = bCommonDataXML.findItem("PREV_NUMBULL");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.prevNumBull = xmlItem.value;
				}
				
				xmlItem = bCommonDataXML.findItem("PREV_CODEBULL");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.prevCodeBull = xmlItem.value;
				}

				xmlItem = bCommonDataXML.findItem("NEXT_NUMBULL");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.nextNumBull = xmlItem.value;
				}
				
				xmlItem = bCommonDataXML.findItem("NEXT_CODEBULL");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.nextCodeBull = xmlItem.value;
				}
				
				
				xmlItem = bCommonDataXML.findItem("REASON1");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.reason1 = xmlItem.value;
				}
								
				xmlItem = bCommonDataXML.findItem("REASON2");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.reason2 = xmlItem.value;
				}
								
				
				xmlItem = bCommonDataXML.findItem("REASON3");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.reason3 = xmlItem.value;
				}			
				
				xmlItem = bCommonDataXML.findItem("BULLDATE1");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.bullDate1 = RequestDateFormat.parse(xmlItem.value);
				}	
				
				xmlItem = bCommonDataXML.findItem("BULLDATE2");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.bullDate2 = RequestDateFormat.parse(xmlItem.value);
				}	
				
				xmlItem = bCommonDataXML.findItem("VOUCHER_NO");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.voucherNo = xmlItem.value;
				}
				
				xmlItem = bCommonDataXML.findItem("VOUCHER_OGRN");
				if (xmlItem != null) {
					// Read from VOUCHER_OGRN, matching the tag used on write.
					sickListInfo.bulletMainInfo.voucherOrgn = xmlItem.value;
				}
				
				xmlItem = bCommonDataXML.findItem("BULL_EXTERNAL");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.bullExternal = Integer.parseInt(xmlItem.value);
				}

				xmlItem = bCommonDataXML.findItem("PREGNANTSTATE");
				if (xmlItem != null) {
					// Assigned only when the tag exists, which is the only way this field leaves
					// null.
					sickListInfo.bulletMainInfo.pregnantState = Integer.parseInt(xmlItem.value);
				}
				
				xmlItem = bCommonDataXML.findItem("EMPLOYSERVICEMARK");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.employServiceMark = Integer.parseInt(xmlItem.value);
				}

				xmlItem = bCommonDataXML.findItem("WORKPLACE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.workPlace = xmlItem.value;
				}

				xmlItem = bCommonDataXML.findItem("PROFPOST");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.profPost = xmlItem.value;
				}				

				xmlItem = bCommonDataXML.findItem("WORKTYPE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.workType = Integer.parseInt(xmlItem.value);
				}
				
				xmlItem = bCommonDataXML.findItem("PCODE2");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.pCode2 = xmlItem.value;
				}

				xmlItem = bCommonDataXML.findItem("RELATTYPE2");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.relatType2 = xmlItem.value;
				}
								
				xmlItem = bCommonDataXML.findItem("STATBDATE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.statbDate = RequestDateFormat.parse(xmlItem.value);
				}	

				xmlItem = bCommonDataXML.findItem("STATFDATE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.statfDate = RequestDateFormat.parse(xmlItem.value);
				}	

				xmlItem = bCommonDataXML.findItem("DISTURB_CODE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.disturbCode = xmlItem.value;
				}

				xmlItem = bCommonDataXML.findItem("DISTURB_DATE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.disturbDate = RequestDateFormat.parse(xmlItem.value);
				}	

				xmlItem = bCommonDataXML.findItem("DISTURB_DCODE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.disturbdCode = xmlItem.value;
				}

				xmlItem = bCommonDataXML.findItem("DISTURB_SIGN");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.disturbSign = Integer.parseInt(xmlItem.value);
				}

				xmlItem = bCommonDataXML.findItem("MSE_DATE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.mseDate = RequestDateFormat.parse(xmlItem.value);
				}	

				xmlItem = bCommonDataXML.findItem("MSE_REGDATE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.mseRegDate = RequestDateFormat.parse(xmlItem.value);
				}	

				xmlItem = bCommonDataXML.findItem("MSE_CHECKDATE");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.mseCheckDate = RequestDateFormat.parse(xmlItem.value);
				}	

				xmlItem = bCommonDataXML.findItem("MSE_INVGROUP");
				if (xmlItem != null) {
					sickListInfo.bulletMainInfo.mseInvGroup = xmlItem.value;
				}													
									
			}
			
			// The representative section is looked up independently of main info, so either one
			// can be present without the other.
			XMLItem representPatientInfoXML = bSickInfoXML.findItem("REPRESENT_PATIENT_INFO");
			
			if (representPatientInfoXML != null) {
			
				// Replaces any representative from an earlier read; tags that are missing keep the
				// fresh object's defaults.
				sickListInfo.representPatientInfo = new RepresentPatientInfo();
				XMLItem xmlItem;
				
				xmlItem = representPatientInfoXML.findItem("REPRESENT_PCODE");
				if (xmlItem != null) {
					sickListInfo.representPatientInfo.representPCode = xmlItem.value;
				}

				xmlItem = representPatientInfoXML.findItem("REPRESENT_LASTNAME");
				if (xmlItem != null) {
					sickListInfo.representPatientInfo.representLastName = xmlItem.value;
				}

				xmlItem = representPatientInfoXML.findItem("REPRESENT_FIRSTNAME");
				if (xmlItem != null) {
					sickListInfo.representPatientInfo.representFirstName = xmlItem.value;
				}

				xmlItem = representPatientInfoXML.findItem("REPRESENT_MIDNAME");
				if (xmlItem != null) {
					sickListInfo.representPatientInfo.representMidName = xmlItem.value;
				}
				
				xmlItem = representPatientInfoXML.findItem("REPRESENT_BDATE");
				if (xmlItem != null) {
					sickListInfo.representPatientInfo.representBDate = RequestDateFormat.parse(xmlItem.value);
				}
				
				xmlItem = representPatientInfoXML.findItem("REPRESENT_POL");
				if (xmlItem != null) {
					// REPRESENT_POL is parsed as an integer and throws NumberFormatException on
					// non-numeric text.
					sickListInfo.representPatientInfo.representPol = Integer.parseInt(xmlItem.value);
				}
				
				xmlItem = representPatientInfoXML.findItem("REPRESENT_SNILS");
				if (xmlItem != null) {
					sickListInfo.representPatientInfo.representSnils = xmlItem.value;
				}
				
				xmlItem = representPatientInfoXML.findItem("RELATTYPE");
				if (xmlItem != null) {
					sickListInfo.representPatientInfo.relatType = xmlItem.value;
				}
				
			}
			
			// Looked up on BULLET_INFO directly, not inside BULLET_MAININFO.
			XMLItem bulletPeriodListXML = bSickInfoXML.findItem("BULLET_PERIOD_LIST");			
			if (bulletPeriodListXML != null) {
				// A fresh list replaces any earlier one, and items are appended in the order
				// findItemList returns the BULLET_PERIOD children.
				sickListInfo.bulletPeriodList = new ArrayList<BulletPeriodItem>();
				
				for (XMLItem bulletPeriodXML : bulletPeriodListXML.findItemList("BULLET_PERIOD")) {
					
					// Each period starts from defaults, so a tag missing in one period cannot
					// carry over a value from the previous one.
					BulletPeriodItem bulletPeriodItem = new BulletPeriodItem();
					
					XMLItem xmlItem;
					
					xmlItem = bulletPeriodXML.findItem("BDATE");
					if (xmlItem != null) {
						bulletPeriodItem.bDate = RequestDateFormat.parse(xmlItem.value);
					}
									
					xmlItem = bulletPeriodXML.findItem("FDATE");
					if (xmlItem != null) {
						bulletPeriodItem.fDate = RequestDateFormat.parse(xmlItem.value);
					}
					
					xmlItem = bulletPeriodXML.findItem("DGCODE");
					if (xmlItem != null) {
						bulletPeriodItem.dgCode = xmlItem.value;
					}
					
					xmlItem = bulletPeriodXML.findItem("DCODE");
					if (xmlItem != null) {
						bulletPeriodItem.dCode = xmlItem.value;
					}				
					
					xmlItem = bulletPeriodXML.findItem("DOCNAME");
					if (xmlItem != null) {
						bulletPeriodItem.docName = xmlItem.value;
					}				
					
					xmlItem = bulletPeriodXML.findItem("DOCTPOSTID");
					if (xmlItem != null) {
						bulletPeriodItem.doctPostId = xmlItem.value;
					}				
					
					xmlItem = bulletPeriodXML.findItem("DOCTPOST");
					if (xmlItem != null) {
						bulletPeriodItem.doctPost = xmlItem.value;
					}
					
					xmlItem = bulletPeriodXML.findItem("DOCSIGN");
					if (xmlItem != null) {
						// DOCSIGN and VK_SIGN below are integer-parsed and fail the whole read on
						// non-numeric text.
						bulletPeriodItem.docSign = Integer.parseInt(xmlItem.value);
					}			
				
					xmlItem = bulletPeriodXML.findItem("VK_DCODE");
					if (xmlItem != null) {
						bulletPeriodItem.vkDCode = xmlItem.value;
					}
					
					xmlItem = bulletPeriodXML.findItem("VK_DNAME");
					if (xmlItem != null) {
						bulletPeriodItem.vkDName = xmlItem.value;
					}
					
					xmlItem = bulletPeriodXML.findItem("VK_SIGN");
					if (xmlItem != null) {
						bulletPeriodItem.vkSign = Integer.parseInt(xmlItem.value);
					}	
				
					xmlItem = bulletPeriodXML.findItem("COMMENT");
					if (xmlItem != null) {
						bulletPeriodItem.comment = xmlItem.value;
					}		
					
					// The item is added only after all its fields are read, so a failure inside a
					// period leaves that period out of the list.
					sickListInfo.bulletPeriodList.add(bulletPeriodItem);
				}
			}
			
			XMLItem bulletPatientListXML = bSickInfoXML.findItem("BULLET_PATIENT_LIST");
			if (bulletPatientListXML != null) {
				// A fresh list replaces any earlier patient list, with items in the order
				// findItemList yields them.
				sickListInfo.bulletPatientList = new ArrayList<BulletPatientItem>();
				
				for (XMLItem bulletPatientXML : bulletPatientListXML.findItemList("BULLET_PATIENT_INFO")) {
					
					// New object per entry, so values never carry over between patients.
					BulletPatientItem bulletPatientItem = new BulletPatientItem();
					
					XMLItem xmlItem;
					
					xmlItem = bulletPatientXML.findItem("PCODE");
					if (xmlItem != null) {
						bulletPatientItem.pCode = xmlItem.value;
					}
					
					xmlItem = bulletPatientXML.findItem("RELATTYPE");
					if (xmlItem != null) {
						bulletPatientItem.relatType = xmlItem.value;
					}
					
					xmlItem = bulletPatientXML.findItem("SERVBDATE");
					if (xmlItem != null) {
						// SERVBDATE uses the shared date format and can throw ParseException.
						bulletPatientItem.servbDate = RequestDateFormat.parse(xmlItem.value);
					}
					
					xmlItem = bulletPatientXML.findItem("SERVREASON");
					if (xmlItem != null) {
						bulletPatientItem.servReason = xmlItem.value;
					}
					
					xmlItem = bulletPatientXML.findItem("SERVSNILS");
					if (xmlItem != null) {
						bulletPatientItem.servSnils = xmlItem.value;
					}
					
					xmlItem = bulletPatientXML.findItem("SERVDGCODE");
					if (xmlItem != null) {
						bulletPatientItem.servdgCode = xmlItem.value;
					}
					
					// As with periods, the item is added only once all its fields parsed.
					sickListInfo.bulletPatientList.add(bulletPatientItem);
				}
			}
			
			// Заполнение сведений по результатам.
			// Результаты
			XMLItem resultXML = bSickInfoXML.findItem("BULLET_RESULT");
			
			if (resultXML != null) {
				// Created only when BULLET_RESULT exists; otherwise any result from an earlier
				// read stays in place.
				sickListInfo.bulletResult = new BulletResult();
				
				XMLItem xmlItem;
				
				xmlItem = resultXML.findItem("RESULT_STATUS");
				if (xmlItem != null) {
					sickListInfo.bulletResult.resultStatus = xmlItem.value;
				}
								
				xmlItem = resultXML.findItem("RESULT_DGCODE");
				if (xmlItem != null) {
					sickListInfo.bulletResult.resultDGCode = xmlItem.value;
				}		
				
				xmlItem = resultXML.findItem("RESULT_DATE");
				if (xmlItem != null) {
					// RESULT_DATE and RESULT_OTHER_DATE both go through RequestDateFormat,
					// mirroring the writer.
					sickListInfo.bulletResult.resultDate = RequestDateFormat.parse(xmlItem.value);
				}

				xmlItem = resultXML.findItem("RESULT_OTHER_DATE");
				if (xmlItem != null) {
					sickListInfo.bulletResult.resultOtherDate = RequestDateFormat.parse(xmlItem.value);
				}
				
				xmlItem = resultXML.findItem("RESULT_DCODE");
				if (xmlItem != null) {
					sickListInfo.bulletResult.resultDCode = xmlItem.value;
				}		
				
				xmlItem = resultXML.findItem("RESULT_COMMENT");
				if (xmlItem != null) {
					sickListInfo.bulletResult.resultComment = xmlItem.value;
				}
			}
		}
		
	}

	/**
	 * Fixed message code for this request type, independent of the data it carries.
	 */
	@Override
	public String getMessageCode() {
		return "BULLET_ADD";
	}

}
