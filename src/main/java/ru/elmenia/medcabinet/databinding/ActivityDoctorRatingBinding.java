/*
 * Wraps the doctor-rating layout, which exposes no child views, so the binding holds only its
 * ConstraintLayout root. inflate builds R.layout.activity_doctor_rating and passes the result to
 * bind.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

@SuppressWarnings("ALL")
public final class ActivityDoctorRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityDoctorRatingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view manually, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_doctor_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorRatingBinding bind(@NonNull View rootView) {
    // No child lookups can fail here, so the only check is this explicit null test, which throws
    // with the bare message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout throws ClassCastException.
    return new ActivityDoctorRatingBinding((ConstraintLayout) rootView);
  }
}
