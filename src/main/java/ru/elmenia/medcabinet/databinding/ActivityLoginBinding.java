/*
 * Wraps the login screen's view tree in typed, final references, so callers reach each widget
 * without doing their own lookups. Callers either inflate the activity_login layout or hand an
 * already inflated root to bind, and both paths end in bind. bind looks up each required id under
 * the root and then either builds the holder or throws, naming the first id it could not find. The
 * nested loading view is wrapped by ViewLoadingBinding.bind rather than kept as a plain view.
 * Every reference is fixed at construction, so the holder stays tied to that one tree.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

/**
 * The constructor is private, so instances come only from bind. A holder is never partly filled,
 * because bind either passes every view to the constructor or throws.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView btnSignUp;

  @NonNull
  public final MaterialTextView btnSingIn;

  @NonNull
  public final MaterialCardView cardMember;

  @NonNull
  public final MaterialCardView cardWorker;

  @NonNull
  public final LinearLayout containerCards;

  /**
   * This view is not looked up by id; bind casts the root itself, so this field and getRoot()
   * refer to the same view.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final MainEditText editLogin;

  @NonNull
  public final MainEditText editPassword;

  @NonNull
  public final MainEditText editUrl;

  @NonNull
  public final TextInputLayout editUrlContainer;

  @NonNull
  public final AppCompatImageView imageInfoclinica;

  @NonNull
  public final AppCompatImageView imgMember;

  @NonNull
  public final AppCompatImageView imgWorker;

  /**
   * This is a nested binding rather than a view, built from the view found under R.id.loading; the
   * widgets inside it are reached through this object.
   */
  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final MaterialTextView privacyPolicy;

  @NonNull
  public final MaterialTextView textForgotPassword;

  @NonNull
  public final MaterialTextView textInfoclinica;

  @NonNull
  public final MaterialTextView textMember;

  @NonNull
  public final MaterialTextView textView7;

  @NonNull
  public final MaterialTextView textWorker;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final LinearLayout viewQr;

  /**
   * Only stores references; every null check has already happened in bind before this runs.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView btnSignUp, @NonNull MaterialTextView btnSingIn,
      @NonNull MaterialCardView cardMember, @NonNull MaterialCardView cardWorker,
      @NonNull LinearLayout containerCards, @NonNull ConstraintLayout coordinatorLayout,
      @NonNull MainEditText editLogin, @NonNull MainEditText editPassword,
      @NonNull MainEditText editUrl, @NonNull TextInputLayout editUrlContainer,
      @NonNull AppCompatImageView imageInfoclinica, @NonNull AppCompatImageView imgMember,
      @NonNull AppCompatImageView imgWorker, @NonNull ViewLoadingBinding loading,
      @NonNull MaterialTextView privacyPolicy, @NonNull MaterialTextView textForgotPassword,
      @NonNull MaterialTextView textInfoclinica, @NonNull MaterialTextView textMember,
      @NonNull MaterialTextView textView7, @NonNull MaterialTextView textWorker,
      @NonNull TextInputLayout tilPassword, @NonNull LinearLayout viewQr) {
    this.rootView = rootView;
    this.btnSignUp = btnSignUp;
    this.btnSingIn = btnSingIn;
    this.cardMember = cardMember;
    this.cardWorker = cardWorker;
    this.containerCards = containerCards;
    this.coordinatorLayout = coordinatorLayout;
    this.editLogin = editLogin;
    this.editPassword = editPassword;
    this.editUrl = editUrl;
    this.editUrlContainer = editUrlContainer;
    this.imageInfoclinica = imageInfoclinica;
    this.imgMember = imgMember;
    this.imgWorker = imgWorker;
    this.loading = loading;
    this.privacyPolicy = privacyPolicy;
    this.textForgotPassword = textForgotPassword;
    this.textInfoclinica = textInfoclinica;
    this.textMember = textMember;
    this.textView7 = textView7;
    this.textWorker = textWorker;
    this.tilPassword = tilPassword;
    this.viewQr = viewQr;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, the layout_ attributes on
   * the layout's root element are not turned into layout params until the view is placed in a
   * container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params of the parent's type, but
    // attaching is left false here. An attaching inflate returns the parent instead of the
    // inflated view, and bind would then search from the wrong root. The addView below attaches
    // the inflated root itself.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the casts below throw ClassCastException. It must also
   * hold every required id among itself and its descendants, which is where findViewById searches.
   * Lookups run in field order and stop at the first missing one.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id just searched. For
      // example, if editPassword is absent, the block exits with id equal to R.id.editPassword,
      // and the later lookups never run.
      id = R.id.btnSignUp;
      MaterialCardView btnSignUp = rootView.findViewById(id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.btnSingIn;
      MaterialTextView btnSingIn = rootView.findViewById(id);
      if (btnSingIn == null) {
        break missingId;
      }

      id = R.id.cardMember;
      MaterialCardView cardMember = rootView.findViewById(id);
      if (cardMember == null) {
        break missingId;
      }

      id = R.id.cardWorker;
      MaterialCardView cardWorker = rootView.findViewById(id);
      if (cardWorker == null) {
        break missingId;
      }

      id = R.id.containerCards;
      LinearLayout containerCards = rootView.findViewById(id);
      if (containerCards == null) {
        break missingId;
      }

      // No null check is needed here because the root is already in hand; only the cast can fail.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      id = R.id.editLogin;
      MainEditText editLogin = rootView.findViewById(id);
      if (editLogin == null) {
        break missingId;
      }

      id = R.id.editPassword;
      MainEditText editPassword = rootView.findViewById(id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.editUrl;
      MainEditText editUrl = rootView.findViewById(id);
      if (editUrl == null) {
        break missingId;
      }

      id = R.id.editUrlContainer;
      TextInputLayout editUrlContainer = rootView.findViewById(id);
      if (editUrlContainer == null) {
        break missingId;
      }

      id = R.id.imageInfoclinica;
      AppCompatImageView imageInfoclinica = rootView.findViewById(id);
      if (imageInfoclinica == null) {
        break missingId;
      }

      id = R.id.imgMember;
      AppCompatImageView imgMember = rootView.findViewById(id);
      if (imgMember == null) {
        break missingId;
      }

      id = R.id.imgWorker;
      AppCompatImageView imgWorker = rootView.findViewById(id);
      if (imgWorker == null) {
        break missingId;
      }

      id = R.id.loading;
      // Looked up as a plain View because only ViewLoadingBinding.bind needs its concrete type.
      // That call is made before the remaining lookups, so anything it throws leaves bind straight
      // away.
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.privacyPolicy;
      MaterialTextView privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.textForgotPassword;
      MaterialTextView textForgotPassword = rootView.findViewById(id);
      if (textForgotPassword == null) {
        break missingId;
      }

      id = R.id.textInfoclinica;
      MaterialTextView textInfoclinica = rootView.findViewById(id);
      if (textInfoclinica == null) {
        break missingId;
      }

      id = R.id.textMember;
      MaterialTextView textMember = rootView.findViewById(id);
      if (textMember == null) {
        break missingId;
      }

      id = R.id.textView7;
      MaterialTextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textWorker;
      MaterialTextView textWorker = rootView.findViewById(id);
      if (textWorker == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = rootView.findViewById(id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.viewQr;
      LinearLayout viewQr = rootView.findViewById(id);
      if (viewQr == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnSignUp, btnSingIn, cardMember,
          cardWorker, containerCards, coordinatorLayout, editLogin, editPassword, editUrl,
          editUrlContainer, imageInfoclinica, imgMember, imgWorker, binding_loading, privacyPolicy,
          textForgotPassword, textInfoclinica, textMember, textView7, textWorker, tilPassword,
          viewQr);
    }
    // getResourceName turns the numeric id left at the break into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order; any other absent ids show up one at a
    // time on later calls.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
