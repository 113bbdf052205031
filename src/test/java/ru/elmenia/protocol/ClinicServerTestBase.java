/*
 * Starts a ClinicServer at the site address from the app's resources before each test and stops it
 * after. login fills an OAuthRequest with the app's id and secret key plus the given user, and
 * runs it against that site at once.
 */
package ru.elmenia.protocol;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;


import ru.elmenia.medcabinet.R;
import ru.elmenia.stub.ClinicServer;

/** Runs the clinic server stand-in (fresh data) at the address the app is configured with. */
public abstract class ClinicServerTestBase {
    protected String site;
    private ClinicServer server;

    @Before
    public void startServer() throws Exception {
        site = RuntimeEnvironment.getApplication().getString(R.string.config_site_address);
        server = ru.elmenia.medcabinet.AppHost.startServerAt(site);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A failing login throws from executeRequest to the caller instead of returning the request.
     */
    protected OAuthRequest login(String user, String password) throws Exception {
        OAuthRequest oauth = new OAuthRequest();
        oauth.appId = RuntimeEnvironment.getApplication().getString(R.string.app_id);
        oauth.secretKey = RuntimeEnvironment.getApplication().getString(R.string.secretKey);
        oauth.userLogin = user;
        oauth.userPassword = password;
        oauth.executeRequest(site);
        return oauth;
    }
}
