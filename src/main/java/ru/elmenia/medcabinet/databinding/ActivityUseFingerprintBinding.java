/*
 * Binds the activity_use_fingerprint layout, a RelativeLayout root with two card buttons, an image
 * and a question text, into one holder whose public fields the caller reads after inflate or bind.
 * Inflation always happens detached, and the root is added to the parent only when asked. bind
 * then looks up the four views in a fixed order and stops at the first one not found.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ActivityUseFingerprintBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView btnNotUse;

  @NonNull
  public final MaterialCardView btnUse;

  @NonNull
  public final ImageView fingerprintImg;

  @NonNull
  public final TextView useFingerprintQuestion;

  private ActivityUseFingerprintBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView btnNotUse, @NonNull MaterialCardView btnUse,
      @NonNull ImageView fingerprintImg, @NonNull TextView useFingerprintQuestion) {
    this.rootView = rootView;
    this.btnNotUse = btnNotUse;
    this.btnUse = btnUse;
    this.fingerprintImg = fingerprintImg;
    this.useFingerprintQuestion = useFingerprintQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUseFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUseFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_use_fingerprint, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since the one-argument overload passes
      // false and this call dereferences parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUseFingerprintBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set, so the lookups after it are
    // skipped; if both buttons were missing, only btnNotUse would be named in the exception.
    missingId: {
      // The two button IDs come from the ru.elmenia.mydoctor32 R class, the other two from
      // this package's R, so both resource sets must define matching IDs in the inflated layout.
      id = ru.elmenia.mydoctor32.R.id.btnNotUse;
      MaterialCardView btnNotUse = rootView.findViewById(id);
      if (btnNotUse == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btnUse;
      MaterialCardView btnUse = rootView.findViewById(id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.fingerprint_img;
      ImageView fingerprintImg = rootView.findViewById(id);
      if (fingerprintImg == null) {
        break missingId;
      }

      id = R.id.use_fingerprint_question;
      TextView useFingerprintQuestion = rootView.findViewById(id);
      if (useFingerprintQuestion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type ends in
      // ClassCastException instead of the missing-ID exception.
      return new ActivityUseFingerprintBinding((RelativeLayout) rootView, btnNotUse, btnUse,
          fingerprintImg, useFingerprintQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
