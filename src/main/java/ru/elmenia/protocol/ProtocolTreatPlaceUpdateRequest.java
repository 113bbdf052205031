/*
 * Builds the I25_TREATPLACE_UPDATE protocol message from a TreatPlaceUpdateInfo and reads the
 * protocol id back from the reply. The caller assigns treatPlaceUpdateInfo. writeRequestParams
 * turns its eleven fields into XML items, and readResponseParams stores the returned PROTOCOLID
 * for getProtocolId.
 */
package ru.elmenia.protocol;

import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ProtocolTreatPlaceUpdateRequest  extends CustomProtocolRequest {

	/**
	 * Holds the values sent by writeRequestParams. The constructor sets protocolId to "-1", the
	 * other strings to "" and filial to 0, so only treatDate starts as null.
	 */
	public static class TreatPlaceUpdateInfo extends CustomCheckDataItem {
		
		public String protocolId;
		public String pCode;
		public String treatCode;
		public String emId;
		public String dCode;
		public Integer filial;
		public String cashId;
		public String placeId;
		public Date treatDate;
		public String mkbCode;
		public String extpCode;
		
		public TreatPlaceUpdateInfo() {
			protocolId = "-1";
			pCode = "";
			treatCode = "";
			emId = "";
			dCode = "";
			filial = 0;
			cashId = "";
			placeId = "";
			treatDate = null;
			mkbCode = "";
			extpCode = "";
		}
	}
	
	/**
	 * Информация о записи
	 */
	public TreatPlaceUpdateInfo treatPlaceUpdateInfo = null;
	
	//
	// ### response result
	//
	
	private String protocolId = "";
	
	public ProtocolTreatPlaceUpdateRequest(SchedController schedController, ImageController imageController) {
		super(schedController, imageController);
		
		// Left null on construction, so the caller must assign it before writeRequestParams runs.
		// That method reads its fields directly and would throw NullPointerException otherwise.
		treatPlaceUpdateInfo = null;
	}

	@Override
	public String getMessageCode() {
		return "I25_TREATPLACE_UPDATE";
	}
	
	/**
	 * Возвращает информацию о созданной записи,
	 * если запрос будет выполнен успешно 
	 */
	public String getProtocolId() {
		return protocolId;
	}

	@Override
	public void writeRequestParams(XMLItem requestItem) {
		// The argument order here fixes the order of the child items. FILIAL and PLACEID are built
		// without the trailing true argument that the other items pass.
		requestItem.addItems(
				new XMLItem("PROTOCOLID", treatPlaceUpdateInfo.protocolId, true),
				new XMLItem("PCODE", treatPlaceUpdateInfo.pCode, true),
				new XMLItem("TREATCODE", treatPlaceUpdateInfo.treatCode, true),
				new XMLItem("EMID", treatPlaceUpdateInfo.emId, true),
				new XMLItem("DCODE", treatPlaceUpdateInfo.dCode, true),
				new XMLItem("FILIAL", treatPlaceUpdateInfo.filial),
				new XMLItem("CASHID", treatPlaceUpdateInfo.cashId, true),
				new XMLItem("PLACEID", treatPlaceUpdateInfo.placeId),
				new XMLItem("TREATDATE", treatPlaceUpdateInfo.treatDate, RequestDateFormat, true),			
				new XMLItem("MKBCODE", treatPlaceUpdateInfo.mkbCode, true),
				new XMLItem("EXTPCODE", treatPlaceUpdateInfo.extpCode, true)
				);
	}

	@Override
	public void readResponseParams(XMLItem params) {
		XMLItem resultItem = null;
		
		resultItem = params.findItem("PROTOCOLID");
		// If the reply has no PROTOCOLID item, protocolId keeps its previous value, which is ""
		// for a fresh request.
		if (resultItem != null) {
			protocolId = resultItem.value;
		}
	}
}
