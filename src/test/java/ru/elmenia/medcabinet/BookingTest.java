/*
 * Drives the patient side of the app under Robolectric, one test per job: each test starts from
 * the home screen or a confirmation screen, taps views, takes the screen opened next with
 * next(...), and checks the texts, counts and states it shows. Counts such as one search hit, two
 * offers or two departments hold only for the fixture data the inherited helpers serve. Several
 * steps wait with await until an asynchronous load ends, because reading a list or a label before
 * its adapter fills or its layout runs would see an empty or stale value.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.doctor.DoctScheduleConfirmActivity;
import ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity;
import ru.elmenia.medcabinet.doctor.DoctorPriceListActivity;
import ru.elmenia.medcabinet.doctor.DoctorListActivity;
import ru.elmenia.medcabinet.schedule.RecordToDoctorActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity;
import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.DetailMediaActivity;
import ru.elmenia.medcabinet.share.DetailMediaNewActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.ScheduleRecReserveRequest;
import ru.elmenia.protocol.ScheduleRequest;
import ru.elmenia.medcabinet.user.AllListActivity;
import ru.elmenia.medcabinet.user.AppointmentActivity;
import ru.elmenia.medcabinet.user.fragments.DisplayInformationDialogFragment;
import ru.elmenia.medcabinet.user.payment.OfferDetailActivity;
import ru.elmenia.medcabinet.user.payment.PaymentInfoActivity;

/** Clinics, offers and booking a visit, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends PatientJobsHost {

    @Test
    public void fullListClinicAndOfferFromHome() {
        // The home activity is kept because, after the two back() calls below, the test reads the
        // offers list from it again.
        Activity home = patientHome();
        click(home, R.id.allFilials);
        AllListActivity all = next(AllListActivity.class);
        assertFalse("no placeholder over the full list", all.findViewById(R.id.placeholder).isShown());
        // Typing into the search field filters the list, and with the fixture branches exactly one
        // matches, so the count below is 1 and the only row is at position 0.
        type(all, R.id.searchInput, "Мира");
        assertEquals(1, ((RecyclerView) all.findViewById(R.id.allListRecycler)).getAdapter().getItemCount());
        row(all, R.id.allListRecycler, 0).performClick();
        ClinicaAboutActivity clinic = next(ClinicaAboutActivity.class);
        assertEquals("г. Брянск, пр. Мира, д. 44", text(clinic, R.id.clinicAddress));
        // The first back leaves the clinic page and the second leaves the full list, so the home
        // screen is on top again.
        back();
        back();

        // The offers (PRICE_LIST, view 1), not the whole price list.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rvOffers)).getAdapter().getItemCount());
        row(home, R.id.rvOffers, 0).performClick();
        OfferDetailActivity offer = next(OfferDetailActivity.class);
        assertEquals("Приём терапевта первичный", text(offer, R.id.offerTitle));
        assertImagesShow(offer.getWindow().getDecorView());
        // The price is formatted with a thousands separator and the ruble sign, and the whole
        // label must match character for character.
        assertEquals("Оплатить 1,500 ₽", text(offer, R.id.offerPayButton));
        click(offer, R.id.offerPayButton);
        PaymentInfoActivity pay = next(PaymentInfoActivity.class);
        // The payment screen carries the name of the offer it was opened from.
        assertEquals("Приём терапевта первичный", text(pay, R.id.payment_info_pay_name_text));
    }

    @Test
    public void visitIsBookedAndShownInTheAppointments() {
        // Confirming the slot reached through confirmScreen leads to the redirect screen, which
        // names the doctor booked.
        click(confirmScreen(0, "тер"), R.id.confirmSchedule);
        ScheduleRecRedirectActivity booked = next(ScheduleRecRedirectActivity.class);
        assertEquals("Смирнова Ольга Викторовна", text(booked, R.id.schedule_redirect_doc_value));
        // The cards' labels take the card's width, not a sliver beside the icon.
        android.view.View card = booked.findViewById(R.id.cardContinueRecords);
        // Widths stay 0 until layout runs; without this wait the check below would compare 0 with
        // 0.
        await("the cards laid out", () -> card.getWidth() > 0);
        // The label must take more than half the card, e.g. a card 1000 px wide needs a label over
        // 500 px.
        assertTrue(booked.findViewById(R.id.cardContinueRecordsText).getWidth() > card.getWidth() / 2);
        assertImagesShow(booked.getWindow().getDecorView());
        click(booked, R.id.cardMyRecords);
        AppointmentActivity visits = next(AppointmentActivity.class);
        // Row 2 of the appointment list holds the visit just booked, found by the doctor's name
        // among the row's texts.
        assertTrue(texts(row(visits, R.id.appointmentList, 2)).contains("Смирнова Ольга Викторовна"));
    }

    @Test
    public void bookedVisitGoesToTheCalendarToPaymentAndIsCancelled() {
        click(confirmScreen(1, "хир"), R.id.confirmSchedule);
        ScheduleRecRedirectActivity booked = next(ScheduleRecRedirectActivity.class);
        click(booked, R.id.cardAddToCalendar);
        // Adding to the calendar asks for permissions; granting them lets the event be written,
        // after which the label changes.
        allowRequestedPermissions(booked);
        await("in the calendar", () -> app.getString(R.string.schedule_redirect_in_calendar).equals(text(booked, R.id.addToCalendarText)));
        // The first event stored in the calendar double has the doctor's name in its title.
        assertEquals("Запись на прием: Кузнецов Алексей Николаевич", calendar.events.values().iterator().next().getAsString("title"));

        click(booked, R.id.schedule_redirect_pay);
        // Paying sends an intent whose data is the payment page; only its path and the pcode query
        // parameter are checked, compared as strings.
        Uri page = awaitIntent().getData();
        assertEquals("/api/payment", page.getPath());
        assertEquals("1001", page.getQueryParameter("pcode"));

        click(booked, R.id.schedule_redirect_cancel);
        // Cancelling asks for confirmation first; only the positive button carries it out and
        // moves on to the appointment list.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        AppointmentActivity visits = next(AppointmentActivity.class);
        await("no visits ahead", () -> visits.findViewById(R.id.placeholderText).isShown());
        // Cancelling also removes the event added above, so the calendar double ends with no
        // events.
        assertTrue(calendar.events.isEmpty());
    }

    @Test
    public void doctorsDaysGoAYearAheadAndBackAgain() {
        DoctScheduleNewActivity days = doctorsDays(0, "тер");
        // Twelve taps of the right arrow move a year ahead; each tap waits until the progress
        // fragment tagged async_task_progress is gone, so every month finishes loading before the
        // next tap.
        for (int i = 0; i < 12; i++) {
            click(days, R.id.doctScheduleNewRightTip);
            await("the month shown", () -> days.getSupportFragmentManager().findFragmentByTag("async_task_progress") == null);
        }
        String yearAhead = text(days, R.id.doctScheduleNewDate);
        click(days, R.id.doctScheduleNewLeftTip);
        // At a year ahead the left arrow must still move, so the header differs from the one read
        // just before.
        assertNotEquals(yearAhead, text(days, R.id.doctScheduleNewDate));
    }

    @Test
    public void anotherDayTappedDropsTheTimeChosenOnTheFirst() {
        DoctScheduleNewActivity days = doctorsDays(0, "тер");
        RecyclerView times = days.findViewById(R.id.doctScheduleNewTimeRecycler);
        await("free times", () -> times.getAdapter().getItemCount() > 0);
        // The time list has no child views until it is laid out, and getChildAt(0) would return
        // null.
        layOut(times);
        times.getChildAt(0).performClick();
        assertTrue(days.findViewById(R.id.continueButton).isEnabled());
        // Tapping another date reloads the times, so the time chosen on the first date is dropped:
        // zero times and the continue button off.
        row(days, R.id.doctScheduleNewDateRecycler, 1).performClick();
        assertEquals(0, times.getAdapter().getItemCount());
        assertFalse(days.findViewById(R.id.continueButton).isEnabled());
    }

    @Test
    public void newAppointmentScreenHeadsEachListAndHidesThePlaceholder() {
        patientHome();
        click(tab(R.id.navigation_schedule), R.id.addAppointmentBtn);
        RecordToDoctorActivity screen = next(RecordToDoctorActivity.class);
        // The returned row is not kept; the call is made so that the branches list has rows before
        // the screen's texts are gathered.
        row(screen, R.id.rvFilials, 0);
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertFalse(screen.findViewById(R.id.placeholder).isShown());
        // The heading must come before the first branch name; indexOf gives -1 when a text is
        // missing, hence the >= 0 test, and the message prints all texts on failure.
        assertTrue(shown.toString(), shown.indexOf("Филиалы") >= 0 && shown.indexOf("Филиалы") < shown.indexOf("Клиника «Здоровье» на Ленина"));
    }

    @Test
    public void departmentInformationOpensAndCloses() {
        // The information icon of row 1 opens the department's description, while tapping the row
        // itself opens its doctors, as the next test does.
        row(departments(0), R.id.rvContentList, 1).findViewById(R.id.information).performClick();
        DetailMediaActivity department = next(DetailMediaActivity.class);
        assertEquals("Терапия", ((CollapsingToolbarLayout) department.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        tapBack(department, R.id.toolbar);
    }

    @Test
    public void doctorPageShowsTheReviews() {
        row(departments(0), R.id.rvContentList, 1).performClick();
        DoctorListActivity doctors = next(DoctorListActivity.class);
        // The avatar of doctor row 1 opens the doctor's page rather than the booking flow.
        row(doctors, R.id.doctorsList, 1).findViewById(R.id.avatarDoctor).performClick();
        DetailMediaNewActivity doctor = next(DetailMediaNewActivity.class);
        assertEquals("4.5", text(doctor, R.id.doctorRatingCurrent));
        click(doctor, R.id.doctorFeedback);
        View review = row(doctor, R.id.feedbackRecycler, 0);
        assertEquals("Внимательный врач, всё подробно объяснила", ((TextView) review.findViewById(R.id.doctorDescription)).getText().toString());
        // Marks go from 1 to 10: this one, 5, fills half the stars.
        android.widget.RatingBar mark = review.findViewById(R.id.doctorRating);
        assertEquals(10, mark.getNumStars());
        assertEquals(5f, mark.getRating(), 0f);
        tapBack(doctor, R.id.mainToolbar);
    }

    @Test
    public void onlineConsultationEntryShowsItsInformation() {
        Activity home = patientHome();
        row(home, R.id.rvCommunication, 0).performClick();
        // The communication row opens a dialog fragment, not a new activity, so its views are read
        // from its dialog.
        DisplayInformationDialogFragment info = shown(DisplayInformationDialogFragment.class);
        assertEquals("Онлайн-консультации", ((TextView) info.getDialog().findViewById(R.id.title)).getText().toString());
        String page = shadowOf((WebView) info.getDialog().findViewById(R.id.mediaWebView)).getLastLoadedUrl();
        // Only the end of the loaded URL is checked, so the result does not depend on the
        // configured base address.
        assertTrue(page, page.endsWith("/api/resource/description/m-online"));
        info.getDialog().findViewById(R.id.closeBtn).performClick();
        // The dismissal is posted, so the looper runs before isAdded is read.
        idle(0);
        assertFalse(info.isAdded());
    }

    @Test
    public void doctorBlockedByTheClinicShowsItsNoticeAndGoesNoFurther() {
        DepartmentListNewActivity departments = departments(0);
        type(departments, R.id.etSearchQuery, "пед");
        // The search leaves two rows, and the wanted department is at position 1.
        await("the department found", () -> ((RecyclerView) departments.findViewById(R.id.rvContentList)).getAdapter().getItemCount() == 2);
        row(departments, R.id.rvContentList, 1).performClick();
        DoctorListActivity doctors = next(DoctorListActivity.class);
        // This doctor is closed for booking, so the tap shows a notice dialog instead of opening
        // the schedule.
        row(doctors, R.id.doctorsList, 1).findViewById(R.id.container).performClick();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Запись к врачу временно закрыта: врач в отпуске", ((TextView) notice.findViewById(R.id.alert_message)).getText().toString());
        // With the continue button hidden, the notice's single button only closes it.
        assertFalse(notice.findViewById(R.id.alert_continue).isShown());
        notice.findViewById(R.id.alert_button).performClick();
        // The null from awaitNext(1) is taken as no screen having opened after the notice was
        // closed.
        assertNull(awaitNext(1));
    }

    @Test
    public void dayWithANoticeIsBookedOnceTheNoticeIsConfirmed() {
        // Index 1 with this search leads to a day that carries a notice, which is shown as a
        // dialog before the booking goes on.
        DoctScheduleConfirmActivity confirm = confirmScreen(1, "тер");
        click(confirm, R.id.confirmSchedule);
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("В этот день врач принимает в кабинете 215, 2 этаж", ((TextView) notice.findViewById(R.id.check_message)).getText().toString());
        // Continuing past the notice books the visit and opens the redirect screen with the
        // doctor's name.
        notice.findViewById(R.id.check_continue_button).performClick();
        assertEquals("Орлов Дмитрий Сергеевич", text(next(ScheduleRecRedirectActivity.class), R.id.schedule_redirect_doc_value));
    }

    @Test
    public void slotTakenMeanwhileShowsTheServersMessage() throws Exception {
        DoctScheduleConfirmActivity confirm = confirmScreen(0, "тер");
        // The same slot is booked from another device of the account meanwhile.
        SchedController controller = ((SchedApplication) app).getController();
        // The slot chosen on the confirmation screen is read from the session, and a second
        // reserve request for the same branch, doctor, date and time is sent before the app's own
        // confirm.
        ScheduleRequest.ScheduleItem slot = controller.getSessionInfo().getScheduleItem();
        ScheduleRecReserveRequest other = new ScheduleRecReserveRequest(controller, ((SchedApplication) app).getImageController());
        other.setRequestFilial(controller.getSessionInfo().getFilialItem().filial);
        other.dCode = slot.dCode;
        other.workDate = slot.wDate;
        other.bHour = slot.bHour;
        other.bMin = slot.bMin;
        // The patient code is the same account, so the app's confirm below meets a slot that is
        // already taken.
        other.pCode = controller.getClientAuthId();
        other.executeRequest(app.getString(R.string.config_site_address));

        click(confirm, R.id.confirmSchedule);
        AlertActivity alert = next(AlertActivity.class);
        // The alert screen shows the server's message among its texts.
        assertTrue(texts(alert.getWindow().getDecorView()).contains("Извините, выбранное время уже занято, выберите другое время"));
    }
}
