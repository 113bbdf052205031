/*
 * Gives typed access to the activity_change_password layout: a save control, two MainEditText
 * password fields, two TextInputLayout views and an included toolbar. inflate creates the tree and
 * passes its root to bind. bind checks each required view in a fixed order and either throws,
 * naming the first missing one, or builds the holder once. The toolbar is exposed as a nested
 * LayoutToolbarBinding rather than as a plain view.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so bind accepts any TextView or subclass under this id; another class
   * throws ClassCastException at the lookup.
   */
  @NonNull
  public final TextView btnSave;

  /**
   * A nested binding built from the included toolbar view; the toolbar's children are reached
   * through it.
   */
  @NonNull
  public final LayoutToolbarBinding changePasswordToolbarLayout;

  @NonNull
  public final MainEditText editNewPassword;

  @NonNull
  public final MainEditText editNewPasswordRepeat;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout2;

  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSave, @NonNull LayoutToolbarBinding changePasswordToolbarLayout,
      @NonNull MainEditText editNewPassword, @NonNull MainEditText editNewPasswordRepeat,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout2) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.changePasswordToolbarLayout = changePasswordToolbarLayout;
    this.editNewPassword = editNewPassword;
    this.editNewPasswordRepeat = editNewPasswordRepeat;
    this.textInputLayout = textInputLayout;
    this.textInputLayout2 = textInputLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the root is attached here by hand so that bind
    // gets the inflated view. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // The lookups run in this order, so only the first absent view is reported even when several
    // are missing.
    missingId: {
      id = ru.elmenia.mydoctor32.R.id.btnSave;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.changePasswordToolbarLayout;
      View changePasswordToolbarLayout = rootView.findViewById(id);
      if (changePasswordToolbarLayout == null) {
        break missingId;
      }
      // Runs after the null check, so the nested bind always receives a view found in this tree.
      LayoutToolbarBinding binding_changePasswordToolbarLayout = LayoutToolbarBinding.bind(changePasswordToolbarLayout);

      id = ru.elmenia.mydoctor32.R.id.editNewPassword;
      MainEditText editNewPassword = rootView.findViewById(id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editNewPasswordRepeat;
      MainEditText editNewPasswordRepeat = rootView.findViewById(id);
      if (editNewPasswordRepeat == null) {
        break missingId;
      }

      // This id and the next come from the medcabinet R class, while the earlier ones come from
      // the mydoctor32 R class, so a renamed id must be changed in the matching class.
      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = rootView.findViewById(id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, btnSave,
          binding_changePasswordToolbarLayout, editNewPassword, editNewPasswordRepeat,
          textInputLayout, textInputLayout2);
    }
    // The resource name of the id left by the failed lookup goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
