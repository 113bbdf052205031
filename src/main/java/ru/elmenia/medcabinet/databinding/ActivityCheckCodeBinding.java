/*
 * Binds the check-code screen layout to typed view references. inflate builds the tree from
 * R.layout.activity_check_code and hands its root to bind. bind looks up each required view by id,
 * wraps the included loading view in its own ViewLoadingBinding, and passes everything to the
 * private constructor. Callers then read the public final fields and take getRoot() as the view to
 * display. Lookup stops at the first id not found and reports it by resource name in a
 * NullPointerException, so a returned binding holds a non-null reference in every field.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

public final class ActivityCheckCodeBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts it to ConstraintLayout, so a layout whose top view has
   * another type fails with ClassCastException instead of producing a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRegistrationComplete;

  /**
   * Same object as rootView: bind assigns the root itself here rather than finding a child by id,
   * so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout clCheckCodeContent;

  @NonNull
  public final LinearLayout containerRetrySend;

  @NonNull
  public final MainEditText editEmailCode;

  @NonNull
  public final TextInputLayout editEmailCodeContainer;

  @NonNull
  public final MainEditText editNewPassword;

  @NonNull
  public final MainEditText editNewPasswordRepeat;

  @NonNull
  public final MainEditText editSMSCode;

  @NonNull
  public final TextInputLayout editSMSCodeContainer;

  /**
   * Nested binding for the included loading layout, built by ViewLoadingBinding.bind on the view
   * found under R.id.loading. Its children are reached through this object, not as fields of this
   * class.
   */
  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsing;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final MaterialTextView textEmailDescription;

  @NonNull
  public final TextView textEmailSpam;

  @NonNull
  public final TextView textSMSDescription;

  @NonNull
  public final MaterialTextView textSendCode;

  @NonNull
  public final MaterialTextView textSendCodeRetry;

  @NonNull
  public final MaterialTextView textSendCodeTimer;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityCheckCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRegistrationComplete, @NonNull ConstraintLayout clCheckCodeContent,
      @NonNull LinearLayout containerRetrySend, @NonNull MainEditText editEmailCode,
      @NonNull TextInputLayout editEmailCodeContainer, @NonNull MainEditText editNewPassword,
      @NonNull MainEditText editNewPasswordRepeat, @NonNull MainEditText editSMSCode,
      @NonNull TextInputLayout editSMSCodeContainer, @NonNull ViewLoadingBinding loading,
      @NonNull AppBarLayout mainAppbar, @NonNull CollapsingToolbarLayout mainCollapsing,
      @NonNull Toolbar mainToolbar, @NonNull MaterialTextView textEmailDescription,
      @NonNull TextView textEmailSpam, @NonNull TextView textSMSDescription,
      @NonNull MaterialTextView textSendCode, @NonNull MaterialTextView textSendCodeRetry,
      @NonNull MaterialTextView textSendCodeTimer, @NonNull TextView textView11,
      @NonNull TextView textView15, @NonNull TextView textView16) {
    this.rootView = rootView;
    this.btnRegistrationComplete = btnRegistrationComplete;
    this.clCheckCodeContent = clCheckCodeContent;
    this.containerRetrySend = containerRetrySend;
    this.editEmailCode = editEmailCode;
    this.editEmailCodeContainer = editEmailCodeContainer;
    this.editNewPassword = editNewPassword;
    this.editNewPasswordRepeat = editNewPasswordRepeat;
    this.editSMSCode = editSMSCode;
    this.editSMSCodeContainer = editSMSCodeContainer;
    this.loading = loading;
    this.mainAppbar = mainAppbar;
    this.mainCollapsing = mainCollapsing;
    this.mainToolbar = mainToolbar;
    this.textEmailDescription = textEmailDescription;
    this.textEmailSpam = textEmailSpam;
    this.textSMSDescription = textSMSDescription;
    this.textSendCode = textSendCode;
    this.textSendCodeRetry = textSendCodeRetry;
    this.textSendCodeTimer = textSendCodeTimer;
    this.textView11 = textView11;
    this.textView15 = textView15;
    this.textView16 = textView16;
  }

  /**
   * Returns the view to hand to setContentView or to add to a container; it is the same
   * ConstraintLayout that clCheckCodeContent holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the view goes inside one.
   */
  @NonNull
  public static ActivityCheckCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while leaving attachment to the next step. parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_check_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching first does not change the lookups, because findViewById searches only this root
    // and its descendants.
    return bind(root);
  }

  @NonNull
  public static ActivityCheckCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several views are absent only the first one
      // in the sequence is reported.
      id = R.id.btnRegistrationComplete;
      Button btnRegistrationComplete = rootView.findViewById(id);
      if (btnRegistrationComplete == null) {
        break missingId;
      }

      // The root itself serves as this content layout, with no lookup. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException rather than the missing-view error.
      // A missing btnRegistrationComplete is still reported first, because its lookup runs before
      // this cast.
      ConstraintLayout clCheckCodeContent = (ConstraintLayout) rootView;

      id = R.id.containerRetrySend;
      LinearLayout containerRetrySend = rootView.findViewById(id);
      if (containerRetrySend == null) {
        break missingId;
      }

      id = R.id.editEmailCode;
      MainEditText editEmailCode = rootView.findViewById(id);
      if (editEmailCode == null) {
        break missingId;
      }

      id = R.id.editEmailCodeContainer;
      TextInputLayout editEmailCodeContainer = rootView.findViewById(id);
      if (editEmailCodeContainer == null) {
        break missingId;
      }

      id = R.id.editNewPassword;
      MainEditText editNewPassword = rootView.findViewById(id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.editNewPasswordRepeat;
      MainEditText editNewPasswordRepeat = rootView.findViewById(id);
      if (editNewPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.editSMSCode;
      MainEditText editSMSCode = rootView.findViewById(id);
      if (editSMSCode == null) {
        break missingId;
      }

      id = R.id.editSMSCodeContainer;
      TextInputLayout editSMSCodeContainer = rootView.findViewById(id);
      if (editSMSCodeContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      // Found as a plain View because it is the root of an included layout.
      // ViewLoadingBinding.bind then checks that layout's own children and can throw its own
      // missing-view error.
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.main_appbar;
      AppBarLayout mainAppbar = rootView.findViewById(id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.main_collapsing;
      CollapsingToolbarLayout mainCollapsing = rootView.findViewById(id);
      if (mainCollapsing == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      Toolbar mainToolbar = rootView.findViewById(id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.textEmailDescription;
      MaterialTextView textEmailDescription = rootView.findViewById(id);
      if (textEmailDescription == null) {
        break missingId;
      }

      id = R.id.textEmailSpam;
      TextView textEmailSpam = rootView.findViewById(id);
      if (textEmailSpam == null) {
        break missingId;
      }

      id = R.id.textSMSDescription;
      TextView textSMSDescription = rootView.findViewById(id);
      if (textSMSDescription == null) {
        break missingId;
      }

      id = R.id.textSendCode;
      MaterialTextView textSendCode = rootView.findViewById(id);
      if (textSendCode == null) {
        break missingId;
      }

      id = R.id.textSendCodeRetry;
      MaterialTextView textSendCodeRetry = rootView.findViewById(id);
      if (textSendCodeRetry == null) {
        break missingId;
      }

      id = R.id.textSendCodeTimer;
      MaterialTextView textSendCodeTimer = rootView.findViewById(id);
      if (textSendCodeTimer == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The root is cast again for the
      // constructor's ConstraintLayout parameter.
      return new ActivityCheckCodeBinding((ConstraintLayout) rootView, btnRegistrationComplete,
          clCheckCodeContent, containerRetrySend, editEmailCode, editEmailCodeContainer,
          editNewPassword, editNewPasswordRepeat, editSMSCode, editSMSCodeContainer,
          binding_loading, mainAppbar, mainCollapsing, mainToolbar, textEmailDescription,
          textEmailSpam, textSMSDescription, textSendCode, textSendCodeRetry, textSendCodeTimer,
          textView11, textView15, textView16);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry.
    // For example, a missing editSMSCode yields a name ending in id/editSMSCode.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it passes up through inflate to the caller without being
    // declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
