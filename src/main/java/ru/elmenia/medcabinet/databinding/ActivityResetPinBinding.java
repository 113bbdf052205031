/*
 * Wraps the reset-PIN screen's layout by finding its views once and holding them in final fields,
 * so callers never repeat the lookups. Callers either use one of the inflate overloads, which
 * inflate activity_reset_pin and pass the root to bind, or call bind themselves on a tree that is
 * already inflated. bind resolves each child by ID and reaches the private constructor only when
 * every lookup succeeds. The root view also fills clResetPinContent, so the two names point at one
 * object.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

/**
 * A view binding class for the layout resource file: "res/layout/activity_reset_pin.xml".
 *
 * <p>To get an instance of this class, call the static inflate() or bind()
 * method.</p>
 */
public final class ActivityResetPinBinding implements ViewBinding {
  /**
   * Same object as clResetPinContent; getRoot returns it so a caller can pass it to setContentView
   * or attach it elsewhere.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView btnContinue;

  @NonNull
  public final ConstraintLayout clResetPinContent;

  @NonNull
  public final AppCompatImageView resetPinBack;

  @NonNull
  public final MainEditText resetPinLogin;

  @NonNull
  public final MainEditText resetPinPassword;

  @NonNull
  public final MaterialTextView resetPinTitle;

  /**
   * Looked up through R.id.reset_pin_title, an ID distinct from resetPinTitle's
   * R.id.resetPinTitle, so the layout has to contain both.
   */
  @NonNull
  public final MaterialTextView resetPinTitle1;

  @NonNull
  public final MaterialTextView textForgotPassword;

  /**
   * Private, so bind is the only way in, and every field is non-null once an instance exists.
   */
  private ActivityResetPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView btnContinue, @NonNull ConstraintLayout clResetPinContent,
      @NonNull AppCompatImageView resetPinBack, @NonNull MainEditText resetPinLogin,
      @NonNull MainEditText resetPinPassword, @NonNull MaterialTextView resetPinTitle,
      @NonNull MaterialTextView resetPinTitle1, @NonNull MaterialTextView textForgotPassword) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clResetPinContent = clResetPinContent;
    this.resetPinBack = resetPinBack;
    this.resetPinLogin = resetPinLogin;
    this.resetPinPassword = resetPinPassword;
    this.resetPinTitle = resetPinTitle;
    this.resetPinTitle1 = resetPinTitle1;
    this.textForgotPassword = textForgotPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root rather than
    // the parent. The parent, when given, only supplies layout params. Attaching happens by hand
    // below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_reset_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPinBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its search, so a break leaves id holding the first view that was
    // not found. Lookups stop at that first miss.
    missingId: {
      // This ID comes from ru.elmenia.mydoctor32.R, not this module's R; both classes must
      // resolve to the same ID that the layout uses, or the lookup returns null.
      id = ru.elmenia.mydoctor32.R.id.btnContinue;
      MaterialTextView btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      // Not searched for: the root is cast directly, which throws ClassCastException if the
      // layout's top element is some other type.
      ConstraintLayout clResetPinContent = (ConstraintLayout) rootView;

      id = ru.elmenia.mydoctor32.R.id.resetPinBack;
      AppCompatImageView resetPinBack = rootView.findViewById(id);
      if (resetPinBack == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.resetPinLogin;
      MainEditText resetPinLogin = rootView.findViewById(id);
      if (resetPinLogin == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.resetPinPassword;
      MainEditText resetPinPassword = rootView.findViewById(id);
      if (resetPinPassword == null) {
        break missingId;
      }

      // The two title lookups use this module's R, unlike the other children.
      id = R.id.resetPinTitle;
      MaterialTextView resetPinTitle = rootView.findViewById(id);
      if (resetPinTitle == null) {
        break missingId;
      }

      id = R.id.reset_pin_title;
      MaterialTextView resetPinTitle1 = rootView.findViewById(id);
      if (resetPinTitle1 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.textForgotPassword;
      MaterialTextView textForgotPassword = rootView.findViewById(id);
      if (textForgotPassword == null) {
        break missingId;
      }

      return new ActivityResetPinBinding((ConstraintLayout) rootView, btnContinue,
          clResetPinContent, resetPinBack, resetPinLogin, resetPinPassword, resetPinTitle,
          resetPinTitle1, textForgotPassword);
    }
    // getResourceName turns the integer ID into its package:type/name form, so a missing continue
    // button yields a message ending in id/btnContinue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
