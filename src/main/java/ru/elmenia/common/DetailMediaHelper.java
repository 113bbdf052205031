/*
 * Static shortcuts that start a detail screen for one item, putting its id under "mediaId" and its
 * title under "title" in the Intent extras. The overload that takes a rate value opens
 * DetailMediaNewActivity. The others open DetailMediaActivity and add extras for the screen the
 * user came from: branch contact details from a filial list item, or a certificate number from a
 * bonus list. Each call starts the activity at once from the given context.
 */
package ru.elmenia.common;

import android.content.Context;
import android.content.Intent;

import ru.elmenia.medcabinet.share.DetailMediaActivity;
import ru.elmenia.medcabinet.share.DetailMediaNewActivity;
import ru.elmenia.protocol.FilialListRequest;

public class DetailMediaHelper {

    /*
    *
    * move to Detail Activity, passing a rate value
    *
    * */
    public static void moveToDetailActivity(Context context, String certificNum, String certificTitle, Double rateValue) {
        Intent intent = new Intent(context, DetailMediaNewActivity.class);
        intent.putExtra("mediaId", certificNum);
        intent.putExtra("title", certificTitle);
        // A Double object selects the Serializable putExtra overload, so the receiver reads it
        // with getSerializableExtra, and null is stored as is.
        intent.putExtra("rateValue", rateValue);
        context.startActivity(intent);
    }

    public static void moveToDetailActivity(Context context, String certificNum, String certificTitle) {
        Intent intent = new Intent(context, DetailMediaActivity.class);
        intent.putExtra("mediaId", certificNum);
        intent.putExtra("title", certificTitle);
        context.startActivity(intent);
    }

    /**
     * item must be non-null; its four fields go under phone, address, email and workhours.
     */
    public static void moveToDetailActivityFromFilialList(Context context, String certificNum, String certificTitle, FilialListRequest.FilialItem item) {
        Intent intent = new Intent(context, DetailMediaActivity.class);
        intent.putExtra("mediaId", certificNum);
        intent.putExtra("title", certificTitle);
        intent.putExtra("phone", item.fPhone);
        intent.putExtra("address", item.fAddr);
        intent.putExtra("email", item.fMail);
        intent.putExtra("workhours", item.workHours);
        context.startActivity(intent);
    }
    public static void moveToDetailActivityFromBonusList(Context context, String certificNum, String certificTitle, String certific) {
        Intent intent = new Intent(context, DetailMediaActivity.class);
        intent.putExtra("mediaId", certificNum);
        intent.putExtra("title", certificTitle);
        // The certificNum key holds the certific argument, while the certificNum argument goes
        // under mediaId.
        intent.putExtra("certificNum", certific);
        context.startActivity(intent);
    }
}
