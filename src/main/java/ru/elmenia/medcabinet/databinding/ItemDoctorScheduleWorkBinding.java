/*
 * Inflates the item_doctor_schedule_work layout and binds its ConstraintLayout root, five
 * TextViews and one LinearLayout to public final fields. Creation always goes through bind, either
 * directly on an existing view or after one of the inflate overloads; bind resolves the six
 * children in a fixed order and either returns a complete binding or throws.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Holds no state beyond view references set once in the constructor; instances come only from the
 * static factories because the constructor is private.
 */
public final class ItemDoctorScheduleWorkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDateCount;

  @NonNull
  public final TextView itemDateDay;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final TextView itemPlace;

  @NonNull
  public final TextView itemTimeInterval;

  @NonNull
  public final LinearLayout linearLayout7;

  private ItemDoctorScheduleWorkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDateCount, @NonNull TextView itemDateDay,
      @NonNull TextView itemDescription, @NonNull TextView itemPlace,
      @NonNull TextView itemTimeInterval, @NonNull LinearLayout linearLayout7) {
    this.rootView = rootView;
    this.itemDateCount = itemDateCount;
    this.itemDateDay = itemDateDay;
    this.itemDescription = itemDescription;
    this.itemPlace = itemPlace;
    this.itemTimeInterval = itemTimeInterval;
    this.linearLayout7 = linearLayout7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorScheduleWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorScheduleWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_doctor_schedule_work, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the inflated layout; a null parent here
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorScheduleWorkBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.itemDateCount;
      // The lookup covers the root and all its descendants; a null result means the layout has no
      // view with this ID.
      TextView itemDateCount = rootView.findViewById(id);
      if (itemDateCount == null) {
        break missingId;
      }

      id = R.id.itemDateDay;
      TextView itemDateDay = rootView.findViewById(id);
      if (itemDateDay == null) {
        break missingId;
      }

      id = R.id.itemDescription;
      TextView itemDescription = rootView.findViewById(id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.itemPlace;
      TextView itemPlace = rootView.findViewById(id);
      if (itemPlace == null) {
        break missingId;
      }

      id = R.id.itemTimeInterval;
      TextView itemTimeInterval = rootView.findViewById(id);
      if (itemTimeInterval == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = rootView.findViewById(id);
      if (linearLayout7 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a ConstraintLayout for this
      // cast.
      return new ItemDoctorScheduleWorkBinding((ConstraintLayout) rootView, itemDateCount,
          itemDateDay, itemDescription, itemPlace, itemTimeInterval, linearLayout7);
    }
    // For a missing itemPlace, id is R.id.itemPlace here, and the thrown message appends its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
