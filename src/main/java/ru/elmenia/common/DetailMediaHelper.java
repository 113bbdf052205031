package ru.elmenia.common;

import android.content.Context;
import android.content.Intent;

import ru.elmenia.medcabinet.share.DetailMediaActivity;
import ru.elmenia.medcabinet.share.DetailMediaNewActivity;
import ru.elmenia.protocol.FilialListRequest;

/**
 * Starts the detail screens; the extra keys must match what the target activities read.
 */
public class DetailMediaHelper {

    /*
    *
    * move to Detail Activity, passing a rate value
    *
    * */
    public static void moveToDetailActivity(Context context, String certificNum, String certificTitle, Double rateValue) {
        // Only this overload opens DetailMediaNewActivity; the others open DetailMediaActivity.
        Intent arteria = new Intent(context, DetailMediaNewActivity.class);
        arteria.putExtra("mediaId", certificNum);
        arteria.putExtra("title", certificTitle);
        // A null rate is stored as a null extra, not left out.
        arteria.putExtra("rateValue", rateValue);
        context.startActivity(arteria);
    }

    public static void moveToDetailActivity(Context context, String certificNum, String certificTitle) {
        Intent arteria = new Intent(context, DetailMediaActivity.class);
        arteria.putExtra("mediaId", certificNum);
        arteria.putExtra("title", certificTitle);
        context.startActivity(arteria);
    }

    public static void moveToDetailActivityFromFilialList(Context context, String certificNum, String certificTitle, FilialListRequest.FilialItem item) {
        Intent arteria = new Intent(context, DetailMediaActivity.class);
        arteria.putExtra("mediaId", certificNum);
        arteria.putExtra("title", certificTitle);
        // item must not be null; its contact fields are copied into extras as they stand.
        arteria.putExtra("phone", item.fPhone);
        arteria.putExtra("address", item.fAddr);
        arteria.putExtra("email", item.fMail);
        arteria.putExtra("workhours", item.workHours);
        context.startActivity(arteria);
    }
    public static void moveToDetailActivityFromBonusList(Context context, String certificNum, String certificTitle, String certific) {
        Intent arteria = new Intent(context, DetailMediaActivity.class);
        arteria.putExtra("mediaId", certificNum);
        arteria.putExtra("title", certificTitle);
        // Here "certificNum" holds the certific argument, while the certificNum argument goes
        // under "mediaId".
        arteria.putExtra("certificNum", certific);
        context.startActivity(arteria);
    }
}
