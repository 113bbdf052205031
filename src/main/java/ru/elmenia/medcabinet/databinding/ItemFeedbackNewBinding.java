/*
 * Inflates the item_feedback_new layout and binds its ConstraintLayout root, two TextViews and a
 * RatingBarSvg to public final fields. Each inflate overload ends in bind, which looks the three
 * children up in order and returns a binding only when all exist; otherwise it throws naming the
 * first missing ID.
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

import ru.elmenia.common.views.RatingBarSvg;
import ru.elmenia.medcabinet.R;

public final class ItemFeedbackNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView doctorDate;

  @NonNull
  public final TextView doctorDescription;

  @NonNull
  public final RatingBarSvg doctorRating;

  private ItemFeedbackNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView doctorDate,
      @NonNull TextView doctorDescription, @NonNull RatingBarSvg doctorRating) {
    this.rootView = rootView;
    this.doctorDate = doctorDate;
    this.doctorDescription = doctorDescription;
    this.doctorRating = doctorRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout's own root view; parent, when given, just provides
    // layout params.
    View root = inflater.inflate(R.layout.item_feedback_new, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackNewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.doctorDate;
      TextView doctorDate = rootView.findViewById(id);
      if (doctorDate == null) {
        break missingId;
      }

      id = R.id.doctorDescription;
      TextView doctorDescription = rootView.findViewById(id);
      if (doctorDescription == null) {
        break missingId;
      }

      id = R.id.doctorRating;
      // Requires the view with this ID to be a RatingBarSvg; another class fails with
      // ClassCastException at this assignment.
      RatingBarSvg doctorRating = rootView.findViewById(id);
      if (doctorRating == null) {
        break missingId;
      }

      return new ItemFeedbackNewBinding((ConstraintLayout) rootView, doctorDate, doctorDescription,
          doctorRating);
    }
    // If doctorDate and doctorDescription are found but doctorRating is absent, id is left as
    // R.id.doctorRating, so that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
