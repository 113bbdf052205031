/*
 * Inflates or wraps the item_time_interval layout and keeps typed references to its
 * ConstraintLayout root and its one TextView. Callers either call inflate, which inflates the
 * layout and hands the root to bind, or call bind on a view they already hold; bind looks up the
 * child and throws if it is absent.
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

public final class ItemTimeIntervalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView timeInterval;

  private ItemTimeIntervalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView timeInterval) {
    this.rootView = rootView;
    this.timeInterval = timeInterval;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attaching is left to
    // the next step, so with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_time_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeIntervalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      TextView timeInterval = rootView.findViewById(id = R.id.timeInterval);
      if (timeInterval == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemTimeIntervalBinding((ConstraintLayout) rootView, timeInterval);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
