/*
 * Wraps the list_item_record_header layout, holding its ConstraintLayout root and the headerText
 * text view. Both inflate forms lead to bind, which finds the single child or throws, so an
 * instance always carries a non-null header view.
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

public final class ListItemRecordHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerText;

  private ListItemRecordHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, narrowing ViewBinding's View return.
    return rootView;
  }

  @NonNull
  public static ListItemRecordHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRecordHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root; the parent, if any, only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.list_item_record_header, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRecordHeaderBinding bind(@NonNull View rootView) {
    TextView headerText = (TextView) rootView.findViewById(R.id.headerText);
    if (headerText == null) {
      int id = R.id.headerText;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires the layout's top element to be a ConstraintLayout.
    return new ListItemRecordHeaderBinding((ConstraintLayout) rootView, headerText);
  }
}
