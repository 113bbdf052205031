/*
 * Application object that sets up analytics, the night-mode theme and Crashlytics at start. It
 * holds the app-wide objects other code reaches by casting the application context:
 * SchedController, ProfileStorage, ImageController and ConferenceManager, each created lazily on
 * first request. It also routes authentication: loadAuthRequest picks a client or employee request
 * and scope, registerAuthRequest stores it on the controller, and getAuthMainActivity or
 * getAuthMainActivityByProfile chooses the first screen. As the controller's NoConnection
 * implementation, it checks connectivity and opens NoConnectionActivity on errors.
 */
package ru.elmenia.medcabinet.share;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

import ru.elmenia.common.ExtendedListViewController;
import ru.elmenia.extended.CustomListViewController;
import ru.elmenia.extended.CustomListViewDataSource;
import ru.elmenia.extended.ExtendedListViewProvider;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.doctor.DoctScheduleActivity;
import ru.elmenia.medcabinet.user.HomeActivity;
import ru.elmenia.medcabinet.user.ModifyPasswordActivity;
import ru.elmenia.medcabinet.user.SelectedTheme;
import ru.elmenia.medframework.ConferenceManager;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.NoConnection;
import ru.elmenia.medframework.ProfileInfo;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.CustomAuthRequest;
import ru.elmenia.protocol.OAuthRequest;
import ru.elmenia.protocol.UserInfoRequest;
import ru.elmenia.requests.ProfileClientInfoRequest;
import ru.elmenia.requests.ProfileUserInfoRequest;

public class SchedApplication extends MultiDexApplication implements ExtendedListViewProvider, NoConnection {

    private ConferenceManager conferenceManager = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Analytics are activated on every process start, using the key from the
        // config_yandex_api_key resource.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getResources().getString(R.string.config_yandex_api_key)).build();
        YandexMetrica.activate(getApplicationContext(), config);

        YandexMetrica.enableActivityAutoTracking(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The theme is stored as the enum ordinal under DARK_THEME_ENUM and defaults to System.
        // Reordering the SelectedTheme values would change what the stored numbers mean.
        SelectedTheme selectedTheme = SelectedTheme.values()[preferences.getInt("DARK_THEME_ENUM", SelectedTheme.System.ordinal())];
        if (selectedTheme == SelectedTheme.System)
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM );
        else if (selectedTheme == SelectedTheme.White)
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO );
        else if (selectedTheme == SelectedTheme.Dark)
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES );

        // Crashlytics. Check if it's main process.
        if (isMainProcess()) {
            // Firebase is initialised only in the main process, so other processes of the app skip
            // Crashlytics.
            FirebaseApp.initializeApp(this);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
    }

    public ConferenceManager getConferenceManager() {
        if (conferenceManager == null) {
            conferenceManager = new ConferenceManager();
        }
        return conferenceManager;
    }

    // Check if it's main process
    private boolean isMainProcess() {
        // If the current pid is not found, getCurrentProcessName returns null and this yields
        // false.
        return getPackageName().equals(getCurrentProcessName());
    }

    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans this app's running processes for the entry with the current pid and returns its
        // name.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public void showException(Context context, String message) {
        Intent intent = new Intent(context, AlertActivity.class);
        // The title is passed as a string resource id, an int, not as text.
        intent.putExtra("title", R.string.error_title);
        intent.putExtra("message", message);
        // Throws AndroidRuntimeException If this method is called from outside of an Activity context without
        // the Intent#FLAG_ACTIVITY_NEW_TASK flag set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private ProfileStorage profileStorage = null;

    public ProfileStorage getProfileStorage() {
        if (profileStorage == null)
            profileStorage = new ProfileStorage();
        return profileStorage;
    }

    public void clearProfileStorage() {
        try {
            getProfileStorage().clearProfile();
            // The cleared instance is then replaced by a fresh one, which has no context until
            // loadProfile is called again.
            profileStorage = new ProfileStorage();
        } catch (IOException | JSONException e) {
            // Failures are only printed, and the old storage is kept in that case.
            e.printStackTrace();
        }
    }

    private SchedController controller = null;
    public SchedController getController() {
        if (controller == null) {
            controller = new SchedController();
            // Connection checks and connection errors from the controller are reported back to
            // this application.
            controller.noConnectionImpl = this;
        }
        return controller;
    }
    public void setController(SchedController controller) {
        // A controller set from outside keeps its own noConnectionImpl; only the lazily built one
        // is wired here.
        this.controller = controller;
    }
    public void clearController() {
        // The next getController call builds and wires a new controller.
        controller = null;
    }

    private ImageController imageController = null;
    public ImageController getImageController() {
        if (imageController == null) {
            imageController = new ImageController();
        }
        return imageController;
    }

    public interface OnClientAuthListener {
        public void onSuccessAuth(Context context, ClientInfoRequest clientInfo);
    }
    public interface OnUserAuthListener {
        public void onSuccessAuth(Context context, UserInfoRequest userInfo);
    }

    // auth_type: 0 - client, 1 - employee
    public CustomAuthRequest loadAuthRequest(int auth_type, OAuthRequest request, SchedController controller, ImageController imageController) {
        // Besides choosing the request class, this sets the OAuth scope on the given request. Any
        // other auth_type returns null and leaves the scope unchanged.
        switch (auth_type) {
            case 0:
                request.scope = "client";
                return new ProfileClientInfoRequest(this,controller,imageController);
            case 1:
                request.scope = "employee";
                return new ProfileUserInfoRequest(this, controller, imageController);
        }
        return null;
    }

    @Override
    public Boolean checkInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    @Override
    public void onConnectionError() {
        // Posted to the main looper so the controller can report errors from any thread. NEW_TASK
        // is needed because the activity is started from the application context.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), NoConnectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    public void registerAuthRequest(Context context, CustomAuthRequest authRequest, SchedController controller) {
        // Exactly one of client or employee auth is kept on the controller; any other request type
        // leaves both as they were.
        if (authRequest instanceof ClientInfoRequest) {
            controller.setClientAuth((ClientInfoRequest) authRequest);
            controller.setUserAuth(null);
        } else if (authRequest instanceof UserInfoRequest) {
            controller.setUserAuth((UserInfoRequest) authRequest);
            controller.setClientAuth(null);
        }
    }

    public Class<?> getAuthMainActivity(CustomAuthRequest authRequest) {
        if (authRequest instanceof ClientInfoRequest) {
            ClientInfoRequest clientInfoRequest = (ClientInfoRequest) authRequest;
            // A client whose passType is 1, compared as a case-insensitive string, is routed to
            // ModifyPasswordActivity instead of HomeActivity.
            if (clientInfoRequest.getClientMainInfo().passType.equalsIgnoreCase("1")) {
                return ModifyPasswordActivity.class;
            } else {
                return HomeActivity.class;
            }
        } else if (authRequest instanceof UserInfoRequest) {
            return DoctScheduleActivity.class;
        }
        return null;
    }

    public Class<?> getAuthMainActivityByProfile() {
        // setActiveProfile runs first. With an empty profile list it sets nothing, so this relies
        // on the controller already having an active profile.
        setActiveProfile();
        ProfileInfo activeProfile = getController().getActiveProfile();
        if (activeProfile.getIsEmployee()) {
            return DoctScheduleActivity.class;
        } else {
            return HomeActivity.class;
        }
    }

    private void setActiveProfile() {
        ArrayList<ProfileStorage.ProfileItem> profileList = getProfileStorage().getProfileList();
        if (profileList.size() > 0) {
            ProfileStorage.ProfileItem profileItem = null;
            // The last login, type and site are read from preferences; the type defaults to 0, the
            // client value.
            String lastUserNameList = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREFERENCE_KEY_LAST_USERNAME","");
            Integer lastUserLoginType = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("PREFERENCE_KEY_LAST_USERLOGIN_TYPE",0);
            String lastUserLoginUrlList = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREFERENCE_KEY_LAST_USERLOGIN_URL","");
            if (!lastUserNameList.equals("")) {
                for (int j = 0; j < profileList.size(); j++) {
                    // The loop does not stop at a match, so the last matching profile in the list
                    // wins. For example, last login u1, type 1 and URL host select the latest u1
                    // employee entry at host.
                    if (lastUserNameList.equals(profileList.get(j).userLogin) && lastUserLoginType.equals(profileList.get(j).profileType) && lastUserLoginUrlList.equals(profileList.get(j).getSiteAddress())) {
                        profileItem = profileList.get(j);
                    }
                }
            }

            if ((profileItem == null) && (!profileList.isEmpty())) {
                // When no remembered profile matches, the first stored profile is used.
                profileItem = profileList.get(0);
            }

            if (profileItem != null) {
                getController().setActiveProfile(profileItem);
            }
        }
    }

    @Override
    public CustomListViewController initListViewController(CustomListViewDataSource data) {
        // Each data source gets its own new controller.
        return new ExtendedListViewController(data);
    }

    /**
     * Stored for other code to read back; this class only keeps it.
     */
    private ProfileClientInfoRequest.ClientAuthAction profileAction = null;

    public ProfileClientInfoRequest.ClientAuthAction getProfileAction() {
        return profileAction;
    }

    public void setProfileAction(ProfileClientInfoRequest.ClientAuthAction profileAction) {
        this.profileAction = profileAction;
    }

    private ProfileClientInfoRequest.ClientAuthAction paymentAction = null;

    public ProfileClientInfoRequest.ClientAuthAction getPaymentAction() {
        return paymentAction;
    }

    public void setPaymentAction(ProfileClientInfoRequest.ClientAuthAction paymentAction) {
        this.paymentAction = paymentAction;
    }
}
