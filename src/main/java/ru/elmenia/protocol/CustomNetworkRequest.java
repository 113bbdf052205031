package ru.elmenia.protocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import ru.elmenia.extended.CustomListViewDataSource;
import ru.elmenia.extended.ExtendedList;
import ru.elmenia.medframework.ErrorHelper;
import ru.elmenia.medframework.RequestHelper;

/**
 * Base of every request to the clinic's server: timeouts, the texts shown on failure and the
 * exceptions an exchange throws. A request is also the data source of the list that shows it.
 */
public class CustomNetworkRequest extends CustomListViewDataSource {

    /**
     * The server could not be reached or answered with an unexpected HTTP status.
     */
    public static class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException() {
            super("Сервис недоступен");
        }

        public ServiceUnavailableException(int responseCode) {
            super("Сервис недоступен (код ответа " + responseCode + ")");
        }
    }

    /**
     * The server refused the login (HTTP 401).
     */
    public static class ServiceFailureException extends Exception {
        public ServiceFailureException() {
            super("Пользователь не авторизован");
        }
    }

    /**
     * The answer could not be read or reported an error.
     */
    public static class ServiceParserException extends Exception {
        public ServiceParserException(String message) {
            super(message);
        }
    }

    /**
     * The device has no network connection.
     */
    public static class NoConnectionException extends Exception {
        public NoConnectionException() {
            super("Нет соединения с интернетом");
        }
    }

    public RequestHelper getRequestHelper() {
        return RequestHelper.getRequestHelper();
    }

    /**
     * Reads the whole stream as UTF-8 text; a null stream gives "".
     */
    public static String convertStreamToString(InputStream stream) {
        if (stream == null)
            return "";
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0; )
                sb.append(buffer, 0, n);
        } catch (IOException ignored) {
        }
        return sb.toString();
    }

    /**
     * Shown when the exchange succeeded but the server reported no success and gave no text.
     */
    public String getFailureMessage() {
        return "Не удалось выполнить запрос";
    }

    /**
     * Shown when the exchange failed with an exception: a comment the server left for it, or the
     * common default text.
     */
    public String getExceptionMessage() {
        return ErrorHelper.getErrorHelper().getException();
    }

    @Override
    public void loadListView(ExtendedList list) {
    }
}
