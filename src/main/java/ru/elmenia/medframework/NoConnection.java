package ru.elmenia.medframework;

/**
 * Asked by a request whose exchange failed: is the device online at all, and if not, told so.
 */
public interface NoConnection {
    Boolean checkInternetConnection();

    void onConnectionError();
}
