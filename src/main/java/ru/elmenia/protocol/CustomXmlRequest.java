/*
 * Sends a bare XML document, with no envelope, to a subclass-defined path with query parameters,
 * and parses the reply root. executeRequest stores the base URL, POSTs what writeRequest builds
 * from the subclass's writeRequestParams, and optionally unpacks gzip. It then passes the reply
 * root to readResponseParams.
 */
package ru.elmenia.protocol;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParserException;

import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;
import ru.elmenia.xml.XMLReader;
import ru.elmenia.xml.XMLWriter;

public abstract class CustomXmlRequest extends CustomNetworkRequest {

	private SchedController controller;
	/**
	 * Null until executeRequest runs; it then holds the URL without the query string.
	 */
	private String requestUrl = null;

	public String getRequestUrl() {
		return requestUrl;
	}

	protected CustomXmlRequest(SchedController controller) {
		this.controller = controller;
	}

	/**
	 * The <code>_IN element itself becomes the document root.
	 */
	protected void writeRequest(XMLWriter writer) {
		XMLItem requestData = new XMLItem(getRequestDataTag());
		writeRequestParams(requestData);
		writer.root = requestData;
	}

	public void readResponseParams(XMLItem responseItem) throws ParseException {
		;
	}

	public String getRequestDataTag() {
		return getMessageCode() + "_IN";
	}


	public String getResponseDataTag() {
		return getMessageCode() + "_OUT";
	}

	public SchedController getController() {
		return controller;
	}

	/**
	 * The root element's tag is not compared with <code>_OUT; only a missing root is rejected.
	 */
	protected void readResponse(XMLReader reader) throws ServiceParserException, ParseException {
		if (reader.root == null) {
			throw new ServiceParserException("Response data not found: " + getResponseDataTag());
		}

		readResponseParams(reader.root);
	}

	public abstract String getUrlExtraPath();
	public abstract void writeRequestParams(XMLItem requestItem);

	public abstract String getMessageCode();

	public abstract String getUrlParams();

	public void executeRequest(String address) throws IOException, XmlPullParserException, ServiceParserException, ServiceUnavailableException, ParseException {
		requestUrl = "https://" + address + getUrlExtraPath();

		// "?" is always appended, so empty parameters give a URL ending in "?".
		URL url = new URL(requestUrl + "?" + getUrlParams());

		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		try {
			connection.setRequestMethod("POST");

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			String body = "text/xml; charset=utf-8";
			connection.setRequestProperty("Content-Type", body);
			connection.setRequestProperty("Accept-Encoding", "gzip");

			// A Bearer token is added only when the controller has an OAuth object.
			OAuthRequest oauth = getController().getOAuth();
			if (oauth != null) {
				body = "Bearer " + oauth.getAuthInfo().accessToken;
				connection.setRequestProperty("Authorization", body);
			}

			connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
			connection.setReadTimeout(getRequestHelper().getReadTimeout());

			XMLWriter writer = new XMLWriter();
			writeRequest(writer);

			writer.writeData(connection.getOutputStream(), "UTF-8");

			// A non-200 reply throws at once, without recording the code or reading the error
			// body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ServiceUnavailableException();
			}

			InputStream stream;

			String encoding = connection.getContentEncoding();
			// A gzip body is unpacked with an 8192-byte buffer; any other encoding is only
			// buffered.
			if ("gzip".equalsIgnoreCase(encoding)) {
				stream = new GZIPInputStream(connection.getInputStream(), 8192);
			}
			else {
				stream = new BufferedInputStream(connection.getInputStream());
			}

			// The stream is closed even when parsing fails, and the outer finally then
			// disconnects.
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
}
