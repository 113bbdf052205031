package ru.elmenia.protocol;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import ru.elmenia.medcabinet.R;
import ru.elmenia.stub.ClinicServer;

/** Runs the clinic server stand-in (fresh data) at the address the app is configured with. */
public abstract class ClinicServerTestBase {
    protected String site;
    private ClinicServer server;

    @Before
    public void startServer() throws Exception {
        site = RuntimeEnvironment.getApplication().getString(R.string.config_site_address);
        // Another run on this machine may hold the port for a while: wait for it, as AppHost does.
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = ClinicServer.start(Integer.parseInt(site.substring(site.indexOf(':') + 1)), Path.of("."));
            } catch (java.net.BindException e) {
                if (attempt == 600) throw e;
                Thread.sleep(500);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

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
