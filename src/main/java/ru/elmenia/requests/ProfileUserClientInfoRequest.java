/*
 * Builds the service menu for the client's own records. It adds the header plus the appointment
 * and patient-schedule items without consulting OAuth permissions, and adds the history item only
 * when the client's main info enables it.
 */
package ru.elmenia.requests;

import android.content.Context;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListMenuItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;

public class ProfileUserClientInfoRequest extends ProfileClientInfoRequest {
    public ProfileUserClientInfoRequest(Context context, SchedController anAppController, ImageController anImageController) {
        super(context, anAppController, anImageController);
    }

    @Override
    public void loadListView(ExtendedList list) {
        // The parent's loadListView is not called, so the payment, bonus and other
        // permission-based items never appear in this list.
        list.add(new ExtendedListHeader("Доступные услуги"));
        list.add(new ExtendedListMenuItem("Запись на прием", "Просмотр расписания и запись на прием", ClientAuthAction.CA_MAKE_SCHEDULE, R.drawable.make_schedule_logo));
        list.add(new ExtendedListMenuItem("Расписание пациента", "Просмотр записей пациента", ClientAuthAction.CA_MY_SCHEDULE, R.drawable.user_schedulelist_logo));
        // History is shown only when webHistType equals "1"; any other value hides the item.
        if (getClientMainInfo().webHistType.equals("1")) {
            list.add(new ExtendedListMenuItem("История болезни", "Просмотр медицинских документов", ClientAuthAction.CA_HISTORY, R.drawable.history_logo));
        }
    }
}
