package ru.elmenia.protocol;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParserException;

import ru.elmenia.extended.CustomListViewController;
import ru.elmenia.extended.ExtendedListViewProvider;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLAttribute;
import ru.elmenia.xml.XMLItem;
import ru.elmenia.xml.XMLReader;
import ru.elmenia.xml.XMLWriter;

/**
 * Subclasses must supply getMessageCode and writeRequestParams, and may override
 * readResponseParams and getMessageType.
 */
public abstract class CustomProtocolRequest extends CustomNetworkRequest {

	/**
	 * These are compared only against SPRESULT text; "-3" counts as success and is excluded from
	 * internal errors.
	 */
	public static final String REQUEST_SUCCESS = "1";
	public static final String REQUEST_FAILURE = "0";
	public static final String REQUEST_NOT_FILES = "-3";

	/**
	 * Holds the MSA status and the SPRESULT/SPCOMMENT values; every field starts as an empty
	 * string and is overwritten only when the matching element is present.
	 */
	public class RequestStatusInfo extends CustomCheckDataItem {
		public String statusCode = "";
		public String statusText = "";
		public String spResult = "";
		public String spComment = "";

		/**
		 * Example: spResult "1" or "-3" gives true; "0", "-1" or "" gives false.
		 */
		public Boolean isSuccess() {
			return spResult.equals(REQUEST_SUCCESS) || spResult.equals(REQUEST_NOT_FILES);
		}

		/**
		 * Example: "-1" gives true, "-3" gives false and "0" gives false; an empty or non-numeric
		 * value throws NumberFormatException, which readResponse turns into
		 * ServiceParserException.
		 */
		public Boolean isInternalError() {
			return Integer.parseInt(spResult) < 0 && !spResult.equals(REQUEST_NOT_FILES);
		}
	}

	private SchedController controller;
	private ImageController imageController;
	/**
	 * Stays -1 until setLayoutItemId is called.
	 */
	private int layoutItemId = -1;

	/**
	 * When this is empty, writeRequest leaves the MSH.99 element out.
	 */
	public String reqFilial = "";

	/**
	 * RequestDateTimeFormat yields a 14-digit local timestamp and is used for MSH.7.
	 */
	public final SimpleDateFormat RequestDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public final SimpleDateFormat RequestDateFormat = new SimpleDateFormat("yyyyMMdd");

	public SchedController getController() {
		return controller;
	}
	public ImageController getImageController() {
		return imageController;
	}

	public void setRequestFilial(String filial) {
		reqFilial = filial;
	}

	private RequestStatusInfo statusInfo = null;

	/**
	 * Created on first access, so callers never get null; the same instance is reused by later
	 * readResponse calls, so values a reply does not overwrite stay from the earlier one.
	 */
	public RequestStatusInfo getStatusInfo() {
		if (statusInfo == null) {
			statusInfo = new RequestStatusInfo();
		}
		return statusInfo;
	}

	/**
	 * Calendar.add rolls over month and year boundaries, so adding 1 to the last day of a month
	 * gives the first day of the next; a negative inc moves back.
	 */
	public Date incDate(Date date, int inc) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, inc);
		return c.getTime();
	}

	public CustomProtocolRequest(SchedController controller, ImageController imageController) {
		super();
		this.controller = controller;
		this.imageController = imageController;
	}

	protected void writeRequest(XMLWriter writer) throws IOException {
		// With the default type "WEB" and message code <code>, the root element is WEB_<code>.
		writer.root = new XMLItem(getRootTag(), new XMLAttribute("xmlns", "http://vendor.example/"), new XMLAttribute("xmlns:tns", "http://vendor.example/"));

		// MSH.10 is a random UUID with its dashes removed and its letters upper-cased, which
		// leaves 32 hex characters; MSH.7 is the current local time.
		XMLItem msh = new XMLItem("MSH",
								  new XMLItem("MSH.7", new XMLItem("TS.1", RequestDateTimeFormat.format(new Date()))),
								  new XMLItem("MSH.9", new XMLItem("MSG.1", getMessageType()), new XMLItem("MSG.2", getMessageCode())),
								  new XMLItem("MSH.10", UUID.randomUUID().toString().replaceAll("-", "").toUpperCase()),
								  new XMLItem("MSH.18", "UTF-8"));

		// MSH.99 is appended after MSH.18, and only when a filial has been set.
		if (!reqFilial.isEmpty()) {
			msh.addItems(new XMLItem("MSH.99", reqFilial));
		}

		writer.root.addItems(msh);

		// The root gets MSH first and then this <code>_IN element; its children come only from
		// writeRequestParams.
		XMLItem requestData = new XMLItem(getRequestDataTag());
		writeRequestParams(requestData);

		writer.root.addItems(requestData);
	}

	/**
	 * Handles two shapes of data. A single CHECKDATA fills the item's check data. A CHECK_INFO
	 * list appends one entry per CHECKDATA to the item's check list and then overwrites the check
	 * data with a summary. Absent elements leave the fields unchanged.
	 */
	public void readCheckData(XMLItem responseItem, CustomCheckDataItem item) {
		XMLItem checkData = responseItem.findItem("CHECKDATA");
		if (checkData != null) {
			XMLItem checkCode = checkData.findItem("CHECKCODE");
			if (checkCode != null) {
				item.getCheckData().checkCode = checkCode.value;
			}
			XMLItem checkText = checkData.findItem("CHECKTEXT");
			if (checkText != null) {
				item.getCheckData().checkText = checkText.value;
			}
			XMLItem checkLabel = checkData.findItem("CHECKLABEL");
			if (checkLabel != null) {
				item.getCheckData().checkLabel = checkLabel.value;
			}
		}

		XMLItem checkDataList = responseItem.findItem("CHECK_INFO");
		if (checkDataList != null) {
			Iterator<XMLItem> it = checkDataList.findItemList("CHECKDATA").iterator();
			while (it.hasNext()) {
				XMLItem curItem = it.next();
				CustomCheckListData checkListData = new CustomCheckListData();

				XMLItem checkCode = curItem.findItem("CHECKCODE");
				if (checkCode != null) {
					checkListData.checkCode = checkCode.value;
					// The parsed value is discarded; a non-numeric CHECKCODE throws
					// NumberFormatException, which propagates out of readCheckData and
					// readResponse unwrapped.
					Integer.parseInt(checkListData.checkCode);
				}

				XMLItem checkText = curItem.findItem("CHECKTEXT");
				if (checkText != null) {
					checkListData.checkText = checkText.value;
				}

				XMLItem checkLabel = curItem.findItem("CHECKLABEL");
				if (checkLabel != null) {
					checkListData.checkLabel = checkLabel.value;
				}

				XMLItem paramName = curItem.findItem("PARAMNAME");
				if (paramName != null) {
					checkListData.paramName = paramName.value;
				}

				XMLItem paramRecNumber = curItem.findItem("PARAMRECNUMBER");
				if (paramRecNumber != null) {
					checkListData.paramRecNumber = paramRecNumber.value;
				}

				// Always set, so paramValues is an empty list rather than null when PARAM_VALUES
				// is absent.
				checkListData.paramValues = new ArrayList<CustomCheckListData.ParamValue>();

				XMLItem paramValuesData = curItem.findItem("PARAM_VALUES");
				if (paramValuesData != null) {
					Iterator<XMLItem> paramValuesList = paramValuesData.findItemList("PARAM").iterator();
					while (paramValuesList.hasNext()) {
						XMLItem paramValuesListItem = paramValuesList.next();
						CustomCheckListData.ParamValue paramValue = new CustomCheckListData.ParamValue();

						XMLItem paramValueId = paramValuesListItem.findItem("VALUEID");
						if (paramValueId != null) {
							paramValue.valueId = paramValueId.value;
						}

						XMLItem paramValueName = paramValuesListItem.findItem("VALUENAME");
						if (paramValueName != null) {
							paramValue.valueName = paramValueName.value;
						}

						checkListData.paramValues.add(paramValue);
					}
				}

				// The check list is not cleared first, so repeated calls keep adding to it.
				item.getCheckList().add(checkListData);
			}

			// Replaces any single CHECKDATA values read above; the count is the whole list size,
			// so a list of 3 entries ends the text with "(3)".
			item.getCheckData().checkCode = String.valueOf(0);
			item.getCheckData().checkText = "Получены контрольные уведомления (" + item.getCheckList().size() + ")";
		}
	}

	/**
	 * If the reply has no MSH or no MSA element, nothing is read and no exception is thrown, so
	 * the status info keeps its previous values.
	 */
	protected void readResponse(XMLReader reader) throws IOException, XmlPullParserException, ServiceParserException, ParseException {
		if (reader.root.findItem("MSH") != null) {
			XMLItem msa = reader.root.findItem("MSA");
			if (msa != null) {
				XMLItem code = msa.findItem("MSA.1");
				if (code != null) {
					getStatusInfo().statusCode = code.value;
				}
                XMLItem text = msa.findItem("MSA.3");
                if (text != null) {
                    getStatusInfo().statusText = text.value;
                }

                // A missing MSA.1 leaves statusCode empty on a fresh status, so that case is
                // rejected here too.
                if (!getStatusInfo().statusCode.equals("AA")) {
					throw new ServiceParserException("Invalid response status code, must be AA");
				}

                XMLItem data = reader.root.findItem(getResponseDataTag());
                if (data == null) {
                    throw new ServiceParserException("Response data not found: " + getResponseDataTag());
                }

                // Without SPRESULT, spResult stays "" on a fresh status, which later fails parsing
                // and raises ServiceParserException.
                XMLItem spresult = data.findItem("SPRESULT");
                if (spresult != null) {
                    getStatusInfo().spResult = spresult.value;
                }

                XMLItem spcomment = data.findItem("SPCOMMENT");
                if (spcomment != null) {
                    getStatusInfo().spComment = spcomment.value;
                }

                // Check data and subclass parameters are read before the internal-error test, so
                // they are filled even when that test throws.
                readCheckData(data, getStatusInfo());

                readResponseParams(data);
				// An absent or non-numeric SPRESULT is reported as a ServiceParserException.
				boolean internalError;
				try {
					internalError = getStatusInfo().isInternalError();
				} catch (NumberFormatException e) {
					throw new ServiceParserException("Invalid service result: " + getStatusInfo().spResult);
				}
				if (internalError) {
					throw new ServiceParserException("Internal service error: " + getStatusInfo().spResult);
				}
            }
		}
	}

	/**
	 * Example: type "WEB" with code <code> gives root WEB_<code>, request data <code>_IN and
	 * response data <code>_OUT.
	 */
	public String getRootTag() {
		return getMessageType() + "_" + getMessageCode();
	}

	public String getRequestDataTag() {
		return getMessageCode() + "_IN";
	}

	public String getResponseDataTag() {
		return getMessageCode() + "_OUT";
	}

	/**
	 * Returns "" when either resourceId or the active profile's site address is empty; resourceId
	 * is inserted into the path as is.
	 */
	public String getMediaImageUrl(String resourceId) {
		if (!resourceId.isEmpty()) {
			String siteUrl = getController().getActiveProfile().getSiteAddress();
			if (!siteUrl.isEmpty()) {
				return "https://" + siteUrl + "/api/resource/image/" + resourceId + "/small";
			}
		}

		return "";
	}

	public String getMediaMediumImageUrl(String resourceId) {
		if (!resourceId.isEmpty()) {
			String siteUrl = getController().getActiveProfile().getSiteAddress();
			if (!siteUrl.isEmpty()) {
				return "https://" + siteUrl + "/api/resource/image/" + resourceId + "/medium";
			}
		}

		return "";
	}

	public String getMediaDescriptionUrl(String resourceId) {
		if (!resourceId.isEmpty()) {
			String siteUrl = getController().getActiveProfile().getSiteAddress();
			if (!siteUrl.isEmpty()) {
				return "https://" + siteUrl + "/api/resource/description/" + resourceId;
			}
		}

		return "";
	}

	/**
	 * Every failure propagates as an exception, and the connection is disconnected in all cases.
	 */
	public void executeRequest(String address) throws IOException, XmlPullParserException, ServiceParserException, ServiceUnavailableException, ParseException, NoConnectionException {
		URL url = new URL("https://" + address + "/api/xml");

		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		try {
			connection.setRequestMethod("POST");

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			String body = "text/xml; charset=utf-8";
			connection.setRequestProperty("Content-Type", body);
			// A gzip-encoded reply is unpacked further down, based on the Content-Encoding header.
			connection.setRequestProperty("Accept-Encoding", "gzip");

			// A Bearer token is sent only when the controller has an OAuth object.
			OAuthRequest oauth = getController().getOAuth();
			if (oauth != null) {
				body = "Bearer " + oauth.getAuthInfo().accessToken;
				connection.setRequestProperty("Authorization", body);
			}

			connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
			connection.setReadTimeout(getRequestHelper().getReadTimeout());

			XMLWriter writer = new XMLWriter();
			writeRequest(writer);

			// The body is written before getResponseCode is called, because that call completes
			// the exchange.
			writer.writeData(connection.getOutputStream(), "UTF-8");

			// Any non-200 reply records the HTTP code as text and the error body. If the
			// no-connection handler reports that the device is offline, it is notified and
			// NoConnectionException is thrown; otherwise ServiceUnavailableException is thrown.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				getStatusInfo().statusCode = String.valueOf(connection.getResponseCode());
				getStatusInfo().statusText = convertStreamToString(connection.getErrorStream());

				if (controller.noConnectionImpl != null) {
					if (!controller.noConnectionImpl.checkInternetConnection()) {
						controller.noConnectionImpl.onConnectionError();
						throw new NoConnectionException();
					}
				}

				throw new ServiceUnavailableException();
			}

			InputStream stream;

			String encoding = connection.getContentEncoding();
			if ("gzip".equalsIgnoreCase(encoding)) {
				stream = new GZIPInputStream(connection.getInputStream(), 8192);
			}
			else {
				stream = new BufferedInputStream(connection.getInputStream());
			}

			// The stream is closed even when parsing or readResponse throws.
			try {
				XMLReader reader = new XMLReader();
				reader.readData(stream, "UTF-8");
				readResponse(reader);
			}
			finally {
				stream.close();
			}
		}
		finally {
			connection.disconnect();
		}
	}

	public String getMessageType() {
		return "WEB";
	}

	public abstract String getMessageCode();

	public abstract void writeRequestParams(XMLItem requestItem);

	/**
	 * The default reads nothing beyond the status fields.
	 */
	public void readResponseParams(XMLItem responseItem) throws ParseException {
		;
	}

	private CustomListViewController listViewController = null;

	public CustomListViewController getListViewController() {
		return listViewController;
	}

	/**
	 * The controller is created on the first call only; later calls return it and ignore the
	 * provider passed in.
	 */
	public CustomListViewController initListViewController(ExtendedListViewProvider provider) {
		if (listViewController == null)
			listViewController = provider.initListViewController(this);
		return listViewController;
	}

	public void setLayoutItemId(int layoutItemId) {
		this.layoutItemId = layoutItemId;
	}

	public int getLayoutItemId() {
		return layoutItemId;
	}
}
