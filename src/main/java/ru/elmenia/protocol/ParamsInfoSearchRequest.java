/*
 * Builds an I25_PARAMSINFO_SEARCH protocol request from the public search fields and parses the
 * XML reply into a FilesInfo. writeRequestParams writes placeId, searchType, pCode, recId and
 * recType as request items. readResponseParams builds a fresh FilesInfo and assigns it to
 * information only after the whole reply has been read. Each PARAMSINFO element whose TYPEPARAMS
 * is "5" sets the description; every other such element becomes a FileItem.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ParamsInfoSearchRequest extends CustomProtocolRequest {

	public class FileItem extends CustomCheckDataItem {
		public String groupId;
		public String groupName;
		public String codeParams;
		public String nameParams;
		public String typeParams;
		public String xmlTag;
		public String value;
		public String valueChanged;
		public String visible;
		public String organId;
		public String attachmentId;

		public FileItem() {
			groupId = "";
			groupName = "";
			codeParams = "";
			nameParams = "";
			typeParams = "";
			xmlTag = "";
			value = "";
			valueChanged = "";
			visible = "";
			organId = "";
			attachmentId = "";
		}

		/**
		 * Treats value as a backslash-separated path and returns the text after the last
		 * backslash; for example, "C:\docs\scan.pdf" gives "scan.pdf". The regex "\\\\" matches
		 * one literal backslash. A value with no backslash is returned unchanged.
		 */
		public String getFileName() throws java.net.URISyntaxException {
			if (value.indexOf("\\") != -1) {
				String[] items = value.split("\\\\");
				return items[items.length - 1];
			}
			else
				return value;
		}
	}

	/**
	 * Header fields of the reply plus the file list; any tag that is absent leaves its field as
	 * "".
	 */
	public class FilesInfo extends CustomCheckDataItem {
		public String protocolId;
		public String treatCode;
		public String sprResult;
		public String sprComment;
		public String description;

		/**
		 * readResponseParams fills this list; getFiles returns the list itself, so callers share
		 * it.
		 */
		private ArrayList<FileItem> files = new ArrayList<>();

		public ArrayList<FileItem> getFiles() {
			return files;
		}

		public FilesInfo() {
			protocolId = "";
			treatCode = "";
			sprResult = "";
			sprComment = "";
			description = "";
		}

		public String getDescription() {
			return description;
		}
	}

	public String placeId;
	public Integer searchType;
	public String pCode;
	public String recId;
	public Integer recType;

	public FilesInfo information;

	public ParamsInfoSearchRequest(SchedController schedController, ImageController imageController) {
		super(schedController, imageController);
		placeId = "";
		searchType = 10;
		pCode = "";
		recId = "";
		recType = 91;
		information = new FilesInfo();
	}

	@Override
	public String getMessageCode() {
		return "I25_PARAMSINFO_SEARCH";
	}

	@Override
	public void writeRequestParams(XMLItem requestParams) {
		requestParams.addItems(
				new XMLItem("PLACEID", placeId),
				new XMLItem("SEARCHTYPE ", searchType),
				new XMLItem("PCODE", pCode),
				new XMLItem("RECID", recId, true),
				new XMLItem("RECTYPE ", recType, true)
				);
	}

	@Override
	public void readResponseParams(XMLItem responseParams) throws ParseException {
		XMLItem currentItem;

		// Starting from a new object means a null responseParams yields an empty FilesInfo rather
		// than keeping the previous result.
		FilesInfo info = new FilesInfo();
		FileItem fileItem = new FileItem();

		if (responseParams != null)
		{
			currentItem = responseParams.findItem("PROTOCOLID");
			if (currentItem != null)
				info.protocolId = currentItem.value;

			currentItem = responseParams.findItem("TREATCODE");
			if (currentItem != null)
				info.treatCode = currentItem.value;

			currentItem = responseParams.findItem("SPRESULT");
			if (currentItem != null)
				info.sprResult = currentItem.value;

			currentItem = responseParams.findItem("SPCOMMENT");
			if (currentItem != null)
				info.sprComment = currentItem.value;

			// params of type 5 carry the description text, all others are files
			for (XMLItem responseItem : responseParams.findItemList("PROTOCOL_DATA")) {
				for (XMLItem paramsInfoItem : responseItem.findItemList("PARAMSINFO")) {
					fileItem = new FileItem();
					if (!paramsInfoItem.findItem("TYPEPARAMS").value.equals("5")) {
						XMLItem item = null;
						item = paramsInfoItem.findItem("TYPEPARAMS");
						if (item != null)
							fileItem.typeParams = item.value;

						item = paramsInfoItem.findItem("VALUETEXT");
						if (item != null)
							fileItem.value = item.value;

						item = paramsInfoItem.findItem("ATTACHMENTID");
						if (item != null)
							fileItem.attachmentId = item.value;

						// Only typeParams, value and attachmentId are filled; the other FileItem
						// fields stay "".
						info.getFiles().add(fileItem);
					}
					else {
						if (paramsInfoItem.findItem("TYPEPARAMS").value.equals("5")) {
							XMLItem item = null;
							item = paramsInfoItem.findItem("VALUETEXT");
							if (item != null)
								info.description = item.value;
						}
					}
				}
			}
		}

		// Assigned last, so information changes only when parsing reaches this point.
		information = info;
	}

}
