package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.doctor.DoctScheduleConfirmActivity;
import ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity;
import ru.elmenia.medcabinet.doctor.DoctorPriceListActivity;
import ru.elmenia.medcabinet.doctor.DoctorListActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity;
import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.DetailMediaNewActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.ScheduleRecReserveRequest;
import ru.elmenia.protocol.ScheduleRequest;
import ru.elmenia.medcabinet.user.AllListActivity;
import ru.elmenia.medcabinet.user.AppointmentActivity;
import ru.elmenia.medcabinet.user.payment.OfferDetailActivity;
import ru.elmenia.medcabinet.user.payment.PaymentInfoActivity;

/** Clinics, offers and booking a visit, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends PatientJobsHost {

    @Test
    public void fullListClinicAndOfferFromHome() {
        Activity home = patientHome();
        click(home, R.id.allFilials);
        AllListActivity all = next(AllListActivity.class);
        type(all, R.id.searchInput, "Мира");
        assertEquals(1, ((RecyclerView) all.findViewById(R.id.allListRecycler)).getAdapter().getItemCount());
        row(all, R.id.allListRecycler, 0).performClick();
        ClinicaAboutActivity clinic = next(ClinicaAboutActivity.class);
        assertEquals("г. Брянск, пр. Мира, д. 44", text(clinic, R.id.clinicAddress));
        back();
        back();

        row(home, R.id.rvOffers, 0).performClick();
        OfferDetailActivity offer = next(OfferDetailActivity.class);
        assertEquals("Приём терапевта первичный", text(offer, R.id.offerTitle));
        assertEquals("Оплатить 1,500 ₽", text(offer, R.id.offerPayButton));
        click(offer, R.id.offerPayButton);
        PaymentInfoActivity pay = next(PaymentInfoActivity.class);
        assertEquals("Приём терапевта первичный", text(pay, R.id.payment_info_pay_name_text));
    }

    @Test
    public void visitIsBookedAndShownInTheAppointments() {
        click(confirmScreen(0, "тер"), R.id.confirmSchedule);
        ScheduleRecRedirectActivity booked = next(ScheduleRecRedirectActivity.class);
        assertEquals("Смирнова Ольга Викторовна", text(booked, R.id.schedule_redirect_doc_value));
        click(booked, R.id.cardMyRecords);
        AppointmentActivity visits = next(AppointmentActivity.class);
        assertTrue(texts(row(visits, R.id.appointmentList, 2)).contains("Смирнова Ольга Викторовна"));
    }

    @Test
    public void bookedVisitGoesToTheCalendarToPaymentAndIsCancelled() {
        click(confirmScreen(1, "хир"), R.id.confirmSchedule);
        ScheduleRecRedirectActivity booked = next(ScheduleRecRedirectActivity.class);
        click(booked, R.id.cardAddToCalendar);
        allowRequestedPermissions(booked);
        await("in the calendar", () -> app.getString(R.string.schedule_redirect_in_calendar).equals(text(booked, R.id.addToCalendarText)));
        assertEquals("Запись на прием: Кузнецов Алексей Николаевич", calendar.events.values().iterator().next().getAsString("title"));

        click(booked, R.id.schedule_redirect_pay);
        Uri page = awaitIntent().getData();
        assertEquals("/api/payment", page.getPath());
        assertEquals("1001", page.getQueryParameter("pcode"));

        click(booked, R.id.schedule_redirect_cancel);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        AppointmentActivity visits = next(AppointmentActivity.class);
        await("no visits ahead", () -> visits.findViewById(R.id.placeholderText).isShown());
        assertTrue(calendar.events.isEmpty());
    }

    @Test
    public void doctorPageShowsTheReviews() {
        Activity home = patientHome();
        row(home, R.id.rvFilials, 0).performClick();
        click(next(ClinicaAboutActivity.class), R.id.clinicAppointmentButton);
        row(next(DepartmentListNewActivity.class), R.id.rvContentList, 1).performClick();
        DoctorListActivity doctors = next(DoctorListActivity.class);
        row(doctors, R.id.doctorsList, 1).findViewById(R.id.avatarDoctor).performClick();
        DetailMediaNewActivity doctor = next(DetailMediaNewActivity.class);
        assertEquals("4.5", text(doctor, R.id.doctorRatingCurrent));
        click(doctor, R.id.doctorFeedback);
        assertEquals("Внимательный врач, всё подробно объяснила",
            ((TextView) row(doctor, R.id.feedbackRecycler, 0).findViewById(R.id.doctorDescription)).getText().toString());
    }

    @Test
    public void slotTakenMeanwhileShowsTheServersMessage() throws Exception {
        DoctScheduleConfirmActivity confirm = confirmScreen(0, "тер");
        // The same slot is booked from another device of the account meanwhile.
        SchedController controller = ((SchedApplication) app).getController();
        ScheduleRequest.ScheduleItem slot = controller.getSessionInfo().getScheduleItem();
        ScheduleRecReserveRequest other = new ScheduleRecReserveRequest(controller, ((SchedApplication) app).getImageController());
        other.setRequestFilial(controller.getSessionInfo().getFilialItem().filial);
        other.dCode = slot.dCode;
        other.workDate = slot.wDate;
        other.bHour = slot.bHour;
        other.bMin = slot.bMin;
        other.pCode = controller.getClientAuthId();
        other.executeRequest(app.getString(R.string.config_site_address));

        click(confirm, R.id.confirmSchedule);
        AlertActivity alert = next(AlertActivity.class);
        assertTrue(texts(alert.getWindow().getDecorView()).contains("Извините, выбранное время уже занято, выберите другое время"));
    }
}
