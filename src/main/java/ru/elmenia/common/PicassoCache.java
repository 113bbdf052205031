/*
 * Keeps a single Picasso instance, built on first request.
 */
package ru.elmenia.common;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * One Picasso for the whole app, so all screens share its memory and disk cache.
 */
public class PicassoCache {

    private static Picasso picassoInstance = null;

    public static synchronized Picasso getPicassoInstance(Context context) {
        if (picassoInstance == null) {
            // Built on the application context, so the kept instance holds no activity;
            // synchronized stops two threads from each building one.
            picassoInstance = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picassoInstance;
    }
}
