/*
 * Binds the activity_barcode_auth layout into a holder of typed, final references to its buttons,
 * two MainEditText fields, texts and an included toolbar. inflate creates the tree and passes its
 * root to bind. bind looks up each required view in a fixed order and throws, naming the first
 * view that is absent. Otherwise it calls the private constructor once with everything it found.
 * The toolbar slot is filled with a LayoutToolbarBinding wrapped around the included view, and
 * clBarcodeAuthContent is the root itself.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

public final class ActivityBarcodeAuthBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  /**
   * The same ConstraintLayout as rootView; bind takes it from the root cast, not from
   * findViewById.
   */
  @NonNull
  public final ConstraintLayout clBarcodeAuthContent;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final MainEditText editLogin;

  @NonNull
  public final MainEditText editPassword;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final MaterialTextView textForgotPassword;

  @NonNull
  public final MaterialTextView textView25;

  /**
   * Wraps the included toolbar view in its own binding type, so the toolbar's children are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityBarcodeAuthBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn,
      @NonNull ConstraintLayout clBarcodeAuthContent, @NonNull Button continueBtn,
      @NonNull MainEditText editLogin, @NonNull MainEditText editPassword,
      @NonNull LinearLayout linearLayout10, @NonNull MaterialTextView textForgotPassword,
      @NonNull MaterialTextView textView25, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.clBarcodeAuthContent = clBarcodeAuthContent;
    this.continueBtn = continueBtn;
    this.editLogin = editLogin;
    this.editPassword = editPassword;
    this.linearLayout10 = linearLayout10;
    this.textForgotPassword = textForgotPassword;
    this.textView25 = textView25;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached by hand so that bind receives
    // the inflated view and not the parent. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_barcode_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeAuthBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // The views are checked in this order, so the first missing one in the sequence is the one
    // reported; a view of the wrong class under a matching id throws ClassCastException instead.
    missingId: {
      id = ru.elmenia.mydoctor32.R.id.cancelBtn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // This slot needs no lookup; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout clBarcodeAuthContent = (ConstraintLayout) rootView;

      id = ru.elmenia.mydoctor32.R.id.continueBtn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editLogin;
      MainEditText editLogin = rootView.findViewById(id);
      if (editLogin == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editPassword;
      MainEditText editPassword = rootView.findViewById(id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = rootView.findViewById(id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.textForgotPassword;
      MaterialTextView textForgotPassword = rootView.findViewById(id);
      if (textForgotPassword == null) {
        break missingId;
      }

      id = R.id.textView25;
      MaterialTextView textView25 = rootView.findViewById(id);
      if (textView25 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so LayoutToolbarBinding.bind is
      // never handed a null view from here.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      return new ActivityBarcodeAuthBinding((ConstraintLayout) rootView, cancelBtn,
          clBarcodeAuthContent, continueBtn, editLogin, editPassword, linearLayout10,
          textForgotPassword, textView25, binding_toolbarLayout);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message;
    // an id unknown to these resources makes this call throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
