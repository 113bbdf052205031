package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.doctor.documents.DocumentsDescriptionActivity;
import ru.elmenia.medcabinet.doctor.documents.DocumentsListActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecInfoActivity;
import ru.elmenia.medcabinet.user.AppointmentActivity;
import ru.elmenia.medcabinet.user.fragments.ListUserDialogFragment;

import static org.robolectric.Shadows.shadowOf;

/** The documents of a visit. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends PatientJobsHost {

    private DocumentsListActivity documents() {
        patientHome();
        AppointmentActivity visits = (AppointmentActivity) tab(R.id.navigation_schedule);
        click(visits, R.id.cardOldEntries);
        row(visits, R.id.appointmentList, 2).performClick();
        click(next(ScheduleRecInfoActivity.class), R.id.cardDocuments);
        DocumentsListActivity documents = next(DocumentsListActivity.class);
        await("the visit's documents loaded", () -> documents.findViewById(R.id.placeholderFiles).isShown());
        return documents;
    }

    @Test
    public void fileIsAddedDescribedAndDeleted() throws Exception {
        DocumentsListActivity documents = documents();
        File scan = new File(app.getCacheDir(), "analysis.pdf");
        Files.write(scan.toPath(), "%PDF-1.4 analysis".getBytes());
        click(documents, R.id.addFileBtn);
        RecyclerView options = shown(ListUserDialogFragment.class).getDialog().findViewById(R.id.listUserRecycler);
        row(options, 2).performClick();
        shadowOf(app).getNextStartedActivity();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(documents).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(documents).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scan)));
        RecyclerView files = documents.findViewById(R.id.listFiles);
        await("the file listed", () -> files.getAdapter().getItemCount() == 1);
        assertEquals("analysis.pdf", texts(row(files, 0)).get(0));

        click(documents, R.id.editDescription);
        DocumentsDescriptionActivity description = next(DocumentsDescriptionActivity.class);
        type(description, R.id.editTextDescription, "Анализ крови");
        click(description, R.id.saveBtn);
        await("saved", description::isFinishing);
        resumeBelow();
        await("the description shown", () -> text(documents, R.id.textDescription).equals("Анализ крови"));

        row(files, 0).findViewById(R.id.btnDelete).performClick();
        row((RecyclerView) shown(ListUserDialogFragment.class).getDialog().findViewById(R.id.listUserRecycler), 0).performClick();
        await("the file deleted", () -> files.getAdapter().getItemCount() == 0);
    }
}
