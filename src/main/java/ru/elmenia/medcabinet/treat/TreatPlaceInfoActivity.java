/*
 * Shows the treatment record kept in session info as HTML text, with a payment line and a pay
 * button that follow the payment state when payment info exists. A PDF button loads the document
 * in html format through LoadAsyncTask. On success it attaches the request to the record, writes
 * the record back to session info and opens TreatPlaceViewActivity.
 */
package ru.elmenia.medcabinet.treat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.elmenia.common.utils.Helpers;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.main_parents.CustomEditActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.CustomLoadRequest;
import ru.elmenia.protocol.TreatPlaceListRequest;
import ru.elmenia.protocol.TreatPlaceLoadRequest;
import ru.elmenia.tasks.LoadAsyncTask;

public class TreatPlaceInfoActivity extends CustomEditActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treat_place_info);
        getSupportActionBar().setTitle(R.string.title_history);

        SchedApplication schedApp = (SchedApplication)getApplicationContext();
        final TreatPlaceListRequest.TreatPlaceListItem treatPlaceItem = schedApp.getController().getSessionInfo().getTreatPlaceItem();
        // With no record in session info, the view keeps its layout text and the PDF button gets
        // no click listener.
        if(treatPlaceItem!= null){
            TextView textView = (TextView) findViewById(R.id.viewInfo);
            // Values are placed between the tags as they are, without HTML escaping, so markup
            // inside a name would be rendered by Html.fromHtml.
            String viewInfo = "Протокол: <b>"+treatPlaceItem.protocolName+"</b>"+
                    "<br/>Учреждение: <b>"+treatPlaceItem.filName+"</b>"+
                    "<br/>"+getString(R.string.schedule_rec_department)+": <b>"+treatPlaceItem.depName+"</b>"+
                    "<br/>"+getString(R.string.schedule_rec_doctor)+": <b>"+treatPlaceItem.doctName+"</b>"+
                    "<br/>"+getString(R.string.schedule_rec_date)+": <b>"+treatPlaceItem.getDateText()+"</b>";
            if(treatPlaceItem.paymentInfo!= null) {
                final Button btnPayment = findViewById(ru.elmenia.mydoctor32.R.id.pay_button);
                viewInfo = viewInfo + "<br/>"+getString(R.string.payment_info_amount)+": <b>" + Helpers.INSTANCE.toPrice(treatPlaceItem.paymentInfo.payAmount, this) + "</b>";
                // Only states 0, 1 and 2 are handled; any other value adds no status line and
                // leaves the button as the layout defines it, while the amount line is still
                // added.
                switch (treatPlaceItem.paymentInfo.payState)
                {
                    // Unpaid is the only state that enables the button, labelled with the
                    // formatted amount.
                    case 0:
                        viewInfo = viewInfo + "<br/>"+getString(R.string.payment_info_filial)+": <b>Не оплачено</b>";
                        btnPayment.setText("Оплатить "+ Helpers.INSTANCE.toPrice(treatPlaceItem.paymentInfo.payAmount, this));
                        btnPayment.setEnabled(true);
                        btnPayment.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewInfo = viewInfo + "<br/>"+getString(R.string.payment_info_filial)+": <b>В обработке</b>";
                        btnPayment.setText("В обработке");
                        btnPayment.setEnabled(false);
                        btnPayment.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewInfo = viewInfo + "<br/>"+getString(R.string.payment_info_filial)+": <b>Оплачено</b>";
                        btnPayment.setText("Оплачено");
                        btnPayment.setEnabled(false);
                        break;
                }
            }
            Button btnPdf = (Button) findViewById(R.id.pdf_button);
            btnPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection the click ends here and no request is built.
                    if (!checkInternetConnection())
                        return;
                    SchedApplication schedApp = (SchedApplication)getApplicationContext();
                    // The record is read again at click time, so the request and the success
                    // callback work on whatever record the session holds then.
                    final TreatPlaceListRequest.TreatPlaceListItem treatPlaceItem = schedApp.getController().getSessionInfo().getTreatPlaceItem();
                    final TreatPlaceLoadRequest request = new TreatPlaceLoadRequest(schedApp.getController(), CustomLoadRequest.LoadRequestMode.lrData);
                    request.protocolId = treatPlaceItem.protocolId;
                    request.treatCode = treatPlaceItem.treatCode;
                    request.pCode = schedApp.getController().getClientAuthId();
                    request.extpCode = schedApp.getController().getUserAuthId();
                    request.format = "html";

                    // The progress message comes from a string resource, and the callback below
                    // runs only on success, so a failed load opens nothing.
                    new LoadAsyncTask<TreatPlaceLoadRequest>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), schedApp, getString(R.string.progress_load_document)){
                        @Override
                        protected void onSuccessExecute() {
                            // The intent carries no extras, so the next activity can only reach
                            // the loaded request through the record stored back in session info.
                            treatPlaceItem.setLoadRequest(request);
                            schedApp.getController().getSessionInfo().setTreatPlaceItem(treatPlaceItem);
                            Intent intent = new Intent(getTaskContext(), TreatPlaceViewActivity.class);
                            startActivity(intent);
                        }
                    }.execute(request);
                }
            });

            // Set only after every line, including the payment ones, has been appended.
            textView.setText(Html.fromHtml(viewInfo));
        }
    }
}
