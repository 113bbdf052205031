/*
 * Takes a patient from the payments tab to one unpaid payment's page, pays it in the browser and
 * comes back. It then checks that the list shows everything paid and that a paid payment's page
 * hides its pay button. chrome.payOn and chrome.closeTab act out the browser side between leaving
 * the app and returning.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.user.PaymentsActivity;
import ru.elmenia.medcabinet.user.payment.PaymentInfoActivity;

/** The payments tab. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest extends PatientJobsHost {

    @Test
    public void unpaidPaymentIsPaidOnItsPage() throws Exception {
        patientHome();
        PaymentsActivity payments = (PaymentsActivity) tab(R.id.navigation_payments);
        // Row 0 is a section header whose second text is the count of unpaid items, here 1. Row 1
        // is the single unpaid payment with its amount.
        assertEquals(List.of(app.getString(R.string.payment_list_title_not_ordered), "1"), texts(row(payments, R.id.paymentsRecycler, 0)));
        assertEquals(List.of("Орлов Дмитрий Сергеевич\nПриём терапевта повторный", "1,080 ₽"), texts(row(payments, R.id.paymentsRecycler, 1)));
        row(payments, R.id.paymentsRecycler, 1).performClick();
        PaymentInfoActivity payment = next(PaymentInfoActivity.class);
        assertEquals("3002", text(payment, R.id.payment_info_number_text));

        click(payment, R.id.pay_button);
        // The pay button leaves the app through an intent whose data URI is the payment page, with
        // the payment number as its orderid parameter.
        Uri page = awaitIntent().getData();
        assertEquals("3002", page.getQueryParameter("orderid"));
        chrome.payOn(page);
        chrome.closeTab();
        PaymentsActivity after = next(PaymentsActivity.class);
        RecyclerView list = after.findViewById(R.id.paymentsRecycler);
        // The list reloads after returning, so it is awaited until it holds three rows. Row 0 is
        // then the paid header.
        await("all paid", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of(app.getString(R.string.payment_list_title_ordered)), texts(row(list, 0)));
        // A paid payment's page offers no payment.
        row(list, 1).performClick();
        assertFalse(next(PaymentInfoActivity.class).findViewById(R.id.pay_button).isShown());
    }
}
