/*
 * Builds the menu for a signed-in client: loadListView fills an ExtendedList with a header and
 * menu items, each carrying a ClientAuthAction value and a drawable. Which items appear depends on
 * the permissions in the controller's OAuth request and, for payments, on the client's main info.
 * When the controller has no OAuth request, nothing is added to the list.
 * ProfileUserClientInfoRequest overrides the same method and reuses the enum.
 */
package ru.elmenia.requests;

import android.content.Context;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListMenuItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.OAuthRequest;

public class ProfileClientInfoRequest extends ClientInfoRequest {
    private Context mContext;

    /**
     * Tags a menu item so the screen handling a tap can tell items apart. Of these values,
     * loadListView here attaches only CA_PAYMENT, CA_BONUS, CA_REPORTS, CA_MESSAGE, CA_PROFILE and
     * CA_PROFILE_LIST.
     */
    public enum ClientAuthAction  {
        CA_MAKE_SCHEDULE ,
        CA_MY_SCHEDULE,
        CA_HISTORY,
        CA_PROFILE,
        CA_EXIT,
        CA_PAYMENT,
        CA_MESSAGE,
        CA_BONUS,
        CA_REPORTS,
        CA_PROFILE_LIST,
        CA_SETTINGS
    }


    public ProfileClientInfoRequest(Context context, SchedController anAppController, ImageController anImageController) {
        super(anAppController, anImageController);

        mContext = context;
    }


    @Override
    public void loadListView(ExtendedList list) {
        OAuthRequest    oAuthRequest = getController().getOAuth();
        if (oAuthRequest != null ) {
            list.add(new ExtendedListHeader("Доступные услуги"));
            // Payments need both the "payments" permission and a webPayType equal to exactly "1".
            // equals is called on the field, so a null webPayType would throw here.
            if (oAuthRequest.getAuthInfo().existsPermission("payments") && getClientMainInfo().webPayType.equals("1") ) {
                list.add(new ExtendedListMenuItem("Платежи", "Оплата услуг и история платежей", ClientAuthAction.CA_PAYMENT , R.drawable.payment_logo));
            }
            if (oAuthRequest.getAuthInfo().existsPermission("bonus") ) {
                list.add(new ExtendedListMenuItem("Бонусы", "Количество накопленных бонусов", ClientAuthAction.CA_BONUS, R.drawable.bonus_logo));
            }

            if (oAuthRequest.getAuthInfo().existsPermission("userReports") ) {
                list.add(new ExtendedListMenuItem("Отчеты", "Просмотр отчетов", ClientAuthAction.CA_REPORTS, R.drawable.reports_logo));
            }

            if (oAuthRequest.getAuthInfo().existsPermission("reminders") ) {
                list.add(new ExtendedListMenuItem("Уведомления", "Просмотр уведомлений и напоминаний", ClientAuthAction.CA_MESSAGE, R.drawable.reminder_logo));
            }

            if (oAuthRequest.getAuthInfo().existsPermission("profile") ) {
                list.add(new ExtendedListMenuItem("Аккаунт", "Редактирование параметров учетной записи", ClientAuthAction.CA_PROFILE, R.drawable.profile_logo));
            }

            // This item is added without any permission check whenever an OAuth request exists, so
            // the section never holds only the header.
            list.add(new ExtendedListMenuItem("Список профилей", "Список профилей пользователя", ClientAuthAction.CA_PROFILE_LIST, R.drawable.profile_logo));
        }
    }



}
