package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Search request sending a protocol id and parameter code, and collecting every DICINFO record of
 * the reply into getDicInfos().
 */
public class ProtocolDicInfoSearchRequest extends CustomProtocolRequest {

	public 	String 					protocolId             	= "";
	public 	String					codeParams 				= "";
	public 	String					searchText 				= "";

	public  ProtocolDicInfoSearchRequest(SchedController schedController, ImageController imageController) {
		super(schedController, imageController);
	}
	
	private ArrayList<DicInfo> dicInfos = new ArrayList<DicInfo>();
	public  ArrayList<DicInfo> getDicInfos() {
		return dicInfos;
	}

	@Override
	public void writeRequestParams(XMLItem requestItem) {
		
		requestItem.addItems(
				new XMLItem("PROTOCOLID", protocolId), 
				new XMLItem("CODEPARAMS", codeParams),
				new XMLItem("SEARCHTEXT", searchText, true)
				);
	}

	@Override
	public void readResponseParams(XMLItem responseItem) throws ParseException {

		// A response without DICINFO_DATA makes findItem's result null here, so the next line
		// fails; the element is treated as required.
		XMLItem dicInfoDataItem = responseItem.findItem("DICINFO_DATA");
		ArrayList<XMLItem> dicInfoItemList = dicInfoDataItem.findItemList("DICINFO");
		for(XMLItem dicInfoItem : dicInfoItemList) {

			DicInfo dicInfo = new DicInfo();
			
			// A null entry still yields a DicInfo with all defaults, so the list length always
			// equals the number of DICINFO entries returned.
			if (dicInfoItem != null) {
				
				XMLItem dicIdItem  = dicInfoItem.findItem("DICID");
				if (dicIdItem != null)
					dicInfo.dicId = dicIdItem.value;
	
				XMLItem parentDicIdItem  = dicInfoItem.findItem("PARENTDICID");
				if (parentDicIdItem != null)
					dicInfo.parentDicId = parentDicIdItem.value;
				
				XMLItem dicNameItem  = dicInfoItem.findItem("DICNAME");
				if (dicNameItem != null)
					dicInfo.dicName = dicNameItem.value;			
	
				XMLItem fullNameItem  = dicInfoItem.findItem("FULLNAME");
				if (fullNameItem != null)
					dicInfo.fullName = fullNameItem.value;
	
				XMLItem simpleNameItem  = dicInfoItem.findItem("SIMPLENAME");
				if (simpleNameItem != null)
					dicInfo.simpleName = simpleNameItem.value;	
	
				XMLItem textCodeItem  = dicInfoItem.findItem("TXTCODE");
				if (textCodeItem != null)
					dicInfo.txtCode = textCodeItem.value;
				
				XMLItem dicOrderItem  = dicInfoItem.findItem("DICORDER");
				// An empty DICORDER keeps the default 0; any other non-numeric text throws
				// NumberFormatException, which is not a ParseException and escapes this method.
				if ((dicOrderItem != null) && (!dicOrderItem.value.equals("")))
					dicInfo.dicOrder = Integer.parseInt(dicOrderItem.value);		
	
				XMLItem dCodeItem  = dicInfoItem.findItem("DCODE");
				if (dCodeItem != null)
					dicInfo.dCode = dCodeItem.value;	
	
				XMLItem dNameItem  = dicInfoItem.findItem("DNAME");
				if (dNameItem != null)
					dicInfo.dName = dNameItem.value;	

				XMLItem rekvInt1Item  = dicInfoItem.findItem("REKVINT1");
				if (rekvInt1Item != null)
					dicInfo.rekvInt1 = rekvInt1Item.value;	

				XMLItem rekvInt2Item  = dicInfoItem.findItem("REKVINT2");
				if (rekvInt2Item != null)
					dicInfo.rekvInt2 = rekvInt2Item.value;	

				XMLItem rekvInt3Item  = dicInfoItem.findItem("REKVINT3");
				if (rekvInt3Item != null)
					dicInfo.rekvInt3 = rekvInt3Item.value;	

				XMLItem rekvInt4Item  = dicInfoItem.findItem("REKVINT4");
				if (rekvInt4Item != null)
					dicInfo.rekvInt4 = rekvInt4Item.value;	

				XMLItem rekvInt5Item  = dicInfoItem.findItem("REKVINT5");
				if (rekvInt5Item != null)
					dicInfo.rekvInt5 = rekvInt5Item.value;
				
				XMLItem rekvFloatItem  = dicInfoItem.findItem("REKVFLOAT");
				// Same rule as DICORDER: an empty REKVFLOAT keeps 0.00, non-numeric text throws
				// NumberFormatException.
				if ((rekvFloatItem != null) && (!rekvFloatItem.value.equals("")))
					dicInfo.rekvFloat = Double.parseDouble(rekvFloatItem.value);

				
				// The check data of the entry is read from the DICINFO element itself.
				readCheckData(dicInfoItem, dicInfo);
			}
			// Results are appended, never cleared, so reading a second response into the same
			// request accumulates entries.
			dicInfos.add(dicInfo);
		}		
	}

	@Override
	public String getMessageCode() {
		
		return "I25_DICINFO_SEARCH";
	}	
	
	/**
	 * One dictionary record; every field keeps its default ("" or 0) when its element is missing.
	 */
	public class DicInfo extends CustomCheckDataItem {
	
		/**
		 *  	уникальный идентификатор справочника
		 */
		public	String		dicId 			= "";

		/**
		 * 		0 – для организаций, Id структурного подразделения
		 */
		public	String		parentDicId		= "";

		/**
		 * 		обозначение справочника. 
		 * 		SPECIALITY – специальность, ORGANIZE – организация, DEPART – структурное подразделение, KATEGORI – категория сотрудника, 
		 * 		INOST_STRAH – страховая организация, TERRITORIAL – территория страхования
		 */
		public String 		dicName			= "";

		/**
		 * 		полное название позиции справочника
		 */
		public String		fullName		= "";

		/**
		 * 		краткое название 
		 */
		public String		simpleName 		= "";

		/**
		 * 		текстовый код 
		 */
		public String		txtCode			= "";

		/**
		 * 		порядок вывода на экран справочника
		 */
		public Integer		dicOrder 		= 0;

		/**
		 * 		код полиса
		 */
		public String		dCode			= "";

		/**
		 * 		описание полиса
		 */
		public String		dName 			= "";	

		/**
		 * 		вид полиса 1 – ОМС (REKVINT1=1 или NULL), 2 – ДМС (REKVINT1=2)
		 */
		public String		rekvInt1 		= "";

		/**
		 * 		признак индивидуального тарифа
		 */
		public String		rekvInt2 		= "";

		/**
		 * 		client_id организации
		 */
		public String		rekvInt3 		= "";

		/**
		 * 		1 – признак стоматологии (для поля masscode в услугах)
		 */
		public String		rekvInt4 		= "";

		/**
		 * 		1 – Псих.кабинет, 2-лечебн. массаж, 3 – УЗИ, 4 – ПЦР, 5 – врачи вне линейки
		 */
		public String		rekvInt5 		= "";

		/**
		 * 		по кодам 
		 * LPU_SKIDKA – доступна скидка для ЛПУ, 
		 * SKIDKA_PERCENT – значение скидки для ЛПУ в процентах, 
		 * NUMB_RECORD – номер в очереди (если больше 99, то не печатаем), 
		 * COUNT_RECORD – общее кол-во записи в очереди
		 */
		public Double		rekvFloat 		= 0.00;	
	}
}
