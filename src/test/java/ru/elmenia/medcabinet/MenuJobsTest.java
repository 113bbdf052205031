/*
 * Drives the patient's Menu tab end to end under Robolectric. Each test first reaches the
 * patient's home screen through patientHome, opens a menu entry by click and takes the screen that
 * follows with next. The checks cover which activity each entry opens, list rows and their texts,
 * dialogs, a dialog after rotation, and a generated PDF found through the content address the app
 * hands to a chooser. They also cover settings kept across restartProcess and launch, and
 * clipboard contents. The tests keep no state of their own between them; the app, server and
 * session helpers come from PatientJobsHost.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.firebase.messaging.RemoteMessage;

import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.MedFirebaseMessagingService;
import ru.elmenia.medcabinet.user.AccountEditActivity;
import ru.elmenia.medcabinet.user.AppInformationActivity;
import ru.elmenia.medcabinet.user.ClientBonusListActivity;
import ru.elmenia.medcabinet.user.ListUserActivity;
import ru.elmenia.medcabinet.user.MenuActivity;
import ru.elmenia.medcabinet.user.PriceListActivity;
import ru.elmenia.medcabinet.user.SelectThemeActivity;
import ru.elmenia.medcabinet.user.SelectedTheme;
import ru.elmenia.medcabinet.user.SettingsActivity;
import ru.elmenia.medcabinet.user.fragments.DisplayMediaDialogFragment;
import ru.elmenia.medcabinet.user.messages.MessageInfoActivity;
import ru.elmenia.medcabinet.user.messages.MessageListActivity;
import ru.elmenia.medcabinet.user.report.ReportInfoActivity;
import ru.elmenia.medcabinet.user.report.ReportListActivity;
import ru.elmenia.medcabinet.user.report.ReportViewActivity;

/** The patient's Menu tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends PatientJobsHost {

    /**
     * Native graphics mode makes views draw real pixels for the image and colour checks below. The
     * unchecked warning comes from casting the table's Object cells back to an activity class.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void menuOpensEachEntry() {
        patientHome();
        Activity menu = tab(R.id.navigation_menu);
        assertEquals(MenuActivity.class, menu.getClass());
        assertImagesShow(menu.getWindow().getDecorView());
        assertColoursTellApart(menu, R.id.imageView2, R.id.imageView21, R.id.imageView25, R.id.imageView26,
            R.id.imageView27, R.id.imageView28, R.id.imageView32, R.id.imageViewInformation);
        // Pairs of a menu row id and the activity that row must open; a new menu entry needs a new
        // pair here.
        Object[][] entries = {
            {R.id.viewUser, AccountEditActivity.class}, {R.id.viewListUsers, ListUserActivity.class},
            {R.id.viewNotifications, MessageListActivity.class}, {R.id.viewBonus, ClientBonusListActivity.class},
            {R.id.viewReports, ReportListActivity.class}, {R.id.viewPriceList, PriceListActivity.class},
            {R.id.viewSettings, SettingsActivity.class}, {R.id.viewInformation, AppInformationActivity.class},
        };
        // Going back after each screen returns to the same menu activity, so every click in the
        // loop is made on it.
        for (Object[] entry : entries) {
            click(menu, (Integer) entry[0]);
            next((Class<? extends Activity>) entry[1]);
            back();
        }
    }

    @Test
    public void messagesFromTheClinic() {
        patientHome();
        click(tab(R.id.navigation_menu), R.id.viewNotifications);
        MessageListActivity list = next(MessageListActivity.class);
        // Row 0 holds a date as dd.MM.yyyy, e.g. 01.12.2026. Row 1 is the message itself, which
        // opens its details.
        assertTrue(texts(row(list, R.id.messagesList, 0)).get(0).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertImagesShow(row(list, R.id.messagesList, 1));
        row(list, R.id.messagesList, 1).performClick();
        MessageInfoActivity message = next(MessageInfoActivity.class);
        // The details end with the message body, so only the suffix is compared.
        assertTrue(text(message, R.id.viewInfo).endsWith("Напоминаем о приёме у терапевта сегодня в 10:00"));
    }

    @Test
    public void bonusCertificateShowsItsQrCode() {
        patientHome();
        click(tab(R.id.navigation_menu), R.id.viewBonus);
        ClientBonusListActivity bonuses = next(ClientBonusListActivity.class);
        // The row's title and certificate number sit in one text joined by a newline, so the whole
        // two-line string must match.
        assertTrue(texts(row(bonuses, R.id.bonusList, 0)).contains("Подарочный сертификат\nСертификат №ZD-000123"));
        row(bonuses, R.id.bonusList, 0).performClick();
        shown(DisplayMediaDialogFragment.class);
        // Turned, the screen shows the certificate again.
        turn();
        // After rotation the dialog fragment is looked up again, because the one shown before
        // belonged to the destroyed activity.
        DisplayMediaDialogFragment certificate = shown(DisplayMediaDialogFragment.class);
        ImageView qr = certificate.getDialog().findViewById(R.id.contentImage);
        // A fixed 300×300 layout gives the image view a size, and idle(0) runs pending work before
        // the drawable is checked.
        qr.layout(0, 0, 300, 300);
        idle(0);
        assertNotNull(qr.getDrawable());
    }


    @Test
    public void reportForAPeriodIsShownAndSavedAsPdf() throws IOException {
        patientHome();
        click(tab(R.id.navigation_menu), R.id.viewReports);
        ReportListActivity reports = next(ReportListActivity.class);
        row(reports, R.id.reportList, 0).performClick();
        ReportInfoActivity info = next(ReportInfoActivity.class);
        assertImagesShow(info.getWindow().getDecorView());
        assertEquals(List.of("Дата начала"), texts(info.findViewById(R.id.cardSelectDateStart)));
        assertEquals(List.of("Дата окончания"), texts(info.findViewById(R.id.cardSelectDateEnd)));
        click(info, R.id.cardSelectDateStart);
        // A start of 01.12.2026 and an end of 01.11.2026 put the end a month before the start,
        // which the screen refuses with the period error.
        pickDate(2026, 12, 1);
        assertEquals(List.of("Дата начала", "01.12.2026"), texts(info.findViewById(R.id.cardSelectDateStart)));
        click(info, R.id.cardSelectDateEnd);
        pickDate(2026, 11, 1);
        click(info, R.id.reportBtnOrder);
        // The refusal is the latest dialog, and its text sits in android.R.id.message. The
        // positive button then closes it.
        TextView refused = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.report_period_error), refused.getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // Moving the start to 01.01.2000 keeps the earlier end, so the ordered period is
        // 01.01.2000 – 01.11.2026, as the HTML shows.
        click(info, R.id.cardSelectDateStart);
        pickDate(2000, 1, 1);
        click(info, R.id.reportBtnOrder);
        ReportViewActivity report = next(ReportViewActivity.class);
        assertEquals("Посещения за период", text(report, R.id.toolbarTitle));
        // The report's HTML is what the WebView last loaded with a base URL, read back from its
        // Robolectric shadow.
        String html = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Период: 01.01.2000 – 01.11.2026"));

        click(report, R.id.downloadOrder);
        allowRequestedPermissions(report);
        // Earlier started activities are cleared so that the intent awaited next is the one the
        // confirmation starts.
        shadowOf(app).clearNextStartedActivities();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = awaitIntent();
        // The failure message carries the intent and its extras, to show what was started instead.
        assertEquals(chooser.toString() + chooser.getExtras(), Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", open.getType());
        assertEquals("ru.elmenia.mydoctor32.provider", open.getData().getAuthority());
        // The file behind the address, in the provider's "downloads" folder.
        assertEquals("downloads", open.getData().getPathSegments().get(0));
        // The last path segment is the file name inside Infoclinica/Download under the app's files
        // directory. ISO-8859-1 maps each byte to one character, so binary PDF bytes read back
        // without decoding errors.
        String pdf = new String(Files.readAllBytes(new File(app.getFilesDir(), "Infoclinica/Download/" + open.getData().getLastPathSegment()).toPath()), StandardCharsets.ISO_8859_1);
        // A PDF starts with %PDF, and this one's text holds the period line in English.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Period: 01.01.2000"));
    }

    @Test
    public void priceListFromTheClinic() {
        patientHome();
        click(tab(R.id.navigation_menu), R.id.viewPriceList);
        PriceListActivity prices = next(PriceListActivity.class);
        List<String> first = texts(row(prices, R.id.listPirce, 0));
        // The code label has two spaces after the colon, as the row shows it.
        assertTrue(first.toString(), first.contains("Приём терапевта первичный") && first.contains("Код услуги:  B01.047.001"));
        // With rows loaded, the empty-list placeholder stays hidden.
        assertFalse(prices.findViewById(R.id.placeholderPrice).isShown());
    }

    @Test
    public void priceListThatFailsToLoadEndsItsProgress() {
        patientHome();
        Activity menu = tab(R.id.navigation_menu);
        // The server goes down after the menu has opened and before the price list asks for its
        // data.
        serverDown();
        click(menu, R.id.viewPriceList);
        PriceListActivity prices = next(PriceListActivity.class);
        // The failure brings up an alert screen, and the price list behind it must still have
        // hidden its progress.
        next(AlertActivity.class);
        assertEquals(View.GONE, prices.findViewById(R.id.progress).getVisibility());
    }


    @Test
    public void notificationsOffAndFingerprintOnAreKept() {
        patientHome();
        click(tab(R.id.navigation_menu), R.id.viewSettings);
        SettingsActivity settings = next(SettingsActivity.class);
        // Each switch is toggled once from its default: notifications go off, fingerprint goes on.
        click(settings, R.id.switchNotification);
        click(settings, R.id.switchFinger);
        Bundle push = new Bundle();
        // A push built from a bundle is handed straight to the messaging service. With
        // notifications off, no notification may be posted.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.body", "Завтра в 10:00 приём у терапевта");
        Robolectric.setupService(MedFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // Restarting the process shows that both settings were stored, not just held in memory.
        restartProcess();
        launch();
        // The PIN screen offers the fingerprint.
        assertTrue(next(ru.elmenia.medcabinet.pin.PinActivity.class).findViewById(R.id.btnRemove).isShown());
    }

    @Test
    public void darkThemeIsAppliedAtOnceAndKept() {
        patientHome();
        click(tab(R.id.navigation_menu), R.id.viewSettings);
        click(next(SettingsActivity.class), R.id.viewChangeTheme);
        SelectThemeActivity themes = next(SelectThemeActivity.class);
        assertImagesShow(themes.getWindow().getDecorView());
        click(themes, R.id.viewDarkTheme);
        // The screen on top must already be in night mode, without a restart, judged by the night
        // bits of uiMode.
        Configuration shown = onScreen().getResources().getConfiguration();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, shown.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Under the key and the value SchedApplication applies at start.
        assertEquals(SelectedTheme.Dark.ordinal(), PreferenceManager.getDefaultSharedPreferences(app).getInt("DARK_THEME_ENUM", 0));
    }

    @Test
    public void newPinIsAskedAfterTheCurrentOne() {
        patientHome();
        click(tab(R.id.navigation_menu), R.id.viewSettings);
        click(next(SettingsActivity.class), R.id.viewChangePin);
        // The current PIN, 1234, is asked first; only after it does a second PIN screen open to
        // take the new one.
        enterPin(next(ru.elmenia.medcabinet.pin.PinActivity.class), "1234");
        ru.elmenia.medcabinet.pin.PinActivity newPin = next(ru.elmenia.medcabinet.pin.PinActivity.class);
        // The new PIN's screen stays on top: nothing else was opened over it.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(app.getString(R.string.pin_change), text(newPin, R.id.mainText));
        // The new PIN is entered twice on the same screen, the second time as its confirmation.
        enterPin(newPin, "5678");
        enterPin(newPin, "5678");
        awaitNext(20);
        // After the restart the old PIN is no longer asked: 5678 alone leads to the home screen.
        restartProcess();
        launch();
        ru.elmenia.medcabinet.pin.PinActivity pin = next(ru.elmenia.medcabinet.pin.PinActivity.class);
        enterPin(pin, "5678");
        next(ru.elmenia.medcabinet.user.HomeActivity.class);
    }

    @Test
    public void appInformationCopiesTheDeviceInfo() {
        patientHome();
        click(tab(R.id.navigation_menu), R.id.viewInformation);
        AppInformationActivity info = next(AppInformationActivity.class);
        assertImagesShow(info.getWindow().getDecorView());
        // Version name and build number together: 2.3.5, build 2251.
        assertEquals("Версия 2.3.5 (2251)", text(info, R.id.versionNumber));
        click(info, R.id.informationCopy);
        // The clip's first item holds the copied text. There, the Android-version label from the
        // string resources is followed by the same version and build.
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(app.getString(R.string.information_copy_android_version) + " 2.3.5 (2251)"));
    }
}
