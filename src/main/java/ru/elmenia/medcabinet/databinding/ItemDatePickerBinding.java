/*
 * Inflates the item_date_picker layout and exposes its ConstraintLayout root and four TextView
 * children as fields. The inflate overloads feed the new root into bind, which resolves each child
 * by ID in a fixed order and builds the binding only once all four are found.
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

import ru.elmenia.medcabinet.R;

public final class ItemDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayOfWeek;

  @NonNull
  public final TextView numberOfDate;

  @NonNull
  public final TextView timePeriod;

  @NonNull
  public final TextView timePeriodPlaceholder;

  private ItemDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dayOfWeek, @NonNull TextView numberOfDate, @NonNull TextView timePeriod,
      @NonNull TextView timePeriodPlaceholder) {
    this.rootView = rootView;
    this.dayOfWeek = dayOfWeek;
    this.numberOfDate = numberOfDate;
    this.timePeriod = timePeriod;
    this.timePeriodPlaceholder = timePeriodPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the overload below with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the inflated root, not the parent, because attaching is deferred to the
    // check below.
    View root = inflater.inflate(R.layout.item_date_picker, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatePickerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dayOfWeek;
      TextView dayOfWeek = rootView.findViewById(id);
      if (dayOfWeek == null) {
        // break jumps out of the labeled block, skipping the return and reaching the throw with id
        // unchanged.
        break missingId;
      }

      id = R.id.numberOfDate;
      TextView numberOfDate = rootView.findViewById(id);
      if (numberOfDate == null) {
        break missingId;
      }

      id = R.id.timePeriod;
      TextView timePeriod = rootView.findViewById(id);
      if (timePeriod == null) {
        break missingId;
      }

      id = R.id.timePeriodPlaceholder;
      TextView timePeriodPlaceholder = rootView.findViewById(id);
      if (timePeriodPlaceholder == null) {
        break missingId;
      }

      return new ItemDatePickerBinding((ConstraintLayout) rootView, dayOfWeek, numberOfDate,
          timePeriod, timePeriodPlaceholder);
    }
    // If only timePeriodPlaceholder is missing, the first three lookups pass and the message names
    // the timePeriodPlaceholder resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
