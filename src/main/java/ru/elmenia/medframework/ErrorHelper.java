/*
 * Keeps one lazily created instance that holds an optional error text.
 */
package ru.elmenia.medframework;

/**
 * Process-wide holder of the error text shown when a request fails with an exception. A text set
 * by a request (a server comment) is shown once; after that the default text applies again.
 */
public class ErrorHelper {
    private static ErrorHelper errorHelper;

    private static final String DEFAULT_EXCEPTION = "Сервис временно недоступен, повторите попытку позже";

    private String exception = null;

    private ErrorHelper() {
    }

    public static ErrorHelper getErrorHelper() {
        if (errorHelper == null) {
            errorHelper = new ErrorHelper();
        }
        return errorHelper;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getException() {
        // Reading clears the text: after setException with a comment, the first call returns that
        // comment and every later call returns the default; an empty text counts as none.
        String result = (exception == null || exception.isEmpty()) ? DEFAULT_EXCEPTION : exception;
        exception = null;
        return result;
    }
}
