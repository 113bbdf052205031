/*
 * Builds the TREAT_ADD protocol message and parses its reply. A caller fills the public treatInfo
 * tree (one main-info record plus lists of service and diagnosis rows). writeRequestParams turns
 * that tree into nested XMLItem elements under TREAT_INFO, plus a separate EXTPCODE element.
 * readResponseParams rebuilds the same three shapes from the reply's TREAT_INFO into the
 * TreatAddResponce returned by getTreatAddResponce. That response's treatInfo stays null until
 * readResponseParams has run at least once.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * One object carries both sides of the exchange: treatInfo is the outgoing payload, and
 * treatAddResponce receives what the reply parses into. The two TreatInfo trees are separate
 * objects, so parsing a reply never alters the payload that was sent.
 */
public class TreatAddRequest extends CustomProtocolRequest {

	/**
	 * Header record of a treatment. The defaults ("" for text, 0 or 0.0 for numbers, null for the
	 * date) are what gets written when a caller leaves a field unset. They are also what a parsed
	 * reply keeps for any tag that is absent.
	 */
	public static class TreatMainInfo extends CustomCheckDataItem {
		public String cashId="";
		public String treatCode="";
		public String pCode="";
		/**
		 * Written and parsed through RequestDateFormat, so the request and the reply use the same
		 * date pattern.
		 */
		public Date treatDate=null;
		public String dCode="";
		public String emId="";
		public String planId="";
		public String schedId="";
		public String clinicId="";
		public String filial="";
		public String depNum="";
		public String rId="";
		public String assistCode="";
		public String categ="";
		/**
		 * Travels under the XML tag AGRID in both directions, so a search for the tag text will
		 * not find this field name.
		 */
		public String argId="";
		public String lstId="";
		public String histId="";
		public String garantLetter="";
		public String specServ="";
		public String specServPrice="";
		/**
		 * specProc and specPriceProc are parsed from the reply with Double.parseDouble and no
		 * empty check. For example, "12.5" becomes 12.5, while an empty value throws
		 * NumberFormatException.
		 */
		public Double specProc=0.0;
		public Double specPriceProc=0.0;
		/**
		 * The only numeric field whose reply parsing skips null and empty values, so an empty
		 * SPECSERVTYPE leaves it at 0 instead of throwing.
		 */
		public Integer specServType=0;
		public String discCard="";
		public String discCardNum="";
		public String discAccum="";
		public String bonusSyst="";
		public String specServCito="";
		public String progServ="";
		public String progServId="";
		public String extDiscCardNum="";
		public String visitGoal="";
		public String treatPlace="";
		public String treatFormType="";
		public String servicePlace="";
		public String reason="";
		public String idPr="";
		public String idMsp="";
		public String medCareType="";
		public String typeStatus="";
		public String ageStatus="";
		/**
		 * Written as a sibling of TREAT_INFO rather than inside TREAT_MAININFO. readResponseParams
		 * never reads it, so a parsed reply always keeps "" here.
		 */
		public String extpCode="";
	}

	/**
	 * One row per TREAT_SERVICE_INFO element. recNumber, sCount, corRespWrk and nalKateg are
	 * parsed with Integer.parseInt when read back, so any of those tags present but empty or
	 * non-numeric throws NumberFormatException.
	 */
	public static class TreatServiceInfo extends CustomCheckDataItem {
		public Integer recNumber=0;
		public String kodOper="";
		public String schId="";
		public Integer sCount=0;
		public String organId="";
		public Integer corRespWrk=0;
		public Integer nalKateg=0;
		public String planRowCode="";
	}

	/**
	 * One row per TREAT_DIAGNOSIS_INFO element. recNumber, dgTypeCode and acdChangeMode are parsed
	 * with Integer.parseInt, with the same failure on empty or non-numeric text.
	 */
	public static class TreatDiagnosisInfo extends CustomCheckDataItem {
		public Integer recNumber=0;
		public String dgCode="";
		public String mkbCode="";
		public Integer dgTypeCode=0;
		public String  acdId="";
		public Integer acdChangeMode=0;
		public String  medAcdEnd="";
		public String  medResult="";
		public String  diagDescType="";
		public String  curePayType="";
		public String  dgComment="";
	}

	/**
	 * Container for one treatment. writeRequestParams accepts null lists and writes them as empty
	 * containers, but it needs treatMainInfo to be non-null. After a reply is parsed with
	 * TREAT_INFO present, all three members are non-null.
	 */
	public static class TreatInfo extends CustomCheckDataItem {
		public TreatMainInfo treatMainInfo=null;
		public ArrayList<TreatServiceInfo> treatServiceInfos=null;
		public ArrayList<TreatDiagnosisInfo> treatDiagnosisInfos=null;
	}

	/**
	 * Set by the caller before the request is written. If it is left null, writeRequestParams adds
	 * nothing at all to the request.
	 */
	public TreatInfo treatInfo=null;

	/**
	 * A non-static inner class, so each instance is tied to the TreatAddRequest that created it.
	 */
	public class TreatAddResponce extends CustomCheckDataItem {
		public TreatInfo treatInfo=null;
	}

	/**
	 * Created once and never reassigned. readResponseParams only replaces its treatInfo member, so
	 * a reference obtained from the getter before parsing still shows the parsed result
	 * afterwards.
	 */
	private TreatAddResponce treatAddResponce=new TreatAddResponce();

	/**
	 * Returns the same object on every call. Read its treatInfo only after readResponseParams has
	 * run.
	 */
	public TreatAddResponce getTreatAddResponce() {
		return treatAddResponce;
	}

	/**
	 * Only hands the two controllers to the superclass. The payload is set later through the
	 * public treatInfo field.
	 */
	public TreatAddRequest(SchedController sched, ImageController image) {
		super(sched,image);
	}

	/**
	 * Appends children to reqItem in a fixed order: first TREAT_INFO (main info, then services,
	 * then diagnoses), then EXTPCODE.
	 */
	@Override
	public void writeRequestParams(XMLItem reqItem) {
		if (treatInfo!=null) {
			// The container is created before the list is null-checked, so TREAT_SERVICES is
			// always emitted. It is empty when the list is null or has no rows.
			XMLItem treatServicesItem=new XMLItem("TREAT_SERVICES");
			if (treatInfo.treatServiceInfos!=null) {
				for(TreatServiceInfo si : treatInfo.treatServiceInfos) {
					// Every child except RECNUMBER is built with a trailing true argument;
					// RECNUMBER uses the two-argument constructor. Rows are written in list order,
					// so two entries give two TREAT_SERVICE_INFO elements in that sequence.
					treatServicesItem.addItems(new XMLItem("TREAT_SERVICE_INFO",
						new XMLItem("RECNUMBER",si.recNumber),
						new XMLItem("KODOPER",si.kodOper,true),
						new XMLItem("SCHID",si.schId,true),
						new XMLItem("SCOUNT",si.sCount,true),
						new XMLItem("ORGANID",si.organId,true),
						new XMLItem("CORRESPWRK",si.corRespWrk,true),
						new XMLItem("NALKATEG",si.nalKateg,true),
						new XMLItem("PLANROWCODE",si.planRowCode,true)));
				}
			}
			// Same scheme as the services: TREAT_DIAGNOSIS is always present and holds one
			// TREAT_DIAGNOSIS_INFO per list entry, empty when the list is null.
			XMLItem treatDiagnosisItem=new XMLItem("TREAT_DIAGNOSIS");
			if (treatInfo.treatDiagnosisInfos!=null) {
				for(TreatDiagnosisInfo di : treatInfo.treatDiagnosisInfos) {
					// RECNUMBER again omits the trailing true argument that the other diagnosis
					// children pass.
					treatDiagnosisItem.addItems(new XMLItem("TREAT_DIAGNOSIS_INFO",
						new XMLItem("RECNUMBER",di.recNumber),
						new XMLItem("DGCODE",di.dgCode,true),
						new XMLItem("MKBCODE",di.mkbCode,true),
						new XMLItem("DGTYPECODE",di.dgTypeCode,true),
						new XMLItem("ACDID",di.acdId,true),
						new XMLItem("ACD_CHANGE_MODE",di.acdChangeMode,true),
						new XMLItem("MEDACDEND",di.medAcdEnd,true),
						new XMLItem("MEDRESULT",di.medResult,true),
						new XMLItem("DIAGDESCTYPE",di.diagDescType,true),
						new XMLItem("CUREPAYTYPE",di.curePayType,true),
						new XMLItem("DGCOMMENT",di.dgComment,true)));
				}
			}
			// treatInfo.treatMainInfo is dereferenced here without a null check, so a payload with
			// treatInfo set but treatMainInfo null throws NullPointerException before anything is
			// added to reqItem.
			XMLItem treatInfoItem=new XMLItem("TREAT_INFO",
				new XMLItem("TREAT_MAININFO",
					new XMLItem("CASHID",treatInfo.treatMainInfo.cashId,true),
					new XMLItem("TREATCODE",treatInfo.treatMainInfo.treatCode,true),
					new XMLItem("PCODE",treatInfo.treatMainInfo.pCode,true),
					new XMLItem("TREATDATE",treatInfo.treatMainInfo.treatDate,RequestDateFormat,true),
					new XMLItem("DCODE",treatInfo.treatMainInfo.dCode,true),
					new XMLItem("EMID",treatInfo.treatMainInfo.emId,true),
					new XMLItem("PLANID",treatInfo.treatMainInfo.planId,true),
					new XMLItem("SCHEDID",treatInfo.treatMainInfo.schedId,true),
					new XMLItem("CLINICID",treatInfo.treatMainInfo.clinicId,true),
					new XMLItem("FILIAL",treatInfo.treatMainInfo.filial,true),
					new XMLItem("DEPNUM",treatInfo.treatMainInfo.depNum,true),
					new XMLItem("RID",treatInfo.treatMainInfo.rId,true),
					new XMLItem("ASSISTCODE",treatInfo.treatMainInfo.assistCode,true),
					new XMLItem("CATEG",treatInfo.treatMainInfo.categ,true),
					new XMLItem("AGRID",treatInfo.treatMainInfo.argId,true),
					new XMLItem("LSTID",treatInfo.treatMainInfo.lstId,true),
					new XMLItem("HISTID",treatInfo.treatMainInfo.histId,true),
					new XMLItem("GARANTLETTER",treatInfo.treatMainInfo.garantLetter,true),
					new XMLItem("SPECSERV",treatInfo.treatMainInfo.specServ,true),
					new XMLItem("SPECSERVPRICE",treatInfo.treatMainInfo.specServPrice,true),
					new XMLItem("SPECPROC",treatInfo.treatMainInfo.specProc,true),
					new XMLItem("SPECPRICEPROC",treatInfo.treatMainInfo.specPriceProc,true),
					new XMLItem("SPECSERVTYPE",treatInfo.treatMainInfo.specServType,true),
					new XMLItem("DISCCARD",treatInfo.treatMainInfo.discCard,true),
					new XMLItem("DISCCARDNUM",treatInfo.treatMainInfo.discCardNum,true),
					new XMLItem("DISCACCUM",treatInfo.treatMainInfo.discAccum,true),
					new XMLItem("BONUSSYST",treatInfo.treatMainInfo.bonusSyst,true),
					new XMLItem("SPECSERVCITO",treatInfo.treatMainInfo.specServCito,true),
					new XMLItem("PROGSERV",treatInfo.treatMainInfo.progServ,true),
					new XMLItem("PROGSERVID",treatInfo.treatMainInfo.progServId,true),
					new XMLItem("EXTDISCCARDNUM",treatInfo.treatMainInfo.extDiscCardNum,true),
					new XMLItem("VISITGOAL",treatInfo.treatMainInfo.visitGoal,true),
					new XMLItem("TREATPLACE",treatInfo.treatMainInfo.treatPlace,true),
					new XMLItem("TREATFORMTYPE",treatInfo.treatMainInfo.treatFormType,true),
					new XMLItem("SERVICEPLACE",treatInfo.treatMainInfo.servicePlace,true),
					new XMLItem("REASON",treatInfo.treatMainInfo.reason,true),
					new XMLItem("IDPR",treatInfo.treatMainInfo.idPr,true),
					new XMLItem("IDMSP",treatInfo.treatMainInfo.idMsp,true),
					new XMLItem("MEDCARETYPE",treatInfo.treatMainInfo.medCareType,true),
					new XMLItem("TYPESTATUS",treatInfo.treatMainInfo.typeStatus,true),
					new XMLItem("AGESTATUS",treatInfo.treatMainInfo.ageStatus,true)
				),
				treatServicesItem,
				treatDiagnosisItem);
			// TREAT_INFO is appended first so that it comes before EXTPCODE among reqItem's
			// children.
			reqItem.addItems(
				treatInfoItem
			);
			// extpCode is read from the main-info record but placed directly under reqItem,
			// outside TREAT_INFO.
			reqItem.addItems(
				new XMLItem("EXTPCODE",treatInfo.treatMainInfo.extpCode,true)
			);
		}
	}

	/**
	 * Fills treatAddResponce from the reply. ParseException comes only from the TREATDATE parse.
	 * Integer and double fields can instead throw the unchecked NumberFormatException, which this
	 * method does not catch.
	 */
	@Override
	public void readResponseParams(XMLItem respItem) throws ParseException {
		// A fresh TreatInfo replaces any earlier result on every call. If the reply has no
		// TREAT_INFO, the main info and both lists stay null.
		treatAddResponce.treatInfo=new TreatInfo();
		XMLItem treatInfoItem=respItem.findItem("TREAT_INFO");
		if (treatInfoItem!=null) {
			// Created before TREAT_MAININFO is looked up, so a reply whose TREAT_INFO lacks that
			// element still yields a main-info record full of defaults.
			treatAddResponce.treatInfo.treatMainInfo=new TreatMainInfo();
			XMLItem treatMainItem=treatInfoItem.findItem("TREAT_MAININFO");
			if (treatMainItem!=null) {
				// Each tag is optional. A missing tag keeps the field's default; a present one
				// overwrites it with the raw element value.
				XMLItem tmItem;
				tmItem=treatMainItem.findItem("CASHID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.cashId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("TREATCODE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.treatCode=tmItem.value;
				}
				tmItem=treatMainItem.findItem("PCODE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.pCode=tmItem.value;
				}
				tmItem=treatMainItem.findItem("TREATDATE");
				if (tmItem!=null) {
					// An unparseable or empty date throws ParseException out of the method. Fields
					// already assigned above stay set on the partly built response.
					treatAddResponce.treatInfo.treatMainInfo.treatDate=RequestDateFormat.parse(tmItem.value);
				}
				tmItem=treatMainItem.findItem("DCODE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.dCode=tmItem.value;
				}
				tmItem=treatMainItem.findItem("EMID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.emId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("PLANID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.planId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("SCHEDID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.schedId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("CLINICID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.clinicId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("FILIAL");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.filial=tmItem.value;
				}
				tmItem=treatMainItem.findItem("DEPNUM");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.depNum=tmItem.value;
				}
				tmItem=treatMainItem.findItem("RID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.rId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("ASSISTCODE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.assistCode=tmItem.value;
				}
				tmItem=treatMainItem.findItem("CATEG");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.categ=tmItem.value;
				}
				tmItem=treatMainItem.findItem("AGRID");
				if (tmItem!=null) {
					// The reply's AGRID tag lands in argId, mirroring how the request writes it.
					treatAddResponce.treatInfo.treatMainInfo.argId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("LSTID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.lstId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("HISTID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.histId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("GARANTLETTER");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.garantLetter=tmItem.value;
				}
				tmItem=treatMainItem.findItem("SPECSERV");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.specServ=tmItem.value;
				}
				tmItem=treatMainItem.findItem("SPECSERVPRICE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.specServPrice=tmItem.value;
				}
				tmItem=treatMainItem.findItem("SPECPROC");
				if (tmItem!=null) {
					// No empty check here. For example, "0" parses to 0.0, while "" throws
					// NumberFormatException and stops parsing of all remaining fields.
					treatAddResponce.treatInfo.treatMainInfo.specProc=Double.parseDouble(tmItem.value);
				}
				tmItem=treatMainItem.findItem("SPECPRICEPROC");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.specPriceProc=Double.parseDouble(tmItem.value);
				}
				tmItem=treatMainItem.findItem("SPECSERVTYPE");
				// The extra null and empty checks mean an empty SPECSERVTYPE is treated as absent,
				// leaving specServType at 0.
				if (tmItem!=null && tmItem.value!=null && !tmItem.value.isEmpty()) {
					treatAddResponce.treatInfo.treatMainInfo.specServType=Integer.parseInt(tmItem.value);
				}
				tmItem=treatMainItem.findItem("DISCCARD");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.discCard=tmItem.value;
				}
				tmItem=treatMainItem.findItem("DISCCARDNUM");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.discCardNum=tmItem.value;
				}
				tmItem=treatMainItem.findItem("DISCACCUM");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.discAccum=tmItem.value;
				}
				tmItem=treatMainItem.findItem("BONUSSYST");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.bonusSyst=tmItem.value;
				}
				tmItem=treatMainItem.findItem("SPECSERVCITO");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.specServCito=tmItem.value;
				}
				tmItem=treatMainItem.findItem("PROGSERV");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.progServ=tmItem.value;
				}
				tmItem=treatMainItem.findItem("PROGSERVID");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.progServId=tmItem.value;
				}
				tmItem=treatMainItem.findItem("EXTDISCCARDNUM");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.extDiscCardNum=tmItem.value;
				}
				tmItem=treatMainItem.findItem("VISITGOAL");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.visitGoal=tmItem.value;
				}
				tmItem=treatMainItem.findItem("TREATPLACE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.treatPlace=tmItem.value;
				}
				tmItem=treatMainItem.findItem("TREATFORMTYPE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.treatFormType=tmItem.value;
				}
				tmItem=treatMainItem.findItem("SERVICEPLACE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.servicePlace=tmItem.value;
				}
				tmItem=treatMainItem.findItem("REASON");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.reason=tmItem.value;
				}
				tmItem=treatMainItem.findItem("IDPR");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.idPr=tmItem.value;
				}
				tmItem=treatMainItem.findItem("IDMSP");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.idMsp=tmItem.value;
				}
				tmItem=treatMainItem.findItem("MEDCARETYPE");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.medCareType=tmItem.value;
				}
				tmItem=treatMainItem.findItem("TYPESTATUS");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.typeStatus=tmItem.value;
				}
				tmItem=treatMainItem.findItem("AGESTATUS");
				if (tmItem!=null) {
					treatAddResponce.treatInfo.treatMainInfo.ageStatus=tmItem.value;
				}
			}
			// The list is created even when TREAT_SERVICES is missing, so a reply with TREAT_INFO
			// present always has a non-null list, possibly empty.
			treatAddResponce.treatInfo.treatServiceInfos=new ArrayList<TreatServiceInfo>();
			XMLItem treatServicesItem=treatInfoItem.findItem("TREAT_SERVICES");
			if (treatServicesItem!=null) {
				// Each TREAT_SERVICE_INFO produces a new row that starts from the class defaults,
				// so tags missing from one row never inherit values from the previous row.
				for(XMLItem sii : treatServicesItem.findItemList("TREAT_SERVICE_INFO")) {
					TreatServiceInfo si=new TreatServiceInfo();
					XMLItem serviceItem;
					serviceItem=sii.findItem("RECNUMBER");
					if (serviceItem!=null) {
						// For example, "2" becomes 2. An empty or non-numeric RECNUMBER throws
						// NumberFormatException and aborts the rest of the reply parsing.
						si.recNumber=Integer.parseInt(serviceItem.value);
					}
					serviceItem=sii.findItem("KODOPER");
					if (serviceItem!=null) {
						si.kodOper=serviceItem.value;
					}
					serviceItem=sii.findItem("SCHID");
					if (serviceItem!=null) {
						si.schId=serviceItem.value;
					}
					serviceItem=sii.findItem("SCOUNT");
					if (serviceItem!=null) {
						si.sCount=Integer.parseInt(serviceItem.value);
					}
					serviceItem=sii.findItem("ORGANID");
					if (serviceItem!=null) {
						si.organId=serviceItem.value;
					}
					serviceItem=sii.findItem("CORRESPWRK");
					if (serviceItem!=null) {
						si.corRespWrk=Integer.parseInt(serviceItem.value);
					}
					serviceItem=sii.findItem("NALKATEG");
					if (serviceItem!=null) {
						si.nalKateg=Integer.parseInt(serviceItem.value);
					}
					serviceItem=sii.findItem("PLANROWCODE");
					if (serviceItem!=null) {
						si.planRowCode=serviceItem.value;
					}
					// A row is appended only after all of its tags have been read, so a parse
					// failure part-way through leaves that row out of the list.
					treatAddResponce.treatInfo.treatServiceInfos.add(si);
				}
			}
			// Same rule as the services list: non-null whenever TREAT_INFO exists, and empty if
			// TREAT_DIAGNOSIS is absent.
			treatAddResponce.treatInfo.treatDiagnosisInfos=new ArrayList<TreatDiagnosisInfo>();
			XMLItem treatDiagnosisItem=treatInfoItem.findItem("TREAT_DIAGNOSIS");
			if (treatDiagnosisItem!=null) {
				// Each diagnosis element starts from fresh defaults, just like the service rows.
				for(XMLItem ddi : treatDiagnosisItem.findItemList("TREAT_DIAGNOSIS_INFO")) {
					TreatDiagnosisInfo di=new TreatDiagnosisInfo();
					XMLItem diagnosisItem;
					diagnosisItem=ddi.findItem("RECNUMBER");
					if (diagnosisItem!=null) {
						di.recNumber=Integer.parseInt(diagnosisItem.value);
					}
					diagnosisItem=ddi.findItem("DGCODE");
					if (diagnosisItem!=null) {
						di.dgCode=diagnosisItem.value;
					}
					diagnosisItem=ddi.findItem("MKBCODE");
					if (diagnosisItem!=null) {
						di.mkbCode=diagnosisItem.value;
					}
					diagnosisItem=ddi.findItem("DGTYPECODE");
					if (diagnosisItem!=null) {
						di.dgTypeCode=Integer.parseInt(diagnosisItem.value);
					}
					diagnosisItem=ddi.findItem("ACDID");
					if (diagnosisItem!=null) {
						di.acdId=diagnosisItem.value;
					}
					diagnosisItem=ddi.findItem("ACD_CHANGE_MODE");
					if (diagnosisItem!=null) {
						// ACD_CHANGE_MODE is the only tag here spelled with underscores; the
						// request writes it under the same name.
						di.acdChangeMode=Integer.parseInt(diagnosisItem.value);
					}
					diagnosisItem=ddi.findItem("MEDACDEND");
					if (diagnosisItem!=null) {
						di.medAcdEnd=diagnosisItem.value;
					}
					diagnosisItem=ddi.findItem("MEDRESULT");
					if (diagnosisItem!=null) {
						di.medResult=diagnosisItem.value;
					}
					diagnosisItem=ddi.findItem("DIAGDESCTYPE");
					if (diagnosisItem!=null) {
						di.diagDescType=diagnosisItem.value;
					}
					diagnosisItem=ddi.findItem("CUREPAYTYPE");
					if (diagnosisItem!=null) {
						di.curePayType=diagnosisItem.value;
					}
					diagnosisItem=ddi.findItem("DGCOMMENT");
					if (diagnosisItem!=null) {
						di.dgComment=diagnosisItem.value;
					}
					// Appended once all of its tags are read. A NumberFormatException on any
					// integer tag drops the row and ends parsing.
					treatAddResponce.treatInfo.treatDiagnosisInfos.add(di);
				}
			}
		}
	}

	/**
	 * The message code the framework uses to identify this request type.
	 */
	@Override
	public String getMessageCode() {
		return "TREAT_ADD";
	}

}
