package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.stub.ClinicServer;

/**
 * The host's part for the app's tests: the clinic server stand-in runs (fresh data) at the
 * address the app is set to, and the activities the app starts are started, paused and
 * destroyed as Android would, from the launcher on.
 */
public abstract class AppHost {
    protected Application app;
    protected Activity current;
    private ClinicServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startServer() throws Exception {
        freshStatics();
        app = RuntimeEnvironment.getApplication();
        String site = app.getString(R.string.config_site_address);
        stdout = System.out;
        // The stand-in prints the codes it sends; they are kept for the code screens.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { stdout.write(b); printed.write(b); }
            @Override public void write(byte[] b, int off, int len) { stdout.write(b, off, len); printed.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
        server = startServerAt(site);
    }

    /** The clinic's stand-in on the site's port; another run on this machine may hold the port for a while: it waits. */
    public static ClinicServer startServerAt(String site) throws Exception {
        return startServerAt(site, Path.of("."));
    }

    private static ClinicServer startServerAt(String site, Path dir) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return ClinicServer.start(Integer.parseInt(site.substring(site.indexOf(':') + 1)), dir);
            } catch (java.net.BindException e) {
                if (attempt == 600) throw e;
                Thread.sleep(500);
            }
        }
    }

    @After
    public void stopServer() {
        for (ActivityController<? extends Activity> c : stack) destroy(c);
        if (server != null) server.stop();
        System.setOut(stdout);
    }

    /**
     * The stand-in started again on its data with n copies of one row (found by its first field,
     * the id), each with an id of its own and dated 30 days ago and earlier: a long history.
     */
    protected void serverWithCopies(String table, String id, String dateField, int n) throws Exception {
        serverWithCopies(table, id, dateField, n, data -> data);
    }

    /** The same, the data then changed as the test gives. */
    protected void serverWithCopies(String table, String id, String dateField, int n, java.util.function.UnaryOperator<String> change) throws Exception {
        String data = Files.readString(Path.of(ClinicServer.DATA_FILE));
        Matcher row = Pattern.compile("<" + table + "><\\w+>" + id + "<.*?</" + table + ">", Pattern.DOTALL).matcher(data);
        assertTrue(row.find());
        StringBuilder longer = new StringBuilder(data.substring(0, row.end()));
        for (int i = 1; i <= n; i++)
            longer.append(row.group().replace(">" + id + "<", ">" + id + String.format("%02d", i) + "<")
                .replaceAll("<" + dateField + ">[^<]*<", "<" + dateField + ">@-" + (30 + i) + "<"));
        Path dir = Files.createTempDirectory("clinic");
        Files.createDirectories(dir.resolve(ClinicServer.DATA_FILE).getParent());
        Files.writeString(dir.resolve(ClinicServer.DATA_FILE), change.apply(longer.append(data.substring(row.end())).toString()));
        Files.copy(Path.of(ClinicServer.KEY_STORE), dir.resolve(ClinicServer.KEY_STORE));
        server.stop();
        server = startServerAt(app.getString(R.string.config_site_address), dir);
    }

    /** A finger drags the list up to its end, on a screen shorter than the list. */
    protected static void scrollToEnd(RecyclerView list) {
        idle(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        list.scrollBy(0, 1_000_000);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 500, 1000, 0));
    }

    /** The clinic's server goes down. */
    protected void serverDown() {
        server.stop();
        server = null;
    }

    /** The push tokens the stand-in holds subscribed (with their client ids). */
    @SuppressWarnings("unchecked")
    protected java.util.Map<String, String> subscriptions() {
        try {
            java.lang.reflect.Field f = ClinicServer.class.getDeclaredField("subscriptions");
            f.setAccessible(true);
            return (java.util.Map<String, String>) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The device loses or regains its network. */
    protected void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
            android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
            android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** What the stand-in printed so far. */
    protected String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** The last thing the stand-in printed that matches the pattern (its first group). */
    protected String printed(String pattern) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(pattern).matcher(printed());
        String found = null;
        while (m.find()) found = m.group(1);
        if (found == null) fail("the stand-in printed nothing like " + pattern);
        return found;
    }

    /** The user taps the app's icon. */
    protected Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an activity as Android would, the one on screen going to the back. */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
            if (found == null) {
                // Another app's screen (a browser, the mail): nothing of this app to start.
                stdout.println("Outside the app: " + intent);
                return null;
            }
            intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.size() > i) destroy(stack.remove(stack.size() - 1));
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (top.get().isFinishing()) destroy(stack.remove(stack.size() - 1));
            else top.pause().stop();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            current = c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle(0);
        return current;
    }

    /** The activity on top, as it is now (Android may have recreated it). */
    protected Activity onScreen() {
        current = stack.get(stack.size() - 1).get();
        return current;
    }

    /** The user turns the device: the screen on top is made anew. */
    protected Activity turn() {
        stack.get(stack.size() - 1).recreate();
        idle(0);
        return onScreen();
    }

    /** The user leaves the app (home button); the screen stops. */
    protected void leave() {
        stack.get(stack.size() - 1).pause().stop();
        idle(0);
    }

    /** The user comes back to the app; the screen on top resumes. */
    protected void comeBack() {
        stack.get(stack.size() - 1).restart().start().resume();
        idle(0);
    }

    /** The user goes back: the top activity ends and the one below comes back, if any. */
    protected Activity back() {
        current.onBackPressed();
        return resumeBelow();
    }

    /** Ends the top activity if it finished itself and resumes the one below. */
    protected Activity resumeBelow() {
        idle(0);
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        if (top.get().isFinishing()) {
            destroy(stack.remove(stack.size() - 1));
            if (!stack.isEmpty()) {
                current = stack.get(stack.size() - 1).restart().start().resume().get();
            }
        }
        idle(0);
        return current;
    }

    /**
     * The tests share one JVM, where a new process of the app would start with its singletons
     * unset: they are unset here.
     */
    private static void freshStatics() throws ReflectiveOperationException {
        Object[][] fields = {
            {ru.elmenia.medcabinet.share.SharedCheckCode.class, "shared", null},
            {ru.elmenia.medcabinet.main_parents.CustomSessionActivity.class, "lastAccessTime", null},
            {ru.elmenia.tasks.CustomAsyncTask.class, "taskProgress", null},
            {ru.elmenia.medcabinet.share.AddAppointService.class, "referral", null},
            {ru.elmenia.common.PicassoCache.class, "picassoInstance", null},
            {ru.elmenia.medframework.MedFrameworkManager.class, "manager", new ru.elmenia.medframework.CommonFrameworkManager()},
            {ru.elmenia.medframework.MedFrameworkManager.class, "extendedManager", new ru.elmenia.medframework.ExtendedFrameworkManager()},
        };
        for (Object[] f : fields) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        // The libraries' registers of a process: AppCompat's live activities (a theme change
        // recreates each) and FileProvider's folders (this test's data folder is another one).
        for (Object[] f : new Object[][] {{androidx.appcompat.app.AppCompatDelegate.class, "sActivityDelegates"},
                {androidx.core.content.FileProvider.class, "sCache"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            Object held = field.get(null);
            if (held instanceof java.util.Map) ((java.util.Map<?, ?>) held).clear();
            else ((java.util.Collection<?>) held).clear();
        }
        // OkHttp's shared pool would hand on connections to the last test's server.
        com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
        ru.elmenia.common.OAuthUtils.setLastAuthIsWrongPassword(false);
        ru.elmenia.medcabinet.auth.ForgotPasswordActivity.Companion.setNeedCloseActivity(false);
    }

    /**
     * The app's process ends and a new one starts: the activities go, and so does what the
     * application held in memory; what it saved stays.
     */
    protected void restartProcess() {
        while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        shadowOf(app).clearNextStartedActivities();
        SchedApplication schedApp = (SchedApplication) app;
        schedApp.clearController();
        try {
            freshStatics();
            java.lang.reflect.Field storage = SchedApplication.class.getDeclaredField("profileStorage");
            storage.setAccessible(true);
            storage.set(schedApp, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        current = null;
    }

    private static void destroy(ActivityController<? extends Activity> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already destroyed
        }
    }

    /** Runs what is due on the main thread, the app's clock moving on by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits for the next activity the app starts (background requests finishing, the clock
     * moving on), and starts it; null when none comes in seconds (real time).
     */
    protected Activity awaitNext(double seconds) {
        long deadline = System.nanoTime() + (long) (seconds * 1e9);
        do {
            idle(50);
            Intent intent = shadowOf(app).getNextStartedActivity();
            Activity started = intent == null ? null : start(intent);
            if (started != null) return started;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.nanoTime() < deadline);
        return null;
    }

    /** The next activity the app starts, which must be of the class given. */
    protected <A extends Activity> A next(Class<A> expected) {
        Activity a = awaitNext(20);
        if (a == null) fail("nothing started; expected " + expected.getSimpleName() + " after " + current);
        assertEquals(expected, a.getClass());
        return expected.cast(a);
    }

    /** The list laid out whole, as a tall screen shows it (after the app's own pending layout, which would shrink it back). */
    protected static void layOut(View view) {
        idle(0);
        view.measure(0, 0);
        view.layout(0, 0, 1080, 20000);
    }

    /** From a doctor's days, the first free time chosen: the confirmation screen. */
    protected ru.elmenia.medcabinet.doctor.DoctScheduleConfirmActivity confirmFirstFreeTime(ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity days) {
        androidx.recyclerview.widget.RecyclerView times = days.findViewById(R.id.doctScheduleNewTimeRecycler);
        await("free times", () -> times.getAdapter().getItemCount() > 0);
        layOut(times);
        times.getChildAt(0).performClick();
        click(days, R.id.continueButton);
        return next(ru.elmenia.medcabinet.doctor.DoctScheduleConfirmActivity.class);
    }

    /** From a doctor's days, the first free time booked: the booked visit's screen. */
    protected ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity bookFirstFreeTime(ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity days) {
        click(confirmFirstFreeTime(days), R.id.confirmSchedule);
        return next(ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity.class);
    }

    /** Waits (real time) until the condition holds, the app running meanwhile. */
    protected static void await(String what, java.util.function.BooleanSupplier condition) {
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) fail("timed out waiting for " + what);
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The texts of the shown views of a screen, top to bottom. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        forEachShown(view, v -> {
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
            }
        });
        return out;
    }

    /** Each image shown in the view shows something: a picture or a background. */
    protected static void assertImagesShow(View view) {
        forEachShown(view, v -> {
            if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() == null && v.getBackground() == null) {
                fail("blank image " + v.getResources().getResourceEntryName(v.getId()));
            }
        });
    }

    /**
     * Each shown form field that holds a value draws its raised label wholly above the value's
     * first line. Label sizes need real fonts: the test runs with native graphics.
     */
    protected static void assertLabelsClearOfValues(View view) {
        forEachShown(view, v -> {
            if (!(v instanceof TextInputLayout) || ((TextInputLayout) v).getEditText().length() == 0) return;
            TextInputLayout field = (TextInputLayout) v;
            RectF label = new RectF();
            try {
                java.lang.reflect.Field helper = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
                helper.setAccessible(true);
                ((CollapsingTextHelper) helper.get(field)).getCollapsedTextActualBounds(label, field.getWidth(), Gravity.TOP | Gravity.START);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            View value = field.getEditText();
            int valueTop = ((View) value.getParent()).getTop() + value.getTop() + value.getPaddingTop();
            assertTrue(field.getHint() + " is drawn over its value", label.bottom <= valueTop);
        });
    }

    /**
     * The shown images among these differ clearly in colour unless they are one image, as the
     * placeholders of different things do. Drawing them needs native graphics.
     */
    protected static void assertColoursTellApart(Activity activity, int... images) {
        List<Integer> colours = new ArrayList<>();
        for (int id : images) {
            View image = activity.findViewById(id);
            if (!image.isShown()) continue;
            Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(drawn));
            int colour = drawn.getPixel(image.getWidth() / 2, image.getHeight() / 2);
            for (int other : colours) {
                int apart = Math.abs(Color.red(colour) - Color.red(other)) + Math.abs(Color.green(colour) - Color.green(other))
                    + Math.abs(Color.blue(colour) - Color.blue(other));
                assertTrue(activity.getResources().getResourceEntryName(id) + " looks like another image", apart == 0 || apart >= 80);
            }
            colours.add(colour);
        }
    }

    /** Taps the back image of a screen's toolbar, which closes the screen. */
    protected static void tapBack(Activity activity, int toolbar) {
        Toolbar bar = activity.findViewById(toolbar);
        assertNotNull("no back image", bar.getNavigationIcon());
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    /** The view and each shown view below it, top to bottom. */
    private static void forEachShown(View view, java.util.function.Consumer<View> action) {
        if (!view.isShown()) return;
        action.accept(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) forEachShown(group.getChildAt(i), action);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle(0);
    }

    /** Taps the PIN pad's digits. */
    protected static void enterPin(Activity activity, String pin) {
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char digit : pin.toCharArray()) click(activity, keys[digit - '0']);
    }

    /** Logs in from the login screen, then creates and confirms the PIN; the screen after it. */
    protected Activity logIn(String login, String password, String pin) {
        type(current, R.id.editLogin, login);
        type(current, R.id.editPassword, password);
        click(current, R.id.btnSingIn);
        Activity pinScreen = awaitNext(20);
        if (!(pinScreen instanceof ru.elmenia.medcabinet.pin.PinActivity)) return pinScreen;
        enterPin(pinScreen, pin);
        enterPin(pinScreen, pin);
        Activity next = awaitNext(20);
        // Where biometrics are offered, the user declines them.
        if (!(next instanceof ru.elmenia.medcabinet.pin.UseFingerprintActivity)) return next;
        click(next, R.id.btnNotUse);
        return awaitNext(20);
    }

    /** From the login screen, the patient who must change her password logs in and changes it: her home screen. */
    protected ru.elmenia.medcabinet.user.HomeActivity logInChangingThePassword() {
        type(current, R.id.editLogin, "petrova@example.ru");
        type(current, R.id.editPassword, "Anna2024");
        click(current, R.id.btnSingIn);
        ru.elmenia.medcabinet.user.ModifyPasswordActivity modify = next(ru.elmenia.medcabinet.user.ModifyPasswordActivity.class);
        type(modify, R.id.editNewPassword, "Petrova2025");
        type(modify, R.id.editNewPasswordRepeat, "Petrova2025");
        click(modify, R.id.saveBtn);
        await("the change confirmed", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        return next(ru.elmenia.medcabinet.user.HomeActivity.class);
    }

    /** The user allows what the screen asked the system for (the permission dialog is the host's). */
    protected static void allowRequestedPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle(0);
    }

    /** Taps a button of the dialog on screen. */
    protected static void clickDialog(int which) {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(0);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }
}
