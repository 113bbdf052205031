/*
 * Stand-in for the device's push token service (Google Play services), compiled with the app
 * (stubs/app): this host has no service to issue Firebase Cloud Messaging tokens, so this one
 * issues a token for the app's install and keeps it; FirebaseMessaging reads it through the
 * instance-id interface it looks up among Firebase's components (listed in the manifest).
 */
package ru.elmenia.stub.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DevicePushTokens implements ComponentRegistrar, FirebaseInstanceIdInternal {
    private SharedPreferences prefs;
    private final List<NewTokenListener> listeners = new ArrayList<>();

    /** As Firebase's component discovery creates it. */
    public DevicePushTokens() {
    }

    private DevicePushTokens(Context context) {
        prefs = context.getSharedPreferences("device_push_tokens", Context.MODE_PRIVATE);
    }

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(Context.class))
                .factory(c -> new DevicePushTokens(c.get(Context.class)))
                .build());
    }

    @Override
    public String getId() {
        return value("id");
    }

    @Override
    public String getToken() {
        return value("token");
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    /** The next request is issued a new token. */
    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        prefs.edit().remove("token").apply();
    }

    @Override
    public synchronized void addNewTokenListener(NewTokenListener listener) {
        listeners.add(listener);
    }

    private synchronized String value(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            prefs.edit().putString(key, value).apply();
            if (key.equals("token")) {
                for (NewTokenListener listener : listeners) listener.onNewToken(value);
            }
        }
        return value;
    }
}
