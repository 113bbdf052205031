/*
 * Binds a row from view_select_period: a ConstraintLayout root with the ImageView period_clear and
 * the TextViews period_date_text and textView38. inflate creates the view and passes it to bind.
 * bind resolves the three ids in that order and constructs the binding only when all are found.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ViewSelectPeriodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only exposes these views; it attaches no click listener to periodClear and sets no
   * text.
   */
  @NonNull
  public final ImageView periodClear;

  @NonNull
  public final TextView periodDateText;

  @NonNull
  public final TextView textView38;

  private ViewSelectPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView periodClear, @NonNull TextView periodDateText,
      @NonNull TextView textView38) {
    this.rootView = rootView;
    this.periodClear = periodClear;
    this.periodDateText = periodDateText;
    this.textView38 = textView38;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching but still lets a non-null parent create layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_select_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectPeriodBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.period_clear;
      ImageView periodClear = rootView.findViewById(id);
      if (periodClear == null) {
        break missingId;
      }

      id = R.id.period_date_text;
      TextView periodDateText = rootView.findViewById(id);
      if (periodDateText == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = rootView.findViewById(id);
      if (textView38 == null) {
        break missingId;
      }

      // The root cast happens after the three lookups, so a missing child is reported before a
      // wrong root type.
      return new ViewSelectPeriodBinding((ConstraintLayout) rootView, periodClear, periodDateText,
          textView38);
    }
    // Example: period_clear and period_date_text found but textView38 absent leaves id at
    // R.id.textView38 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
