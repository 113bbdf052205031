/*
 * Binds the change-password screen: two MainEditText fields, two TextInputLayouts, a save Button,
 * a MaterialTextView and a nested toolbar binding under a ConstraintLayout root. inflate builds
 * the tree and passes it to bind, which finds each child by ID in a fixed order and returns a
 * binding only when all are present. The root is held twice, once as rootView and once as
 * scrollView3, so both refer to one view. Callers reach the views through the public final fields,
 * which never change after construction.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

public final class ActivityModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MainEditText editNewPassword;

  @NonNull
  public final MainEditText editNewPasswordRepeat;

  @NonNull
  public final LayoutToolbarBinding modifyPasswordToolbar;

  @NonNull
  public final Button saveBtn;

  /**
   * Holds the same object that getRoot returns, so layout changes made through either reference
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout scrollView3;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final MaterialTextView textView20;

  private ActivityModifyPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MainEditText editNewPassword, @NonNull MainEditText editNewPasswordRepeat,
      @NonNull LayoutToolbarBinding modifyPasswordToolbar, @NonNull Button saveBtn,
      @NonNull ConstraintLayout scrollView3, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextInputLayout textInputLayout4, @NonNull MaterialTextView textView20) {
    this.rootView = rootView;
    this.editNewPassword = editNewPassword;
    this.editNewPasswordRepeat = editNewPasswordRepeat;
    this.modifyPasswordToolbar = modifyPasswordToolbar;
    this.saveBtn = saveBtn;
    this.scrollView3 = scrollView3;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
    this.textView20 = textView20;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, then calling addView, keeps attachment optional; a null
    // parent with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPasswordBinding bind(@NonNull View rootView) {
    // id always holds the ID most recently searched, so the exception after the block names
    // exactly the view whose lookup returned null; for example, a layout without saveBtn reports
    // saveBtn and skips the text-input lookups.
    int id;
    missingId: {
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

      id = ru.elmenia.mydoctor32.R.id.modify_password_toolbar;
      View modifyPasswordToolbar = rootView.findViewById(id);
      if (modifyPasswordToolbar == null) {
        break missingId;
      }
      // Wrapping happens only after the toolbar view is found, and before saveBtn is searched.
      LayoutToolbarBinding binding_modifyPasswordToolbar = LayoutToolbarBinding.bind(modifyPasswordToolbar);

      id = ru.elmenia.mydoctor32.R.id.saveBtn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      // The root layout doubles as the scrollView3 view.
      ConstraintLayout scrollView3 = (ConstraintLayout) rootView;

      // The lookups that follow still break out of the same labeled block. By this point the root
      // has already been cast for scrollView3, so a root of another type has failed before
      // textInputLayout3 is searched.
      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = rootView.findViewById(id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = rootView.findViewById(id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.textView20;
      MaterialTextView textView20 = rootView.findViewById(id);
      if (textView20 == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as scrollView3; both casts succeed on the same
      // ConstraintLayout.
      return new ActivityModifyPasswordBinding((ConstraintLayout) rootView, editNewPassword,
          editNewPasswordRepeat, binding_modifyPasswordToolbar, saveBtn, scrollView3,
          textInputLayout3, textInputLayout4, textView20);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
