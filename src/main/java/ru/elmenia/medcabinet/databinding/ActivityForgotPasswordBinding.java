/*
 * Wraps the forgot-password layout in an object holding typed references to six child views, with
 * the included loading layout held as its own nested binding. Callers either inflate the layout
 * with inflate, which then calls bind, or pass an already inflated root straight to bind. bind
 * looks up each child by ID in a fixed order and either returns a filled instance or throws naming
 * the first ID it could not find.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

/**
 * All fields are final and set once in the private constructor, so instances only come from bind.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnResetPassword;

  @NonNull
  public final MainEditText editLoginOrEmail;

  @NonNull
  public final TextInputLayout editLoginOrEmailContainer;

  /**
   * Holds the binding of the included loading layout rather than the raw View found under its ID.
   */
  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView6;

  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnResetPassword, @NonNull MainEditText editLoginOrEmail,
      @NonNull TextInputLayout editLoginOrEmailContainer, @NonNull ViewLoadingBinding loading,
      @NonNull TextView textView, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.btnResetPassword = btnResetPassword;
    this.editLoginOrEmail = editLoginOrEmail;
    this.editLoginOrEmailContainer = editLoginOrEmailContainer;
    this.loading = loading;
    this.textView = textView;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters; when attachToParent is true the root is added by hand afterwards, which needs a
   * non-null parent or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the layout lacks editLoginOrEmailContainer, the first two lookups succeed, id still holds
   * R.id.editLoginOrEmailContainer at the break, the message ends with that resource's full name,
   * and the later IDs are never checked.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break skips the return, so reaching the code after this block means the lookup whose ID is
    // in id returned null.
    missingId: {
      // IDs are read from both ru.elmenia.mydoctor32.R and ru.elmenia.medcabinet.R;
      // changing which class an ID comes from changes which value is looked up.
      id = ru.elmenia.mydoctor32.R.id.btnResetPassword;
      Button btnResetPassword = rootView.findViewById(id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editLoginOrEmail;
      MainEditText editLoginOrEmail = rootView.findViewById(id);
      if (editLoginOrEmail == null) {
        break missingId;
      }

      id = R.id.editLoginOrEmailContainer;
      TextInputLayout editLoginOrEmailContainer = rootView.findViewById(id);
      if (editLoginOrEmailContainer == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // The found view is handed to ViewLoadingBinding.bind so its children are reached through
      // the nested binding.
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, btnResetPassword,
          editLoginOrEmail, editLoginOrEmailContainer, binding_loading, textView, textView6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
