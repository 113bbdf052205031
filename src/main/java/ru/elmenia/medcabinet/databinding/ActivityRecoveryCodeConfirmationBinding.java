/*
 * Binds the recovery-code form: a header and three text inputs for the code, a new password and
 * its confirmation, under a LinearLayout root. inflate creates the layout and calls bind. bind
 * finds each view by ID and fails with the missing view's resource name. Comparing the two
 * password fields is left to callers.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityRecoveryCodeConfirmationBinding implements ViewBinding {
  /**
   * The root, returned by getRoot; bind casts the given view to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText recoveryCode;

  @NonNull
  public final TextView recoveryHeader;

  @NonNull
  public final EditText recoveryPassword;

  @NonNull
  public final EditText recoveryPasswordConfirmation;

  /**
   * Private; only bind constructs instances, after checking every view.
   */
  private ActivityRecoveryCodeConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull EditText recoveryCode, @NonNull TextView recoveryHeader,
      @NonNull EditText recoveryPassword, @NonNull EditText recoveryPasswordConfirmation) {
    this.rootView = rootView;
    this.recoveryCode = recoveryCode;
    this.recoveryHeader = recoveryHeader;
    this.recoveryPassword = recoveryPassword;
    this.recoveryPasswordConfirmation = recoveryPasswordConfirmation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoveryCodeConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoveryCodeConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root is the layout root. attachToParent set to true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_recovery_code_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoveryCodeConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break leaves the ID of the first missing view. If
    // recovery_password is absent, for example, the message names it even though the code and
    // header were found.
    missingId: {
      id = R.id.recovery_code;
      EditText recoveryCode = rootView.findViewById(id);
      if (recoveryCode == null) {
        break missingId;
      }

      id = R.id.recovery_header;
      TextView recoveryHeader = rootView.findViewById(id);
      if (recoveryHeader == null) {
        break missingId;
      }

      id = R.id.recovery_password;
      EditText recoveryPassword = rootView.findViewById(id);
      if (recoveryPassword == null) {
        break missingId;
      }

      id = R.id.recovery_password_confirmation;
      EditText recoveryPasswordConfirmation = rootView.findViewById(id);
      if (recoveryPasswordConfirmation == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityRecoveryCodeConfirmationBinding((LinearLayout) rootView, recoveryCode,
          recoveryHeader, recoveryPassword, recoveryPasswordConfirmation);
    }
    // Turns the failed numeric ID into its package:type/name form for a readable
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
