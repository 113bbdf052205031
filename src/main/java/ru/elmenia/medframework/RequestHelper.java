/*
 * Process-wide singleton, created on the first getRequestHelper call, that holds network timeouts
 * in milliseconds.
 */
package ru.elmenia.medframework;

public class RequestHelper {
    private static RequestHelper requestHelper;
    /**
     * Defaults: 15 * 1000 = 15000 ms to connect, 20000 ms to read, 60000 ms to load.
     */
    private Integer connectTimeout = 15 * 1000;
    private Integer readTimeout = 20 * 1000;
    private Integer loadTimeout = 60 * 1000;

    private RequestHelper() {

    }

    public static RequestHelper getRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new RequestHelper();
        }
        return requestHelper;
    }

    /**
     * Setters store values as given with no range or null check; getters return them unchanged,
     * including null.
     */
    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Integer getConnectTimeout() {
        return this.connectTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public void setLoadTimeout(Integer loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public Integer getLoadTimeout() {
        return loadTimeout;
    }
}
