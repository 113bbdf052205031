/*
 * Starts the app fresh and checks that the splash screen comes first with its images drawn, then
 * the login screen with its images drawn.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.auth.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends AppHost {
    @Test
    public void firstStartShowsSplashThenLogin() {
        android.app.Activity splash = launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertImagesShow(splash.getWindow().getDecorView());
        assertImagesShow(next(LoginActivity.class).getWindow().getDecorView());
    }
}
