/*
 * Downloads a resource over HTTPS with GET, either into memory as UTF-8 text or into a file in a
 * download folder, and reports the running byte count to a listener. executeRequest builds the URL
 * from the site name, the subclass path and its query string, and adds a bearer token when OAuth
 * is available. It then records the status code and headers. Status 200 reads the body, unzipping
 * it when the server reports gzip; 303 is accepted without reading the body; any other status
 * throws ServiceUnavailableException. Callers read the results through the getters once it
 * returns.
 */
package ru.elmenia.protocol;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import ru.elmenia.medframework.SchedController;

public abstract class CustomLoadRequest extends CustomNetworkRequest {
    /**
     * lrData puts the body into responseData; lrFile writes it to disk and sets responseFile.
     */
    public enum LoadRequestMode {lrData, lrFile}
    public static final int LOAD_HTTP_SUCCESS = 200;
    /**
     * Redirects are not followed, so a 303 counts as success and its headers stay available
     * through getResponseHeader.
     */
    public static final int LOAD_HTTP_REDIRECT = 303;
    public interface OnLoadProgressListener {
        void onProgress(Integer progress);
    }

    private final LoadRequestMode mode;
    private String requestUrl = null;
    private String responseData = "";
    private int responseCode = 0;
    private Map<String, List<String>> responseHeaderFields = null;
    public File responseFile = null;


    public String getRequestUrl() {
        return requestUrl;
    }

    public String getResponseData() {
        return responseData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Returns "" before any request. Otherwise it returns the value list's toString, so a single
     * value appears as "[value]".
     */
    public String getResponseHeader(String field) {
        if (responseHeaderFields == null) return "";
        else return responseHeaderFields.get(field).toString();
    }

    public File getResponseFile() {
        return responseFile;
    }

    public abstract String getLoadFileName();

    private final SchedController controller;
    public SchedController getController() {
        return controller;
    }

    public CustomLoadRequest(SchedController controller, LoadRequestMode mode) {
        this.controller = controller;
        this.mode = mode;
    }

    /**
     * Replaces each of the characters \ / : * ? " < > | with a space, collapses runs of spaces and
     * trims, e.g. "a/b:c?" becomes "a b c".
     */
    private String stripReservedChars(String filename) {
        return  filename
                .replaceAll("[\\\\/:*?\"<>|]", " ")
                .replaceAll(" +", " ")
                .trim();
    }

    public void executeRequest(String siteName, File targetPath, OnLoadProgressListener progressListener) throws IOException, ServiceUnavailableException   {
        // Stored before connecting, so getRequestUrl still reports it if the request fails.
        requestUrl = "https://" + siteName + getUrlExtraPath();
        // The query string from getUrlParams is appended exactly as given, and "?" is added even
        // when that string is empty.
        URL siteUrl = new URL(
                requestUrl + "?" + getUrlParams()
        );
        HttpsURLConnection connection = (HttpsURLConnection) siteUrl.openConnection();
        try {
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            OAuthRequest oAuth = getController().getOAuth();
            if (oAuth != null)
                connection.setRequestProperty("Authorization", "Bearer " + oAuth.getAuthInfo().accessToken);
            // Timeouts come from the request helper, and the read timeout applies to each read
            // during the download.
            connection.setConnectTimeout(getRequestHelper().getConnectTimeout());
            connection.setReadTimeout(getRequestHelper().getLoadTimeout());

            // getResponseCode sends the request, so every connection setting must be made before
            // this line.
            responseCode = connection.getResponseCode();
            responseHeaderFields = connection.getHeaderFields();

            if ((responseCode == LOAD_HTTP_SUCCESS) || (responseCode == LOAD_HTTP_REDIRECT)) {
                if (responseCode == LOAD_HTTP_SUCCESS) {
                    InputStream is;
                    if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                        is = new GZIPInputStream(connection.getInputStream(), 8192);
                    } else {
                        is = new BufferedInputStream( connection.getInputStream());
                    }
                    switch (mode) {
                        case lrData:
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            try {
                                try {
                                    byte[] buf = new byte[10240];
                                    int totalSize = 0;
                                    // Reads 10 KB chunks until read returns 0 or less. The
                                    // listener receives the running total, e.g. chunks of 10240
                                    // and 512 bytes report 10240 and then 10752. It is called
                                    // without a null check, so progressListener must not be null.
                                    while (true) {
                                        int sizeRead = is.read(buf);
                                        if (sizeRead <= 0)
                                            break;
                                        baos.write(buf, 0, sizeRead);
                                        totalSize += sizeRead;
                                        progressListener.onProgress(totalSize);
                                    }
                                } finally {
                                    // The input stream is closed even if writing fails; the byte
                                    // buffer is closed by the outer finally after the text has
                                    // been decoded.
                                    is.close();
                                }
                                responseData = baos.toString("utf-8");
                            } finally {
                                baos.close();
                            }
                            break;
                        case lrFile:
                            // Закачиваем во временный файл
                            String sFilePath = targetPath + File.separator + "Infoclinica" + File.separator + "Download";
                            File fPath = new File(sFilePath);
                            // Чистим папку
                            if (fPath.exists()) {
                                String[] lFiles = fPath.list();
                                for (int i = 0; i < lFiles.length; i++) {
                                    File f = new File(fPath, lFiles[i]);
                                    if (f.isFile())
                                        f.delete();
                                }
                            }
                            // Загружаем
                            String sFileName = stripReservedChars(getLoadFileName());
                            // The body is written under the name plus ".download" and renamed only
                            // after it has been read fully, so an interrupted transfer never
                            // carries the final name.
                            File fTmp = new File(sFilePath, sFileName + ".download");
                            // Создает папку загрузки; пустая папка на месте временного файла сразу удаляется
                            fTmp.mkdirs();
                            if (fTmp.exists())
                                //noinspection ResultOfMethodCallIgnored
                                fTmp.delete();
                            // Creates the empty temporary file, with its parent folders already
                            // made by mkdirs.
                            fTmp.createNewFile();
                            try {
                                FileOutputStream fos = new FileOutputStream(fTmp);
                                try {
                                    try {
                                        byte[] buffer = new byte[10240];
                                        int sizeRead;
                                        int totalSize = 0;
                                        while (true) {
                                            sizeRead = is.read(buffer);
                                            if (sizeRead <= 0)
                                                break;
                                            fos.write(buffer, 0, sizeRead);
                                            totalSize += sizeRead;
                                            progressListener.onProgress(totalSize);
                                        }
                                        // Flushed before the stream is closed and the file
                                        // renamed, so the renamed file holds every byte that was
                                        // read.
                                        fos.flush();
                                    } finally {
                                        is.close();
                                    }
                                    // Если  все нормально закачалось
                                    File fCur = new File(sFilePath, sFileName);
                                    // Ищем файл с таким же именем, если есть удаляем
                                    if (fCur.exists())
                                        //noinspection ResultOfMethodCallIgnored
                                        fCur.delete();
                                    // Переименовываем
                                    //noinspection ResultOfMethodCallIgnored
                                    fTmp.renameTo(fCur);
                                    // Set only after the whole body has been read; on failure the
                                    // field keeps its earlier value.
                                    responseFile = fCur;
                                } finally {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                //noinspection ResultOfMethodCallIgnored
                                fTmp.delete();
                                // The partial temporary file is deleted before the IOException is
                                // rethrown, and the outer finally still disconnects.
                                throw e;
                            }
                            break;
                    }
                }
            } else {
                // Any status other than 200 or 303 ends here, carrying the code.
                throw new ServiceUnavailableException(responseCode);
            }
        } finally {
            // Runs on every path, including errors.
            connection.disconnect();
        }
    }

    /**
     * Appended straight after the site name to form the request URL.
     */
    public abstract String getUrlExtraPath();

    /**
     * Raw query string placed after "?" without any further encoding.
     */
    public abstract String getUrlParams();
}
