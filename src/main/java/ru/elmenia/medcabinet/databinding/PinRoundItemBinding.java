/*
 * Binds pin_round_item, whose root is a single ImageView; that one view is both getRoot and
 * pinCodeRoundItem, and no child lookups are made.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class PinRoundItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView pinCodeRoundItem;

  private PinRoundItemBinding(@NonNull ImageView rootView, @NonNull ImageView pinCodeRoundItem) {
    this.rootView = rootView;
    this.pinCodeRoundItem = pinCodeRoundItem;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PinRoundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinRoundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pin_round_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does no lookups, so only the root's type and non-nullness are checked.
    return bind(root);
  }

  @NonNull
  public static PinRoundItemBinding bind(@NonNull View rootView) {
    // Explicit check because nothing else here would fail on null: casting null succeeds, so
    // without it the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView pinCodeRoundItem = (ImageView) rootView;

    return new PinRoundItemBinding((ImageView) rootView, pinCodeRoundItem);
  }
}
