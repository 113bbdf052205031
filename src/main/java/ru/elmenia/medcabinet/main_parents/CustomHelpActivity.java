/*
 * Adds a help action that, when the help_phone resource is not empty, offers a dialog to call that
 * number. The call is placed at once where CALL_PHONE is already granted. Otherwise the permission
 * is requested, and onRequestPermissionsResult places the call once it is granted or shows a toast
 * when it is denied.
 */
package ru.elmenia.medcabinet.main_parents;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import ru.elmenia.medcabinet.R;

public class CustomHelpActivity extends CustomActivity {
    /**
     * Request code that ties the permission request to its result callback.
     */
    private final int CALL_PERMISSIONS_REQUEST = 10;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An empty help_phone leaves the menu without the help item, yet the method still returns
        // true so the menu is shown.
        if(!getString(R.string.help_phone).equals(""))
            getMenuInflater().inflate(R.menu.help_button_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final String helpPhone = getString(R.string.help_phone);
        // The phone is checked again here, and super is called for every item, including the help
        // item, so the framework still handles it.
        if(!helpPhone.equals("") && item.getItemId() == R.id.action_help) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomHelpActivity.this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog);
            builder.setTitle("Помощь");
            String dialogText = "Если у Вас возникли любые вопросы, позвоните нам по телефону " + helpPhone;
            builder.setMessage(dialogText);
            builder.setPositiveButton("Позвонить", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL dials immediately instead of opening the dialer, which is why
                    // CALL_PHONE must be held.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + helpPhone));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(callIntent);
                        } else {
                            ActivityCompat.requestPermissions(CustomHelpActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSIONS_REQUEST);
                        }
                    } else {
                        // before Android 6 the permission is granted at install time
                        startActivity(callIntent);
                    }
                }
            });
            builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog helpAlert = builder.create();
            helpAlert.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CALL_PERMISSIONS_REQUEST:
                // An empty grantResults means the request was interrupted, and that case falls
                // through to the denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String helpPhone = getString(R.string.help_phone);
                    if(!helpPhone.equals("")) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + helpPhone));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The permission is checked once more right before the call; if it is
                            // not held, the method returns with neither a call nor a toast.
                            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                return;
                        }
                        startActivity(callIntent);
                    }
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
