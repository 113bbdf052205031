/*
 * Read-only access to a site address, login, password and employee flag.
 */
package ru.elmenia.medframework;

public interface ProfileInfo {
    String getSiteAddress();
    String getUserLogin();
    String getUserPassword();
    boolean getIsEmployee();
}
