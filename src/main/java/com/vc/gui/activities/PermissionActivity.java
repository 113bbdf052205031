/*
 * Screen with no layout of its own that checks microphone and camera access on creation and
 * requests only the permissions not yet granted. It finishes right away when all are held, or
 * otherwise once the system reports the user's answer, whatever that answer is.
 */
package com.vc.gui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions calls need, those not granted yet, and closes.
 */
public class PermissionActivity extends TCBaseActivity {

    /**
     * Request code passed to the system with the request; the result handler finishes without
     * reading it.
     */
    private static final int PERMISSIONS_REQUEST = 5534;
    private static final String[] CALL_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String permission : CALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            finish();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The screen closes whether the permissions were granted or refused; callers must check
        // them again themselves.
        finish();
    }
}
