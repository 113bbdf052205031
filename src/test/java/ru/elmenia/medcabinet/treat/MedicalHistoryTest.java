/*
 * Exercises the medical card tab, reached after logging in with a PIN. It covers the protocol and
 * referral lists with paging and a chosen period, and a protocol's details, HTML view, PDF
 * download and attachment. It also books a visit from a referral. Every test starts from
 * openMedcard, and rows are read from the RecyclerView's laid-out children, so layOut runs before
 * text checks. Files the app offers through a chooser are looked up by the content address's last
 * segment inside the app's files directory.
 */
package ru.elmenia.medcabinet.treat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.AppHost;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity;
import ru.elmenia.medcabinet.share.DetailMediaNewActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class MedicalHistoryTest extends AppHost {

    /** The phone has no browser that offers custom tabs (the payment tab's service does not bind). */
    @Before
    public void noCustomTabs() {
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
    }

    /**
     * Logs in with PIN 1234, switches the bottom navigation to the medical card and returns that
     * screen.
     */
    private TreatPlaceListActivity openMedcard() {
        launch();
        next(LoginActivity.class);
        HomeActivity home = (HomeActivity) logIn("ivanov@example.ru", "Qwerty123", "1234");
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_medcard);
        return next(TreatPlaceListActivity.class);
    }

    /**
     * The one list every test reads, whether it shows protocols or referrals.
     */
    private static RecyclerView list(TreatPlaceListActivity screen) {
        return screen.findViewById(R.id.medcardRecycler);
    }

    @Test
    public void medcardListsProtocolsReferralsAndUnpaidMark() {
        TreatPlaceListActivity screen = openMedcard();
        // The list fills asynchronously, so the test waits for any item before laying it out.
        await("protocols", () -> list(screen).getAdapter().getItemCount() > 0);
        layOut(list(screen));
        List<String> shown = texts(list(screen));
        assertTrue(shown.toString(), shown.contains("Осмотр терапевта"));
        assertTrue(shown.toString(), shown.contains("Орлов Дмитрий Сергеевич"));
        BadgeDrawable badge = ((BottomNavigationView) screen.findViewById(R.id.navigation)).getBadge(R.id.navigation_payments);
        // The badge is fetched again on each poll because it may not exist before the unpaid count
        // arrives; one unpaid visit is expected.
        await("unpaid mark", () -> ((BottomNavigationView) screen.findViewById(R.id.navigation)).getBadge(R.id.navigation_payments) != null
            && ((BottomNavigationView) screen.findViewById(R.id.navigation)).getBadge(R.id.navigation_payments).isVisible());
        assertEquals(1, ((BottomNavigationView) screen.findViewById(R.id.navigation)).getBadge(R.id.navigation_payments).getNumber());

        // The referral card switches the same RecyclerView to referrals, and a referral number
        // appearing shows that the switch is done.
        click(screen, R.id.cardDirection);
        await("referrals", () -> texts(list(screen)).toString().contains("№ 6001"));
        layOut(list(screen));
        assertTrue(texts(list(screen)).toString(), texts(list(screen)).contains("Консультация хирурга"));

        click(screen, R.id.cardHistory);
        await("protocols again", () -> texts(list(screen)).contains("Осмотр терапевта"));
        layOut(list(screen));
        RecyclerView rv = list(screen);
        // Not every row has a doctor's avatar. The first avatar found is clicked and the loop
        // stops, which opens the doctor's page.
        for (int i = 0; i < rv.getChildCount(); i++) {
            android.view.View avatar = rv.getChildAt(i).findViewById(R.id.avatarDoctor);
            if (avatar != null) { avatar.performClick(); break; }
        }
        DetailMediaNewActivity doctor = next(DetailMediaNewActivity.class);
        assertTrue(texts(doctor.getWindow().getDecorView()).toString(),
            texts(doctor.getWindow().getDecorView()).contains("Смирнова Ольга Викторовна"));
    }

    @Test
    public void protocolsComeInPagesOfFortyTheNextAtTheListsEnd() throws Exception {
        // 45 copies join the server's two protocols, 47 in all. The first page holds 40 of them,
        // each as a date row and a protocol row.
        serverWithCopies("TREATPLACE", "7002", "PROTDATE", 45);
        TreatPlaceListActivity screen = openMedcard();
        // A protocol a day: its date and itself.
        await("protocols", () -> list(screen).getAdapter().getItemCount() == 40 * 2);
        scrollToEnd(list(screen));
        // Scrolling to the end fetches the remaining 7: 47 × 2 = 94 items.
        await("the next page", () -> list(screen).getAdapter().getItemCount() == 47 * 2);
    }

    @Test
    public void aChosenPeriodHoldsForTheNextPages() throws Exception {
        // 90 copies give more than two pages when no period is chosen.
        serverWithCopies("TREATPLACE", "7002", "PROTDATE", 90);
        TreatPlaceListActivity screen = openMedcard();
        await("protocols", () -> list(screen).getAdapter().getItemCount() == 40 * 2);
        // The last 100 days: the two protocols and 70 copies, a protocol a day.
        choosePeriod(screen, 100);
        // The progress fragment must also be gone, so that the 80 counted belong to the reloaded
        // page and not to the one before the choice.
        await("the period's first page", () -> screen.getSupportFragmentManager().findFragmentByTag("async_task_progress") == null
            && list(screen).getAdapter().getItemCount() == 40 * 2);
        scrollToEnd(list(screen));
        // The next page stays within the chosen period: 72 protocols, 144 items, not the 92
        // protocols of the whole card.
        await("the period's next page", () -> list(screen).getAdapter().getItemCount() == 72 * 2);
    }

    /** The user taps the first and the last day of the period: the last days given. */
    private static void choosePeriod(TreatPlaceListActivity screen, int days) throws Exception {
        click(screen, R.id.period_date_text);
        // Opening the period field shows the picker, which is found by its fragment tag.
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) screen.getSupportFragmentManager().findFragmentByTag("TAG_PERIOD_DIALOG");
        // The picker's selector is private, and reflection reaches it so the range can be set as
        // two taps would set it.
        java.lang.reflect.Field selector = MaterialDatePicker.class.getDeclaredField("dateSelector");
        selector.setAccessible(true);
        // Today is UTC midnight, as the picker counts days, and days times the long literal is
        // computed in long, so large day counts do not overflow int.
        long today = MaterialDatePicker.todayInUtcMilliseconds();
        ((DateSelector<?>) selector.get(picker)).select(today - days * 86_400_000L);
        ((DateSelector<?>) selector.get(picker)).select(today);
        // The first select sets the start and the second the end. Confirming applies the range,
        // and idle(0) runs what the confirmation posted to the main looper.
        picker.requireView().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        idle(0);
    }

    @Test
    public void anotherPeriodReloadsTheProtocolsOfThatPeriod() throws Exception {
        TreatPlaceListActivity screen = openMedcard();
        await("protocols", () -> list(screen).getAdapter().getItemCount() > 0);
        layOut(list(screen));
        // Both the first and the repeat examination are listed before a period is chosen.
        assertTrue(texts(list(screen)).toString(), texts(list(screen)).containsAll(List.of("Осмотр терапевта", "Повторный осмотр терапевта")));
        // Ten days keep the repeat examination and drop the first one.
        choosePeriod(screen, 10);
        // The list is laid out on each poll because its rows change as the new data arrives.
        await("the period's protocols", () -> { layOut(list(screen)); return !texts(list(screen)).contains("Осмотр терапевта"); });
        assertTrue(texts(list(screen)).toString(), texts(list(screen)).contains("Повторный осмотр терапевта"));
    }

    @Test
    public void protocolShowsDownloadsAsPdfAndOpensItsAttachment() throws Exception {
        TreatPlaceListActivity list = openMedcard();
        await("protocols", () -> texts(list(list)).contains("Осмотр терапевта"));
        layOut(list(list));
        // rowWith finds the row by its text among the laid-out children.
        rowWith(list(list), "Осмотр терапевта").performClick();
        TreatPlaceInfoActivity info = next(TreatPlaceInfoActivity.class);
        String card = ((TextView) info.findViewById(R.id.viewInfo)).getText().toString();
        assertTrue(card, card.contains("Осмотр терапевта") && card.contains("Смирнова Ольга Викторовна"));

        click(info, R.id.pdf_button);
        TreatPlaceViewActivity view = next(TreatPlaceViewActivity.class);
        // The protocol's HTML is read from what the WebView last loaded.
        String html = shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Жалобы на насморк"));

        // Storage permissions are granted up front, so the download goes on without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(view).clickMenuItem(R.id.action_treatplace_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the download dialog starts a chooser, and the intent it wraps points at the
        // saved PDF.
        Intent pdf = chosen();
        assertEquals("application/pdf", pdf.getType());
        // ISO-8859-1 maps each byte to one character, so the %PDF header is compared on the raw
        // bytes.
        assertTrue(new String(readAll(pdf.getData()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        Spinner attachments = find(view.getWindow().getDecorView(), Spinner.class);
        // Choosing the first attachment in the spinner brings up a dialog, and its positive button
        // opens the file through another chooser.
        attachments.setSelection(0);
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent file = chosen();
        // The attachment is text, read as UTF-8 and checked for its lab line.
        assertTrue(new String(readAll(file.getData()), StandardCharsets.UTF_8).contains("Гемоглобин 145"));
    }

    @Test
    public void referralBooksAVisitWithTheDoctorItNames() {
        TreatPlaceListActivity list = openMedcard();
        click(list, R.id.cardDirection);
        await("referrals", () -> texts(list(list)).contains("№ 6001"));
        layOut(list(list));
        rowWith(list(list), "№ 6001").performClick();
        DirectionDetailActivity referral = next(DirectionDetailActivity.class);
        List<String> shown = texts(referral.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Смирнова Ольга Викторовна") && shown.contains("Клиника «Здоровье» на Мира"));

        click(referral, R.id.directionRecordBtn);
        // Booking from the referral goes through the named doctor's schedule. bookFirstFreeTime
        // returns the redirect screen that confirms the booking.
        ScheduleRecRedirectActivity booked = bookFirstFreeTime(next(DoctScheduleNewActivity.class));
        List<String> result = texts(booked.getWindow().getDecorView());
        assertTrue(result.toString(), result.contains("Кузнецов Алексей Николаевич"));
    }

    @Test
    public void referralsStandOnceUnderTheHeaderOfTheirStatus() throws Exception {
        // 6001 issued (status 0), then one completed and unpaid (2) and one of status 3.
        serverWithCopies("REFERRAL", "6001", "REFDATE", 2, data -> data
            .replaceFirst("(?s)(?<row><REFID>600101<.*?<REFSTATUS>)0<", "${row}2<")
            .replaceFirst("(?s)(?<row><REFID>600102<.*?<REFSTATUS>)0<", "${row}3<"));
        // The replacements above use DOTALL, so the lazy .*? spans lines from a copy's REFID to
        // its REFSTATUS and changes only that status's 0. replaceFirst touches just the first copy
        // that matches.
        TreatPlaceListActivity screen = openMedcard();
        click(screen, R.id.cardDirection);
        await("referrals", () -> texts(list(screen)).contains("№ 6001"));
        layOut(list(screen));
        // Only referral numbers and the two status headers are kept, in list order.
        List<String> shown = texts(list(screen)).stream()
            .filter(t -> t.startsWith("№ ") || t.equals("Активные") || t.equals("Исполненные")).collect(java.util.stream.Collectors.toList());
        // Headers are not merged across the list: one appears each time the status group changes
        // between neighbouring rows, so the active header shows twice.
        assertEquals(List.of("Активные", "№ 6001", "Исполненные", "№ 600101", "Активные", "№ 600102"), shown);
    }

    /** The file a chooser the app starts offers to open. */
    private Intent chosen() {
        // The one-element array lets the polling lambda store the intent it finds.
        Intent[] found = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so each poll sees
        // the next activity started.
        await("chooser", () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, found[0].getAction());
        // The chooser wraps the actual view intent in EXTRA_INTENT.
        return found[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The file behind a content address the app's FileProvider gave (its "downloads" folder). */
    private byte[] readAll(Uri uri) throws Exception {
        // The first segment must be downloads, and the file is looked up by name in
        // Infoclinica/Download under the files directory.
        assertEquals("downloads", uri.getPathSegments().get(0));
        return Files.readAllBytes(new File(app.getFilesDir(), "Infoclinica/Download/" + uri.getLastPathSegment()).toPath());
    }

    /**
     * Searches depth-first, checking the root before its children, and returns the first view of
     * the type or null.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View rowWith(RecyclerView list, String text) {
        // getChildCount covers only the rows currently laid out, so the list must be laid out
        // before the search.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The error lists every shown text, to tell what the list held instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
