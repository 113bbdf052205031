/*
 * Builds the GET_FILIAL_LIST protocol request with the KLCODE and EXTPCODE values and parses each
 * GETFILIALLIST element of the reply into a FilialItem. After the base request has run, it adds
 * online-consultation entries taken from the controller's OAuth info. loadListView turns both
 * lists into rows: online entries come first under their own header, then filials grouped by
 * consecutive groupName and narrowed by searchString. Headers whose group ends up with no rows are
 * removed again. The online list is filled only while it is empty, so repeated executions keep a
 * single copy of those entries.
 */
package ru.elmenia.protocol;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class FilialListRequest extends CustomProtocolRequest {

	public String pCode;
	public String extpCode;
	public String searchString;
	public boolean loadOnLineList;
	/**
	 * Cleared and refilled by every readResponseParams call, while onLineList is filled once by
	 * loadOnline and then kept.
	 */
	private ArrayList<FilialItem> filialList;
	private ArrayList<FilialItem> onLineList;

	/**
	 * Every string field starts as "", so an element missing from the reply leaves an empty string
	 * rather than null for the isEmpty and toLowerCase calls in loadListView.
	 */
	public class FilialItem extends CustomCheckDataItem {
		public int onlineMode;
		public String filial;
		public String cashId;
		public String fName;
		public String fMail;
		public String fAddr;
		public String fPhone;
		public String mediaId;
		public String groupName;
		public String comment;
		public String dutyId;
		public String workHours;

		public FilialItem() {
			super();
			onlineMode = 0;
			filial = "";
			cashId = "";
			fName = "";
			fMail = "";
			fAddr = "";
			fPhone = "";
			mediaId = "";
			groupName = "";
			comment = "";
			dutyId = "";
			workHours = "";
		}
	}

	public FilialListRequest(SchedController controller, ImageController imageController) {
		super(controller, imageController);

		pCode = "";
		extpCode = null;
		searchString = "";
		loadOnLineList = true;
		filialList = new ArrayList<FilialItem>();
		onLineList = new ArrayList<FilialItem>();
	}

	public List<FilialItem> getFilialList() {
		// Both getters return read-only views of the live lists, so they show later refills rather
		// than a snapshot.
		return Collections.unmodifiableList(filialList);
	}

	public List<FilialItem> getOnLineList() {
		return Collections.unmodifiableList(onLineList);
	}

	@Override
	public void writeRequestParams(XMLItem rootXMLItem) {
		rootXMLItem.addItems(
			new XMLItem("KLCODE", pCode),
			new XMLItem("EXTPCODE", extpCode, true)
		);
	}

	@Override
	public void readResponseParams(XMLItem rootXMLItem) {
		// Clearing first makes each parsed response replace the previous filial list instead of
		// adding to it.
		filialList.clear();
		for (XMLItem item: rootXMLItem.findItemList("GETFILIALLIST")) {
			FilialItem i = new FilialItem();
			XMLItem xmlItem = item.findItem("FILIAL");
			if (xmlItem != null) {
				i.filial = xmlItem.value;
			}
			xmlItem = item.findItem("CASHID");
			if (xmlItem != null) {
				i.cashId = xmlItem.value;
			}
			xmlItem = item.findItem("FNAME");
			if (xmlItem != null) {
				i.fName = xmlItem.value;
			}
			xmlItem = item.findItem("FADDR");
			if (xmlItem != null) {
				i.fAddr = xmlItem.value;
			}
			xmlItem = item.findItem("FPHONE");
			if (xmlItem != null) {
				i.fPhone = xmlItem.value;
			}
			xmlItem = item.findItem("MEDIAID");
			if (xmlItem != null) {
				i.mediaId = xmlItem.value;
			}
			xmlItem = item.findItem("GROUPNAME");
			if (xmlItem != null) {
				i.groupName = xmlItem.value;
			}
			xmlItem = item.findItem("FMAIL");
			if (xmlItem != null) {
				i.fMail = xmlItem.value;
			}
			xmlItem = item.findItem("WORKHOURS");
			if (xmlItem != null) {
				i.workHours = xmlItem.value;
			}
			// The default is applied after parsing, so every filial without a GROUPNAME value
			// falls under one shared header.
			if (i.groupName.isEmpty()) {
				i.groupName = "Список учреждений";
			}

			readCheckData(item, i);

			filialList.add(i);
		}
	}

	@Override
	public void executeRequest(String url) throws IOException, XmlPullParserException,
			ServiceParserException, NoConnectionException, ServiceUnavailableException, ParseException {
		// The base request parses the reply first; only then are the online entries added, so they
		// never pass through readResponseParams' clear.
		super.executeRequest(url);

		loadOnline();
	}

	@Override
	public void loadListView(ExtendedList listView) {
		// Counts rows added since the last header was added, so a header followed by no rows can
		// be removed. For example, if group A has two filials and neither matches the search, A's
		// header stays with a count of 0 and is removed when group B starts.
		Integer loadedCount = 0;
		if (loadOnLineList) {
			if (onLineList.size() > 0) {
				listView.add(new ExtendedListHeader("Онлайн консультации"));
			}
			for (FilialItem fi: onLineList) {
				listView.add(new ExtendedListImageItem(
					fi.fName, fi.comment, fi,
					R.drawable.filial_placeholder, getMediaImageUrl(fi.mediaId)
				));
				loadedCount++;
			}
		}
		String lastGroupName = "";
		for (FilialItem item: filialList) {
			if (!item.groupName.equals(lastGroupName)) {
				// This check runs before the new header is added, so removeLastHeader drops the
				// previous group's empty header, not the one about to be added.
				if (loadedCount.intValue() == 0 && listView.getCount() > 0) {
					listView.removeLastHeader();
				}
				listView.add(new ExtendedListHeader(item.groupName));
				lastGroupName = item.groupName;
				loadedCount = 0;
			}
			// Filtered items are skipped only after their group header has been added, which is
			// why empty headers are cleaned up afterwards. Matching ignores case and accepts a hit
			// in either the name or the address.
			if (searchString != "" && !item.fName.toLowerCase().contains(searchString.toLowerCase()) &&
				!item.fAddr.toLowerCase().contains(searchString.toLowerCase())) {
				continue;
			}
			String address = item.fAddr;
			// Work hours go under the address on a new line, e.g. fAddr "Main st 1" and workHours
			// "9-18" give "Main st 1\n9-18". With an empty address the result is just "9-18".
			if (!item.workHours.isEmpty()) {
				address += (item.fAddr.isEmpty() ? "" : "\n") + item.workHours;
			}
			listView.add(new ExtendedListImageItem(
				item.fName, address, item, R.drawable.filial_placeholder, getMediaImageUrl(item.mediaId)
			));
			loadedCount++;
		}
		// The loop only checks a group when the next one starts, so the last group's header needs
		// this final check.
		if (loadedCount.intValue() == 0 && listView.getCount() > 0) {
			listView.removeLastHeader();
		}
	}

	@Override
	public String getMessageCode() {
		return "GET_FILIAL_LIST";
	}

	private void loadOnline() {
		OAuthRequest oAuth = getController().getOAuth();
		// Runs only when nothing has been loaded yet and an OAuth object exists; otherwise the
		// online list is left as it is.
		if (onLineList.size() == 0 & oAuth != null) {
			OAuthRequest.AuthOnlineInfo onlineInfo;
			// A match for online mode 1 becomes one row that carries its mode, while dutyId stays
			// empty.
			onlineInfo = oAuth.getAuthInfo().findOnlineMode(1);
			if (onlineInfo != null) {
				FilialItem fi = new FilialItem();
				fi.onlineMode = onlineInfo.mode;
				fi.fName = onlineInfo.name;
				fi.comment = onlineInfo.comment;
				fi.mediaId = onlineInfo.mediaId;
				onLineList.add(fi);
			}
			// Each duty becomes its own row with dutyId set and onlineMode left at 0, placed after
			// the online-mode row if there is one.
			OAuthRequest.AuthDutyList dutyList = oAuth.getAuthInfo().authDutyList;
			if (dutyList != null) {
				for (OAuthRequest.AuthOnlineDuty duty: dutyList) {
					FilialItem fi = new FilialItem();
					fi.dutyId = duty.dutyId;
					fi.fName = duty.name;
					fi.comment = duty.comment;
					fi.mediaId = duty.mediaId;
					onLineList.add(fi);
				}
			}
		}
	}

}
