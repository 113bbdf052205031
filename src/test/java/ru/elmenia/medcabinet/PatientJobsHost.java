/*
 * Base for the patient tests. Before each test it creates the manifest's content providers, a
 * calendar provider and a Custom Tabs service; its helpers then log the patient in and walk to
 * clinics, departments, a doctor's days and past visits. View helpers lay out list rows, wait for
 * intents the app starts, press dialog buttons, pick dates and find views or shown fragments. Most
 * helpers work on the current screen, so they must be called in the order the app moves between
 * screens.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.user.AppointmentActivity;

/**
 * The patient's screens after login, with the rest of the device the app talks to: the content
 * providers of its manifest created at start, as Android does (Robolectric makes them only when
 * asked for), the device's calendar and Chrome's Custom Tabs service.
 */
public abstract class PatientJobsHost extends AppHost {
    /**
     * One Custom Tabs service per test instance; tests use it to pay on a page or to close the
     * tab.
     */
    protected final Chrome chrome = new Chrome();
    /**
     * Set in startDevice; tests read from it the events the app wrote to the calendar.
     */
    protected DeviceCalendar calendar;

    @Before
    public void startDevice() throws Exception {
        // Reads the providers declared in the app's manifest and creates each by class name;
        // Class.forName throws if a declared class is absent.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Providers whose class name starts with the FileProvider name are skipped.
            if (!p.name.startsWith("androidx.core.content.FileProvider")) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class), p.authority);
            }
        }
        // Registered under the platform calendar authority, so the app's calendar queries, inserts
        // and deletes land in DeviceCalendar.
        calendar = Robolectric.setupContentProvider(DeviceCalendar.class, android.provider.CalendarContract.AUTHORITY);
        // A bind with the Custom Tabs connection action and the Chrome package is answered with
        // the binder from chrome.onBind, so the app's session calls reach Chrome below.
        Intent bind = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.android.chrome");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
            new ComponentName("com.android.chrome", "CustomTabsConnection"), chrome.onBind(bind));
    }

    /** Ivanov logs in (PIN 1234): his home screen, once its lists have come. */
    protected Activity patientHome() {
        launch();
        next(LoginActivity.class);
        Activity home = logIn("ivanov@example.ru", "Qwerty123", "1234");
        // Waits on the three home lists in turn until each adapter has rows.
        for (int list : new int[] {R.id.rvFilials, R.id.rvOffers, R.id.rvDirection}) {
            await("the home lists", () -> ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount() > 0);
        }
        return home;
    }

    /** From a clinic through a department (searched), its first doctor and day to the booking. */
    protected ru.elmenia.medcabinet.doctor.DoctScheduleConfirmActivity confirmScreen(int clinic, String department) {
        // Chains doctorsDays with confirmFirstFreeTime; clinic is a row position in the home
        // screen's clinic list.
        return confirmFirstFreeTime(doctorsDays(clinic, department));
    }

    /** From the home screen's clinic, through its page's appointment button, to its departments. */
    protected DepartmentListNewActivity departments(int clinic) {
        Activity home = patientHome();
        // clinic is a position in the home screen's clinic list, laid out through row.
        row(home, R.id.rvFilials, clinic).performClick();
        click(next(ClinicaAboutActivity.class), R.id.clinicAppointmentButton);
        return next(DepartmentListNewActivity.class);
    }

    /** From a clinic through a department (searched) to its first doctor's days. */
    protected ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity doctorsDays(int clinic, String department) {
        DepartmentListNewActivity departments = departments(clinic);
        type(departments, R.id.etSearchQuery, department);
        // The search text must leave exactly two rows; row 1, the second, is the one opened.
        await("the departments found", () -> ((RecyclerView) departments.findViewById(R.id.rvContentList)).getAdapter().getItemCount() == 2);
        row(departments, R.id.rvContentList, 1).performClick();
        ru.elmenia.medcabinet.doctor.DoctorListActivity doctors = next(ru.elmenia.medcabinet.doctor.DoctorListActivity.class);
        // Row 1 of the doctors list is the doctor used; the tap goes to its container view, not
        // the whole row.
        row(doctors, R.id.doctorsList, 1).findViewById(R.id.container).performClick();
        // After the doctor's tap the app opens either the price list or the days directly; on the
        // price path service 0 is chosen, the total checked and the flow continued.
        if (awaitNext(20) instanceof ru.elmenia.medcabinet.doctor.DoctorPriceListActivity) {
            // This doctor asks for the services first.
            row(current, R.id.pirceList, 0).findViewById(R.id.cardPrice).performClick();
            // The total is the formatted string with 1,800 ₽, so the first service's price must
            // stay at that amount.
            org.junit.Assert.assertEquals(app.getString(R.string.doctor_price_total_price, "1,800 ₽"), text(current, R.id.totalPrice));
            click(current, R.id.continueBtn);
            awaitNext(20);
        }
        // Both paths must end on the days screen, or this cast throws ClassCastException.
        return (ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity) current;
    }

    /** The appointments tab's past visits, once listed. */
    protected AppointmentActivity pastVisits() {
        patientHome();
        AppointmentActivity visits = (AppointmentActivity) tab(R.id.navigation_schedule);
        click(visits, R.id.cardOldEntries);
        // Row 5 is fetched only to wait: the list must hold at least six laid-out visits before
        // tests use it; the view itself is dropped.
        row(visits, R.id.appointmentList, 5);
        return visits;
    }

    /** Taps a tab of the bottom bar: the screen it opens. */
    protected Activity tab(int item) {
        ((BottomNavigationView) current.findViewById(R.id.navigation)).setSelectedItemId(item);
        // The tab's screen is the next one the app opens.
        return awaitNext(20);
    }

    /** The list on screen laid out, and its row at position. */
    protected static View row(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // Looks the list up by id on the activity and hands it to the RecyclerView form.
        return row(view, position);
    }

    protected static View row(RecyclerView view, int position) {
        // Needs an adapter with more than position items: row 2 needs at least three.
        await("row " + position, () -> view.getAdapter() != null && view.getAdapter().getItemCount() > position);
        // Measuring and laying out at exactly 1080 by 20000 px makes the RecyclerView bind rows
        // without a real window; only rows that fit in that height get a view holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        // A row that was not laid out has no holder, so the assertion fails with its position.
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The next intent the app starts, left unstarted (another app's screen: a chooser, a tab). */
    protected Intent awaitIntent() {
        // 20_000_000_000 ns is a 20-second limit measured with nanoTime.
        long deadline = System.nanoTime() + 20_000_000_000L;
        Intent intent;
        // getNextStartedActivity takes the intent off the recorded list, so each intent is
        // returned only once; between polls the app idles for 50.
        while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.nanoTime() > deadline) throw new AssertionError("nothing started after " + current);
            idle(50);
        }
        return intent;
    }

    /** Taps a button of the dialog on screen, of either kind of AlertDialog. */
    protected static void pressDialog(int which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The platform and AppCompat AlertDialog share no getButton type, so each is cast
        // separately; any other dialog fails the second cast. which is a DialogInterface button
        // constant such as BUTTON_POSITIVE.
        if (dialog instanceof android.app.AlertDialog) ((android.app.AlertDialog) dialog).getButton(which).performClick();
        else ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        // Runs the work the click posted before the caller checks its result.
        idle(0);
    }

    /** Picks the date in the date dialog on screen. */
    protected static void pickDate(int year, int month, int day) {
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0: pickDate(y, 12, 1) sets month 11, December.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** The first view of that kind in the tree. */
    protected static <V extends View> V find(View root, Class<V> kind) {
        // Depth-first and pre-order: the root is checked before its children, the first match in
        // child order wins, and null comes back when nothing matches.
        if (kind.isInstance(root)) return kind.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The fragment of that kind the screen shows (a dialog). */
    protected <F extends Fragment> F shown(Class<F> kind) {
        // Pending work runs first, because fragment transactions commit asynchronously and a
        // dialog just asked for may not be attached yet.
        idle(0);
        // current must be an AppCompatActivity; the first fragment of the kind in the manager's
        // list is returned.
        for (Fragment f : ((AppCompatActivity) current).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return kind.cast(f);
        }
        throw new AssertionError("no " + kind.getSimpleName() + " on " + current);
    }

    /** Chrome's Custom Tabs service: the app binds to it for a session; the tab can be closed. */
    public static class Chrome extends CustomTabsService {
        /**
         * Callback of the last session the app opened; set by newSession and used by closeTab,
         * which throws if no session was made.
         */
        private CustomTabsCallback session;

        /** The user pays on the page the tab opened: its pay link is followed. */
        public void payOn(Uri page) throws java.io.IOException {
            String html = get(page.toString());
            // Captures the first relative href that starts with the payment confirm path, up to
            // its closing quote.
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"(/api/payment/confirm[^\"]+)\"").matcher(html);
            // Without a match the AssertionError carries the whole page; the captured href is
            // HTML-escaped, so &amp; becomes & before the link is requested on the page's host
            // over https.
            if (!link.find()) throw new AssertionError(html);
            get("https://" + page.getAuthority() + link.group(1).replace("&amp;", "&"));
        }

        private static String get(String url) throws java.io.IOException {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            // Redirects are not followed, so the body read is the first response's.
            connection.setInstanceFollowRedirects(false);
            // getInputStream throws IOException on an error status; the body is read whole and
            // decoded as UTF-8.
            try (java.io.InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        }

        /** The user leaves the page: the tab hides. */
        public void closeTab() {
            // TAB_HIDDEN tells the app's callback the tab is gone; idling lets the app react
            // before the test goes on.
            session.onNavigationEvent(CustomTabsCallback.TAB_HIDDEN, null);
            idle(0);
        }

        /**
         * Warmup, new sessions and URL preloading are accepted; every other call is refused or
         * returns nothing.
         */
        @Override protected boolean warmup(long flags) { return true; }
        @Override protected boolean newSession(CustomTabsSessionToken token) { session = token.getCallback(); return true; }
        @Override protected boolean mayLaunchUrl(CustomTabsSessionToken t, Uri url, Bundle extras, List<Bundle> others) { return true; }
        @Override protected Bundle extraCommand(String name, Bundle args) { return null; }
        @Override protected boolean updateVisuals(CustomTabsSessionToken t, Bundle bundle) { return false; }
        @Override protected boolean requestPostMessageChannel(CustomTabsSessionToken t, Uri origin) { return false; }
        @Override protected int postMessage(CustomTabsSessionToken t, String message, Bundle extras) { return RESULT_FAILURE_DISALLOWED; }
        @Override protected boolean validateRelationship(CustomTabsSessionToken t, int relation, Uri origin, Bundle extras) { return false; }
        @Override protected boolean receiveFile(CustomTabsSessionToken t, Uri uri, int purpose, Bundle extras) { return false; }
    }

    /** The device's calendar: one visible calendar; events and reminders kept by id. */
    public static class DeviceCalendar extends android.content.ContentProvider {
        /**
         * Inserted events by id, in insertion order; public so tests can check what the app wrote.
         */
        public final java.util.Map<Long, android.content.ContentValues> events = new java.util.LinkedHashMap<>();
        /**
         * Last id handed out; the first stored event gets 1.
         */
        private long lastId;

        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, gets one calendar row built on the
            // caller's projection; MatrixCursor rejects a row of another length, so the projection
            // must have four columns.
            android.database.MatrixCursor calendars = new android.database.MatrixCursor(projection);
            calendars.addRow(new Object[] {1L, "Календарь", 1, 1});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Only URIs whose path contains events store anything, a copy of the values under the
            // next id. Any other URI stores nothing and gets the last id back: after a first event
            // insert returns .../1, another insert on such a URI also returns .../1.
            if (uri.getPath().contains("events")) events.put(++lastId, new android.content.ContentValues(values));
            return android.content.ContentUris.withAppendedId(uri, lastId);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The id is the URI's last segment; the result is 1 if an event with that id was
            // removed, 0 otherwise.
            return events.remove(android.content.ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        /**
         * Updates change nothing and report zero rows; no MIME type is given for any URI.
         */
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }
}
