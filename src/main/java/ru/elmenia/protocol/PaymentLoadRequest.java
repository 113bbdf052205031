/*
 * Sends a form-encoded POST to /api/payment on a given host with the order, amount and payment
 * method, and keeps the reply body as text. Callers fill the public fields, call executeRequest,
 * then read getRequestUrl and getResponseData. A bearer token from the controller's OAuth request
 * is attached when one exists, and gzip replies are unpacked. Any status other than 200 ends in
 * ServiceUnavailableException.
 */
package ru.elmenia.protocol;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import ru.elmenia.medframework.SchedController;

public class PaymentLoadRequest extends CustomNetworkRequest {

    /**
     * The only HTTP status executeRequest accepts as success.
     */
    public static final int LOAD_HTTP_SUCCESS = HttpURLConnection.HTTP_OK;

    private final SchedController controller;

    public String pCode = "";
    public String filial = "";
    public String orderId = "";
    public String payProfileId = "";
    public Double payAmount = 0.0;
    public String payMethod = "";
    public String baseUrl = "";
    public String successUrl = "";
    public String errorUrl = "";

    private String requestUrl;
    /**
     * Stays "" until a request succeeds; on a reused object a failed call keeps the previous
     * reply.
     */
    private String responseData = "";

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getResponseData() {
        return responseData;
    }

    public PaymentLoadRequest(SchedController controller) {
        this.controller = controller;
    }

    public SchedController getController() {
        return controller;
    }

    /**
     * Only successUrl and errorUrl are URL-encoded and are left out when empty; the other values
     * are appended as they are. payAmount goes through Double.toString, so 1500.0 is sent as
     * "1500.0".
     */
    private void writeRequest(OutputStream stream, final String charsetName) throws IOException {
        StringBuilder dataFormat = new StringBuilder();
        dataFormat.append("pcode=").append(pCode);
        dataFormat.append("&orderid=").append(orderId);
        dataFormat.append("&filial=").append(filial);
        dataFormat.append("&payprofileid=").append(payProfileId);
        dataFormat.append("&payamount=").append(payAmount.toString());
        dataFormat.append("&paymethod=").append(payMethod);
        if (!successUrl.isEmpty())
            dataFormat.append("&successurl=").append(URLEncoder.encode(successUrl, charsetName));
        if (!errorUrl.isEmpty())
            dataFormat.append("&errorurl=").append(URLEncoder.encode(errorUrl, charsetName));
        stream.write(dataFormat.toString().getBytes(Charset.forName(charsetName)));
    }

    public void executeRequest(String host) throws IOException, ServiceUnavailableException {
        // Set before connecting, so getRequestUrl returns the address even if the request later
        // fails.
        requestUrl = "https://" + host + "/api/payment";
        // Указываем заголовки запроса и соединяемся с сервером
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
        // Непосредственно загрузка страницы
        try {
            // Указываем заголовки
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            // Output must be enabled before getOutputStream is called to write the form body.
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Advertising gzip is why the Content-Encoding of the reply is checked below.
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            // Устанавливаем Bearer токен для доступа, если он есть, в противном случае анонимный доступ
            final OAuthRequest oAuthRequest = getController().getOAuth();
            if (oAuthRequest != null) {
                // Without an OAuth request the call is made with no Authorization header.
                urlConnection.setRequestProperty("Authorization", "Bearer " + oAuthRequest.getAuthInfo().accessToken);
            }
            // Задаем таймауты
            urlConnection.setConnectTimeout(getRequestHelper().getConnectTimeout());
            urlConnection.setReadTimeout(getRequestHelper().getLoadTimeout());
            // Пишем тело запроса
            writeRequest(urlConnection.getOutputStream(), "UTF-8");
            // Проверяем доступность сервера
            Integer responseCode = urlConnection.getResponseCode();
            // Any status other than 200, other 2xx codes included, is thrown; the outer finally
            // still disconnects.
            if (responseCode != LOAD_HTTP_SUCCESS) {
                throw new ServiceUnavailableException(responseCode);
            }
            // Получаем входящий стрим ответа
            InputStream urlStream;
            // Compression is chosen from the reply's Content-Encoding, compared
            // case-insensitively.
            if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                urlStream = new GZIPInputStream(urlConnection.getInputStream(), 8192);
            } else {
                urlStream = new BufferedInputStream(urlConnection.getInputStream());
            }
            // Считываем ответ в массив байт
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                try {
                    int length;
                    byte[] bufferBytes = new byte[10240];
                    // All bytes are collected before decoding, so a multibyte UTF-8 character
                    // split across two reads is still decoded correctly.
                    while ((length = urlStream.read(bufferBytes)) > 0)
                        byteArrayOutputStream.write(bufferBytes, 0, length);
                } finally {
                    // Closed in its own finally so the stream is released even if a read fails.
                    urlStream.close();
                }
                responseData = byteArrayOutputStream.toString("utf-8");
            } finally {
                byteArrayOutputStream.close();
            }
        } finally {
            // Отключаемся от сервера
            urlConnection.disconnect();
        }
    }
}
