/*
 * Requests one page of a reference directory by code and search text, and turns each returned REC
 * element into a ReferenceItem. The caller sets the public fields, which are written as REFCODE,
 * SEARCHSTRING, SEARCHTYPE, FIRSTROW and LASTROW. readResponseParams then appends the parsed
 * records to the list that getReferenceItems returns. Text fields are copied as strings, SORTORDER
 * is parsed as an int, and the four date fields go through the inherited date formats.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ReferenceRequest extends CustomProtocolRequest {

	/**
	 * A non-static inner class, so each instance is tied to the ReferenceRequest that creates it.
	 * modifyDate is not set in the constructor, so it starts as null like the other dates.
	 */
	public class ReferenceItem extends CustomCheckDataItem {
		
		public String recId;
		public String recName;
		public String recCode;
		public String parentId;
		public String groupId;
		public String rekvint1;
		public String rekvint2;
		public String rekvint3;
		public String rekvint4;
		public int sortOrder;
		public Date disDate;
		public Date bDate;
		public Date fDate;
		public Date modifyDate;
		
		public ReferenceItem() {
			recId = "";
			recName = "";
			recCode = "";
			parentId = "";
			groupId = "";
			rekvint1 = "";
			rekvint2 = "";
			rekvint3 = "";
			rekvint4 = "";
			sortOrder = 0;
			disDate = null;
			bDate = null;
			fDate = null;
		}
	}
	
	/**
	 * Код справочника 
	 */
	public String refCode = "";
	
	/**
	 * Строка для поиска 
	 */
	public String searchString = "";
	
	/** 
	 * Тип поиска
	 */
	public int searchType = 0;
	
	/**
	 * Номер с какой записи
	 */
	public int firstRow = 0;
	
	/**
	 * Номер до какой записи
	 */
	public int lastRow = 0;
	
	/**
	 * Признак "старых" данных
	 */
	public int prevCount = 0;
	
	//
	// ### response results
	//

	private ArrayList<ReferenceItem> referenceItems;
	
	/**
	 * The list is created once here and never cleared, so calling readResponseParams twice on the
	 * same request appends the second set of records after the first.
	 */
	public ReferenceRequest(SchedController schedController, ImageController imageController) {
		super(schedController, imageController);
		
		referenceItems = new ArrayList<ReferenceItem>();
	}
	
	/**
	 * Возращает найденные пункты
	 */
	public ArrayList<ReferenceItem> getReferenceItems() {
		// Returns the live list rather than a copy, so changes made by the caller are visible to
		// this request.
		return referenceItems;
	}

	@Override
	public String getMessageCode() {
		return "REFERENCE";
	}

	@Override
	public void writeRequestParams(XMLItem requestItem) {
		requestItem.addItems(
				new XMLItem("REFCODE", refCode),
				new XMLItem("SEARCHSTRING", searchString),
				new XMLItem("SEARCHTYPE", searchType),
				new XMLItem("FIRSTROW", firstRow),
				new XMLItem("LASTROW", lastRow)
				);
	}

	@Override
	public void readResponseParams(XMLItem params) throws ParseException {
		
		
		// Each REC child becomes one item, and any field missing from a record keeps its
		// constructor default. For example, a record without SORTORDER leaves sortOrder at 0,
		// while SORTORDER 7 gives 7.
		ArrayList<XMLItem> recItems = params.findItemList("REC");
		for (XMLItem recItem : recItems) {
			ReferenceItem referenceItem = new ReferenceItem();
			
			XMLItem reItem = recItem.findItem("RECID");
			if (reItem != null) {
				referenceItem.recId = reItem.value;
			}

			reItem = recItem.findItem("RECNAME");
			if (reItem != null) {
				referenceItem.recName = reItem.value;
			}
			
			reItem = recItem.findItem("RECCODE");
			if (reItem != null) {
				referenceItem.recCode = reItem.value;
			}

			reItem = recItem.findItem("PARENTID");
			if (reItem != null) {
				referenceItem.parentId = reItem.value;
			}
			
			reItem = recItem.findItem("GROUPID");
			if (reItem != null) {
				referenceItem.groupId = reItem.value;
			}
			
			reItem = recItem.findItem("REKVINT1");
			if (reItem != null) {
				referenceItem.rekvint1 = reItem.value;
			}
			
			reItem = recItem.findItem("REKVINT2");
			if (reItem != null) {
				referenceItem.rekvint2 = reItem.value;
			}
			
			reItem = recItem.findItem("REKVINT3");
			if (reItem != null) {
				referenceItem.rekvint3 = reItem.value;
			}
			
			reItem = recItem.findItem("REKVINT4");
			if (reItem != null) {
				referenceItem.rekvint4 = reItem.value;
			}
			
			reItem = recItem.findItem("SORTORDER");
			if (reItem != null) {
				// A non-numeric value makes Integer.parseInt throw NumberFormatException, which is
				// unchecked and leaves this method at once.
				referenceItem.sortOrder = Integer.parseInt(reItem.value);
			}
		
			reItem = recItem.findItem("DISDATE");
			if (reItem != null) {
				// A ParseException here stops the loop; records already appended stay in the list,
				// and the current record is dropped.
				referenceItem.disDate = RequestDateFormat.parse(reItem.value);
			}
			
			reItem = recItem.findItem("BDATE");
			if (reItem != null) {
				referenceItem.bDate = RequestDateFormat.parse(reItem.value);
			}
			
			reItem = recItem.findItem("FDATE");
			if (reItem != null) {
				referenceItem.fDate = RequestDateFormat.parse(reItem.value);
			}
			
			reItem = recItem.findItem("MODIFYDATE");
			if (reItem != null) {
				// Unlike the other three dates, MODIFYDATE is parsed with the date-time format.
				referenceItem.modifyDate = RequestDateTimeFormat.parse(reItem.value);
			}
			
			// Runs after the named fields are filled and before the item is added to the list.
			readCheckData(recItem, referenceItem);
			
			referenceItems.add(referenceItem);
		}
	}

}
