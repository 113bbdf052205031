/*
 * Keeps the user's saved login profiles and serves them as the data source for a profile list
 * view. loadProfile reads a JSON array from the default SharedPreferences key profileList into
 * ProfileItem objects. It does this only once, guarded by profileLoaded, and remembers the context
 * that clearProfile and loadListView use later. saveProfile writes the in-memory list back and
 * hashes any password not already in its {key} form. ProfileItem holds one profile's name, site,
 * login, password and type, and implements ProfileInfo so stored entries can be compared with the
 * controller's active profile. The lookup helpers match profiles against a comma-separated list of
 * site addresses.
 */
package ru.elmenia.medcabinet.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.elmenia.common.ExtendedListViewController;
import ru.elmenia.extended.CustomListViewDataSource;
import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListEmptyItem;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medframework.ProfileInfo;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.utils.HashUtils;

public class ProfileStorage extends CustomListViewDataSource {

    /**
     * Created lazily by getProfileList and replaced by loadProfile. saveProfile reads the field
     * directly, so one of those two must have run first.
     */
    private ArrayList<ProfileItem> profileList = null;
    private ProfileItem editProfile = null;
    /**
     * Set after the first successful loadProfile so later calls skip reading preferences; only
     * clearProfile resets it.
     */
    private Boolean profileLoaded = false;
    private ExtendedListViewController profileListViewController = null;

    /**
     * Captured by loadProfile and null until then. clearProfile needs it set, and loadListView
     * adds no profile rows while it is null.
     */
    private Context context;

    public ArrayList<ProfileItem> getProfileList() {
        if (profileList == null)
            profileList = new ArrayList<>();
        return profileList;
    }

    public void setProfileList(ArrayList<ProfileItem> profileList) {
        this.profileList = profileList;
    }

    public ProfileItem getEditProfile() {
        return editProfile;
    }

    public void setEditProfile(ProfileItem editProfile) {
        this.editProfile = editProfile;
    }

    /**
     * ProfileItem is a non-static inner class bound to this storage, so outside callers need this
     * factory to create one.
     */
    public ProfileItem createProfileItem() {
        return new ProfileItem();
    }

    /**
     * Empties the stored array, then forces a reload, which leaves profileList as a new empty
     * list. It uses the context from the last loadProfile.
     */
    public void clearProfile() throws IOException, JSONException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("profileList", "");
        editor.apply();
        profileLoaded = false;
        loadProfile(context);
    }

    public void loadProfile(Context context) throws IOException, JSONException {
        this.context = context;
        if (!profileLoaded) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            ArrayList<ProfileItem> list = new ArrayList<ProfileItem>();
            // An absent or empty value yields an empty list. Malformed JSON throws JSONException
            // before profileLoaded is set, so the flag stays false.
            String loadListString = prefs.getString("profileList", "");
            if (!loadListString.isEmpty()) {
                JSONArray list_json = new JSONArray(loadListString);
                for (int i = 0; i < list_json.length(); i++) {
                    JSONObject item = list_json.getJSONObject(i);
                    ProfileItem profileItem = new ProfileItem();
                    profileItem.profileName = item.optString("profileName");
                    // Whatever siteAddress was stored, initSiteAddress takes the address from the
                    // config_site_address resource and marks the profile fixed.
                    profileItem.initSiteAddress(context, item.optString("siteAddress"));
                    profileItem.userLogin = item.optString("userLogin");
                    profileItem.userPassword = item.optString("userPassword");
                    // Entries saved without a type load as client profiles.
                    profileItem.profileType = item.optInt("profileType", ProfileItem.PI_PROFILE_CLIENT);
                    list.add(profileItem);
                }
            }
            setProfileList(list);
            profileLoaded = true;
        }
    }

    public void saveProfile(Context context) throws IOException, JSONException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        SharedPreferences.Editor editor = prefs.edit();
        JSONArray list_json = new JSONArray();
        for (int i = 0; i < profileList.size(); i++) {
            ProfileItem profileItem = profileList.get(i);

            JSONObject json_item = new JSONObject();
            json_item.put("profileName", profileItem.profileName);
            // Fixed addresses are left out of the JSON because loading takes them from resources
            // anyway.
            if (!profileItem.isFixedSiteAddress()) {
                json_item.put("siteAddress", profileItem.getSiteAddress());
            }
            json_item.put("userLogin", profileItem.userLogin);
            // Plain passwords are hashed on save. A value that already starts with {key} is kept,
            // so repeated saves do not hash the hash; for example, password abc with login User is
            // hashed from the text IC|abc|user.
            json_item.put("userPassword", profileItem.userPassword.startsWith("{key}") ? profileItem.userPassword : toHashPassword(profileItem.userPassword, profileItem.userLogin));
            json_item.put("profileType", profileItem.profileType);
            list_json.put(json_item);
        }
        editor.putString("profileList", list_json.toString());
        // commit writes synchronously and reports failure; only when it fails is the asynchronous
        // apply tried as a second attempt.
        if (!editor.commit()) {
            editor.apply();
        }
    }

    public String toHashPassword(String password, String login) {
        // The login is lowercased, so the same password gives the same stored value whatever case
        // the login was typed in. A null login throws NullPointerException here.
        String source = "IC|" + password + "|" + login.toLowerCase();

        /* UTF-8 charset always exists. And it should be
         * fairly safe to assume it's accepted for `getBytes`. */
        String hashedPass = "";
        try {
            // The hash text is lowercased and prefixed with {key}, the marker saveProfile checks
            // for. If hashing throws, the exception is swallowed and the initial value is
            // returned.
            hashedPass = "{key}" + HashUtils.sha1(source.getBytes(StandardCharsets.UTF_8)).toLowerCase();
        } catch (Exception unused) {}

        return hashedPass;
    }

    /**
     * Each item keeps a reference to the ProfileStorage that created it. The equality helpers
     * compare the site case-insensitively, trimming only the argument, and compare the login
     * case-insensitively.
     */
    public class ProfileItem implements ProfileInfo {
        public String profileName;
        private String internalSiteAddress;
        public String userLogin;
        public String userPassword;
        /**
         * True once initSiteAddress has run. It decides whether the site is shown in the list and
         * whether it is written on save.
         */
        private Boolean fixedSiteAddress = false;

        public String getFullName() {
            return profileName;
        }

        private List<ClientInfoRequest.ClientRepresentItem> clientRepresentList = new ArrayList<>();

        public List<ClientInfoRequest.ClientRepresentItem> getClientRepresentList() {
            // Callers get a read-only view. The setter stores the given list itself, so changes
            // made through the caller's own reference still show here.
            return Collections.unmodifiableList(clientRepresentList);
        }

        public void setClientRepresentList(List<ClientInfoRequest.ClientRepresentItem> clientRepresentList) {
            this.clientRepresentList = clientRepresentList;
        }

        public boolean isActiveProfile(Context context) {
            if (((SchedApplication)context.getApplicationContext()).getController().getActiveProfile() == null)
                return false;
            ProfileInfo activeProfile = ((SchedApplication)context.getApplicationContext()).getController().getActiveProfile();
            // Profiles match when login, employee flag and site, concatenated, are equal; for
            // example, login u1, client, site host gives u1falsehost on both sides. The active
            // profile's values come from the controller.
            String activeProfileKey = activeProfile.getUserLogin()+""+activeProfile.getIsEmployee()+activeProfile.getSiteAddress();
            String currentProfileKey = userLogin+""+getIsEmployee()+internalSiteAddress;
            return currentProfileKey.equals(activeProfileKey);
        }

        @Override
        public String getSiteAddress() {
            return internalSiteAddress;
        }

        public Boolean isFixedSiteAddress() {
            return fixedSiteAddress;
        }

        public void initSiteAddress(Context context, String profileSiteAddress) {
            internalSiteAddress = context.getString(R.string.config_site_address);
            fixedSiteAddress = true;
        }

        public String getViewComment() {
            // Fixed-site profiles show only the login line; others put the site address on a line
            // above it.
            if (isFixedSiteAddress()) {
                return "Логин: "+userLogin;
            } else {
                return getSiteAddress()+"\nЛогин: "+userLogin;
            }
        }

        @Override
        public String getUserLogin() {
            return this.userLogin;
        }

        @Override
        public String getUserPassword() {
            return this.userPassword;
        }

        /**
         * Boxed Integer, so setActiveProfile can compare it by value with Integer.equals; defaults
         * to client.
         */
        public Integer profileType = PI_PROFILE_CLIENT;

        @Override
        public boolean getIsEmployee() {
            // Any value other than PI_PROFILE_EMPLOYEE, including unknown types, counts as a
            // client.
            return profileType.intValue() == PI_PROFILE_EMPLOYEE;
        }

        public static final int PI_PROFILE_CLIENT = 0;
        public static final int PI_PROFILE_EMPLOYEE = 1;

        public String getLogoImageUrl(){
            return "https://" + this.getSiteAddress() + "/customer-assets/images/logo-mobile";
        }

        protected String checkSiteProtocol(String siteAddress) {
            if (siteAddress == null)
                return "";

            int i = siteAddress.indexOf("http://");
            if (i != -1) {
                i += "http://".length();
                if (i < siteAddress.length())
                    siteAddress = siteAddress.substring(i);
            } else {
                i = siteAddress.indexOf("https://");
                if (i != -1) {
                    i += "https://".length();
                    if (i < siteAddress.length())
                        siteAddress = siteAddress.substring(i);
                }
            }
            return siteAddress.trim();
        }

        public Boolean equalsSite(String siteAddress) {
            if (siteAddress != null) {
                // Only the argument is trimmed, so in a list like a, b the entry " b" still
                // matches site b.
                String current = siteAddress.trim();
                String myOne = getSiteAddress();
                return current.equalsIgnoreCase(myOne);
            } else
                return false;
        }

        public Boolean equalsSiteAndUser(String siteAddress, String userLogin) {
            if (siteAddress != null && userLogin != null) {
                String current = siteAddress.trim();
                String myOne = getSiteAddress();
                return current.equalsIgnoreCase(myOne) && userLogin.equalsIgnoreCase(this.userLogin);
            } else
                return false;
        }

        public Boolean equalsSiteAndUserAndEmployee(String siteAddress, String userLogin, boolean isEmployee) {
            if (siteAddress != null && userLogin != null) {
                String current = siteAddress.trim();
                String myOne = getSiteAddress();
                // All three must match, and a null site or login never matches.
                return current.equalsIgnoreCase(myOne) && userLogin.equalsIgnoreCase(this.userLogin) && isEmployee == getIsEmployee();
            } else
                return false;
        }

    }

    @Override
    public void loadListView(ExtendedList list) {
        String head1 = "Список профилей";
        list.add(new ExtendedListHeader(head1));
        SchedApplication schedApplication = null;
        ProfileInfo active = null;
        // Without a context no application is reachable, so neither the active profile nor any
        // profile rows are added.
        if (context != null) {
            schedApplication = (SchedApplication)context.getApplicationContext();
            active = schedApplication.getController().getActiveProfile();
        }
        list.add(new ExtendedListHeader(head1));
        if (schedApplication != null && schedApplication.getImageController() != null) {
            for (ProfileItem profileItem : getProfileList()) {
                ExtendedListImageItem imageItem = new ExtendedListImageItem(profileItem.profileName, profileItem.getViewComment(), profileItem, schedApplication.getImageController().getLetterImage(profileItem.profileName, R.drawable.reserve_placeholder), "");
                if (active != null) {
                    // The selected marker is decided by login alone.
                    imageItem.setIsCurrentSelected(Objects.equals(active.getUserLogin(), profileItem.userLogin));
                }
                list.add(imageItem);
            }
            if (list.isEmpty()){
                list.add(new ExtendedListEmptyItem("Для использования мобильного приложения необходимо получить реквизиты доступа в Вашем медицинском учреждении"));
            }
        }
    }

    public ExtendedListViewController getProfileListViewController() {
        if (profileListViewController == null) {
            // Created once and reused, with this storage as its data source.
            profileListViewController = new ExtendedListViewController(this);
        }
        return profileListViewController;
    }

    public ProfileItem getProfileBySite(String siteAddressList) {
        if (siteAddressList != null) {
            // Profiles are searched in list order, and the first one that matches any listed
            // address wins; for example, a,b returns the earliest profile whose site is a or b.
            String[] arr_site = siteAddressList.split(",");
            for (ProfileItem profileItem : getProfileList()) {
                for (String address : arr_site) {
                    if (profileItem.equalsSite(address)) {
                        return profileItem;
                    }
                }
            }
        }
        return null;
    }

    public ProfileItem getProfileBySiteAndUser(String siteAddressList, String userLogin, boolean isEmployee) {
        if (siteAddressList != null) {
            String[] arr_site = siteAddressList.split(",");
            for (ProfileItem profileItem : getProfileList()) {
                for (String address : arr_site) {
                    // Same search as getProfileBySite, but site, login and employee flag must all
                    // match.
                    if (profileItem.equalsSiteAndUserAndEmployee(address, userLogin, isEmployee)) {
                        return profileItem;
                    }
                }
            }
        }
        return null;
    }

    public String splitFirstSite(String siteAddressList) {
        if (siteAddressList != null) {
            String[] arr_site = siteAddressList.split(",");
            if (arr_site.length > 0) {
                // Returns the first entry untrimmed; for example, x, y gives x.
                return arr_site[0];
            }
        }
        return null;
    }

}
