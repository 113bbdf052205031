/*
 * Builds the menu for a signed-in employee user. loadListView reads the controller's OAuth
 * request, adds a header, then adds one item for each granted employee permission, each tagged
 * with a UserAuthAction and a drawable. If the controller has no OAuth request, the list is left
 * unchanged.
 */
package ru.elmenia.requests;

import android.content.Context;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListMenuItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.OAuthRequest;
import ru.elmenia.protocol.UserInfoRequest;

public class ProfileUserInfoRequest extends UserInfoRequest {
    private Context mContext;

    /**
     * Values attached to this menu's items. Of these, loadListView attaches only CA_USER_REPORTS,
     * CA_USER_MESSAGES, CA_USER_PROFILE and CA_USER_PROFILE_LIST.
     */
    public enum UserAuthAction {
        CA_USER_DOCT_SCHEDULE,
        CA_USER_SCHEDULE_LIST,
        CA_USER_PROFILE,
        CA_USER_REPORTS,
        CA_USER_MESSAGES,
        CA_USER_EXIT,
        CA_USER_PROFILE_LIST,
        CA_SETTINGS
    }


    public ProfileUserInfoRequest(Context context, SchedController anAppController, ImageController anImageController) {
        super(anAppController, anImageController);

        mContext = context;
    }


    @Override
    public void loadListView(ExtendedList list) {
        OAuthRequest    oAuthRequest = getController().getOAuth();
        if (oAuthRequest != null ) {
            list.add(new ExtendedListHeader("Доступные услуги"));
            // The permission names differ from the client menu's ("employeeReports" here,
            // "userReports" there). The two menus are therefore gated separately, even where they
            // share titles and icons.
            if (oAuthRequest.getAuthInfo().existsPermission("employeeReports") ) {
                list.add(new ExtendedListMenuItem("Отчеты", "Просмотр отчетов", UserAuthAction.CA_USER_REPORTS, R.drawable.reports_logo));
            }
            if (oAuthRequest.getAuthInfo().existsPermission("employeeReminders") ) {
                list.add(new ExtendedListMenuItem("Уведомления", "Просмотр уведомлений и напоминаний", UserAuthAction.CA_USER_MESSAGES, R.drawable.reminder_logo));
            }

            if (oAuthRequest.getAuthInfo().existsPermission("lpuProfile") ) {
                list.add(new ExtendedListMenuItem("Аккаунт", "Редактирование параметров учетной записи", UserAuthAction.CA_USER_PROFILE, R.drawable.profile_logo));
            }

            // Added without a permission check whenever an OAuth request exists.
            list.add(new ExtendedListMenuItem("Список профилей", "Список профилей пользователя", UserAuthAction.CA_USER_PROFILE_LIST, R.drawable.profile_logo));
        }
    }

}
