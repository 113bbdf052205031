package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.nio.charset.StandardCharsets;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.share.DetailMediaNewActivity;
import ru.elmenia.medcabinet.treat.TreatPlaceInfoActivity;
import ru.elmenia.medcabinet.treat.TreatPlaceListActivity;
import ru.elmenia.medcabinet.treat.TreatPlaceViewActivity;

/** The patient's medical history and referrals, from the app's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MedicalHistoryTest extends AppHost {

    private TreatPlaceListActivity medicalCard() {
        launch();
        next(LoginActivity.class);
        logIn("ivanov@example.ru", "Qwerty123", "1234");
        ((BottomNavigationView) current.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_medcard);
        return next(TreatPlaceListActivity.class);
    }

    @Test
    public void medicalCardListsVisitsReferralsAndTheUnpaidMark() {
        TreatPlaceListActivity card = medicalCard();
        RecyclerView list = card.findViewById(R.id.medcardRecycler);
        await("the visits with protocols", () -> DoctorSideTest.rows(list).containsAll(java.util.List.of("Осмотр терапевта", "Повторный осмотр терапевта")));
        BottomNavigationView tabs = card.findViewById(R.id.navigation);
        await("the unpaid mark", () -> tabs.getBadge(R.id.navigation_payments) != null);
        BadgeDrawable unpaid = tabs.getBadge(R.id.navigation_payments);
        assertTrue(unpaid.isVisible());
        assertEquals(1, unpaid.getNumber());

        click(card, R.id.cardDirection);
        await("the referrals", () -> DoctorSideTest.rows(list).contains("№ 6001"));

        click(card, R.id.cardHistory);
        await("the visits again", () -> DoctorSideTest.rows(list).contains("Осмотр терапевта"));
        DoctorSideTest.rows(list);
        android.view.View avatar = null;
        for (int i = 0; avatar == null; i++) avatar = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.avatarDoctor);
        avatar.performClick();
        DetailMediaNewActivity doctor = next(DetailMediaNewActivity.class);
        assertTrue(texts(doctor.getWindow().getDecorView()).contains("Смирнова Ольга Викторовна"));
    }

    /** The next intent the app sends to another app (a chooser), waited for in real time. */
    private Intent awaitChooser() {
        Intent[] sent = new Intent[1];
        await("the chooser", () -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, sent[0].getAction());
        return sent[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** What the app's own file behind a content URI of its FileProvider holds. */
    private static String read(Context context, Uri uri) throws Exception {
        assertEquals("ru.elmenia.mydoctor32.provider", uri.getAuthority());
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(context.getFilesDir().getParentFile().toPath())) {
            java.nio.file.Path file = files.filter(f -> f.getFileName().toString().equals(uri.getLastPathSegment())).findFirst().get();
            return new String(java.nio.file.Files.readAllBytes(file), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void protocolIsShownDownloadedAsPdfAndItsAttachmentOpened() throws Exception {
        TreatPlaceListActivity card = medicalCard();
        RecyclerView list = card.findViewById(R.id.medcardRecycler);
        await("the visits", () -> DoctorSideTest.rows(list).contains("Осмотр терапевта"));
        for (int i = 0; ; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains("Осмотр терапевта")) { row.performClick(); break; }
        }
        TreatPlaceInfoActivity info = next(TreatPlaceInfoActivity.class);
        assertTrue(text(info, R.id.viewInfo).contains("Протокол: Осмотр терапевта"));

        click(info, R.id.pdf_button);
        TreatPlaceViewActivity view = next(TreatPlaceViewActivity.class);
        assertTrue(shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Жалобы на насморк"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_treatplace_download));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent pdf = awaitChooser();
        assertEquals("application/pdf", pdf.getType());
        assertTrue(read(app, pdf.getData()).startsWith("%PDF"));

        RoboMenu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        Spinner attachments = (Spinner) menu.findItem(R.id.action_attached).getActionView();
        attachments.setSelection(0); // the selection the spinner starts with
        attachments.setSelection(0); // the user picks the attachment
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent attachment = awaitChooser();
        assertTrue(read(app, attachment.getData()).contains("Гемоглобин 145 г/л"));
    }
}
