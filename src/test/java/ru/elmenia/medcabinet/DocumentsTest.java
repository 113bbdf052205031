/*
 * Drives a patient through a past visit's documents screen: adding files from the device and from
 * the camera, writing a description, deleting a file, the cap on the number of files, and a doctor
 * later seeing the same file without editing controls. Each test starts from documents(), which
 * opens a past visit's documents and waits for them to load. addFile plays the whole picker round
 * trip and waits for the list to reach a given size, so files are added one at a time with a
 * running count.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.auth.SplashActivity;
import ru.elmenia.medcabinet.doctor.DoctInformationAboutRecordActivity;
import ru.elmenia.medcabinet.doctor.DoctPersonalAreaPatientActivity;
import ru.elmenia.medcabinet.doctor.documents.DocumentsDescriptionActivity;
import ru.elmenia.medcabinet.doctor.documents.DocumentsListActivity;
import ru.elmenia.medcabinet.schedule.ScheduleListActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecInfoActivity;
import ru.elmenia.medcabinet.user.AppointmentActivity;
import ru.elmenia.medcabinet.user.ListUserActivity;
import ru.elmenia.medcabinet.user.fragments.ListUserDialogFragment;

import static org.robolectric.Shadows.shadowOf;

/** The documents of a visit. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends PatientJobsHost {

    /**
     * Row 2 is the third past visit; every test uses it, and the doctor's path in the last test
     * opens row 2 too, so both sides reach the same visit.
     */
    private DocumentsListActivity documents() {
        row(pastVisits(), R.id.appointmentList, 2).performClick();
        click(next(ScheduleRecInfoActivity.class), R.id.cardDocuments);
        DocumentsListActivity documents = next(DocumentsListActivity.class);
        // The description line is filled once the visit's documents have come (the placeholder shows from the start).
        await("the visit's documents loaded", () -> text(documents, R.id.textDescription).length() > 0);
        return documents;
    }

    /** The user adds a file from the device. */
    private void addFile(DocumentsListActivity documents, String name, int count) throws Exception {
        // The file sits in the app's cache directory and holds a short PDF header followed by the
        // name, so each file's content differs.
        File scan = new File(app.getCacheDir(), name);
        Files.write(scan.toPath(), ("%PDF-1.4 " + name).getBytes());
        click(documents, R.id.addFileBtn);
        RecyclerView options = shown(ListUserDialogFragment.class).getDialog().findViewById(R.id.listUserRecycler);
        // Row 2 of the option dialog is the choice that leads to the device's file picker;
        // photoFromTheCameraIsAdded uses row 0 for the camera.
        row(options, 2).performClick();
        // Takes and discards the next intent from the application's record of started screens; the
        // picker request is read from the activity's own record of screens started for a result.
        shadowOf(app).getNextStartedActivity();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(documents).getNextStartedActivityForResult();
        // The picker must offer exactly these three MIME types in this order, so any change to the
        // filter fails here.
        assertEquals(List.of("application/*", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/plain"),
            Arrays.asList(pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        // Returns the picker's answer as if the user chose the file: RESULT_OK with the file's Uri
        // as data.
        shadowOf(documents).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scan)));
        RecyclerView files = documents.findViewById(R.id.listFiles);
        // count is the list size expected after this file, so a caller adding several files passes
        // 1, 2, 3 and so on.
        await("the file listed", () -> files.getAdapter().getItemCount() == count);
    }

    @Test
    public void fileIsAddedDescribedAndDeleted() throws Exception {
        DocumentsListActivity documents = documents();
        addFile(documents, "analysis.pdf", 1);
        RecyclerView files = documents.findViewById(R.id.listFiles);
        // The row's first text is the file name that addFile wrote.
        assertEquals("analysis.pdf", texts(row(files, 0)).get(0));

        click(documents, R.id.editDescription);
        DocumentsDescriptionActivity description = next(DocumentsDescriptionActivity.class);
        type(description, R.id.editTextDescription, "Анализ крови");
        click(description, R.id.saveBtn);
        // Saving finishes the description screen; resumeBelow then brings the list screen back so
        // it can show the new text.
        await("saved", description::isFinishing);
        resumeBelow();
        await("the description shown", () -> text(documents, R.id.textDescription).equals("Анализ крови"));

        row(files, 0).findViewById(R.id.btnDelete).performClick();
        // The delete button opens the option dialog again, and tapping its row 0 removes the file,
        // as the empty list that follows shows.
        row((RecyclerView) shown(ListUserDialogFragment.class).getDialog().findViewById(R.id.listUserRecycler), 0).performClick();
        await("the file deleted", () -> files.getAdapter().getItemCount() == 0);
    }

    @Test
    public void eleventhFileIsRefused() throws Exception {
        DocumentsListActivity documents = documents();
        // Adds scan1.pdf to scan10.pdf, checking after the i-th that the list holds i rows, so ten
        // files are accepted.
        for (int i = 1; i <= 10; i++) addFile(documents, "scan" + i + ".pdf", i);
        // The eleventh tap on add opens no option dialog; the latest dialog carries the max-files
        // message instead.
        click(documents, R.id.addFileBtn);
        TextView refused = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.error_message_max_files), refused.getText().toString());
    }

    @Test
    public void photoFromTheCameraIsAdded() throws Exception {
        DocumentsListActivity documents = documents();
        click(documents, R.id.addFileBtn);
        row((RecyclerView) shown(ListUserDialogFragment.class).getDialog().findViewById(R.id.listUserRecycler), 0).performClick();
        // The camera choice asks for runtime permissions before it starts the capture intent, so
        // they are granted first.
        allowRequestedPermissions(documents);
        shadowOf(app).getNextStartedActivity();
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(documents).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera writes the photo to the file the app's provider named.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a few bytes to the cache file named by the output Uri's last path segment before
        // the result comes back.
        Files.write(new File(app.getCacheDir(), output.getLastPathSegment()).toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // No result data is passed: the app must take the photo from the file it named, not from
        // the returned intent.
        shadowOf(documents).receiveResult(shot.intent, Activity.RESULT_OK, null);
        RecyclerView files = documents.findViewById(R.id.listFiles);
        await("the photo listed", () -> files.getAdapter().getItemCount() == 1);
        // The listed name is generated: a fixed prefix, digits, then the .png extension.
        assertTrue(texts(row(files, 0)).get(0).matches("tmp_image_file\\d+\\.png"));
    }

    @Test
    public void employeeSeesTheVisitsDocumentsReadOnly() throws Exception {
        // The patient adds one file first, so the doctor has exactly one file to find.
        addFile(documents(), "analysis.pdf", 1);
        // The patient goes back to his visits and leaves; the doctor of the visit logs in on the device.
        back();
        back();
        // The Menu tab leads to the user list, whose exit button opens a dialog; its row 0 goes
        // back through the splash screen to login.
        click(tab(R.id.navigation_menu), R.id.viewListUsers);
        click(next(ListUserActivity.class), R.id.listUserBtnExit);
        row((RecyclerView) shown(ListUserDialogFragment.class).getDialog().findViewById(R.id.listUserRecycler), 0).performClick();
        next(SplashActivity.class);
        click(next(LoginActivity.class), R.id.cardWorker);
        // The doctor logs in as an employee; the schedule item is then picked on the bottom bar of
        // the screen login opened.
        logIn("smirnova", "Doctor123", "2580");
        ((com.google.android.material.bottomnavigation.BottomNavigationView) current.findViewById(R.id.navigation))
            .setSelectedItemId(R.id.navigation_employee_schedule);
        ScheduleListActivity day = next(ScheduleListActivity.class);
        // Back to the visit's day, a day at a time, each shown before the next tap.
        for (int i = 0; i < 20; i++) {
            click(day, R.id.doctScheduleLeftTip);
            await("the day shown", () -> day.getSupportFragmentManager().findFragmentByTag("async_task_progress") == null);
        }
        RecyclerView patients = day.findViewById(R.id.doctScheduleAppointments);
        // That day must list exactly one appointment, and its row's texts must name the visit's
        // patient.
        await("the visit's patient", () -> patients.getAdapter().getItemCount() == 1 && texts(row(patients, 0)).toString().contains("Иванов Иван Петрович"));
        row(patients, 0).performClick();
        click(next(DoctInformationAboutRecordActivity.class), R.id.doct_information_record_personal_user_btn);
        click(next(DoctPersonalAreaPatientActivity.class), R.id.cardPersonalAreaSchedule);
        // The doctor reaches the patient's past visits list and opens row 2, the visit the file
        // was added to.
        AppointmentActivity visits = next(AppointmentActivity.class);
        click(visits, R.id.cardOldEntries);
        row(visits, R.id.appointmentList, 2).performClick();
        click(next(ScheduleRecInfoActivity.class), R.id.cardDocuments);
        DocumentsListActivity seen = next(DocumentsListActivity.class);
        RecyclerView files = seen.findViewById(R.id.listFiles);
        await("the patient's file", () -> files.getAdapter().getItemCount() == 1);
        // The row's texts are exactly the name and an open label, and neither the add button nor
        // the description edit is shown, so the doctor can only read.
        assertEquals(List.of("analysis.pdf", "Открыть"), texts(row(files, 0)));
        assertFalse(seen.findViewById(R.id.addFileBtn).isShown() || seen.findViewById(R.id.editDescription).isShown());
    }
}
