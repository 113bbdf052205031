/*
 * Connects the duty screen layout, whose root is a RelativeLayout, to typed fields. inflate builds
 * R.layout.activity_duty and hands the root to bind. bind requires the schedule button, the
 * progress bar and the info text. It throws a NullPointerException naming the first of them that
 * is missing.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

@SuppressWarnings("ALL")
public final class ActivityDutyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button makeScheduleButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView viewInfo;

  private ActivityDutyBinding(@NonNull RelativeLayout rootView, @NonNull Button makeScheduleButton,
      @NonNull ProgressBar progressBar, @NonNull TextView viewInfo) {
    this.rootView = rootView;
    this.makeScheduleButton = makeScheduleButton;
    this.progressBar = progressBar;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDutyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDutyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view only when asked, so parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_duty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDutyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the ID of the view that was not
    // found. Checks run button, progress bar, then info text.
    missingId: {
      // The snake-case resource ID make_schedule_button fills the camelCase field
      // makeScheduleButton.
      id = R.id.make_schedule_button;
      Button makeScheduleButton = rootView.findViewById(id);
      if (makeScheduleButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewInfo;
      TextView viewInfo = rootView.findViewById(id);
      if (viewInfo == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a layout with a different top element throws
      // ClassCastException here.
      return new ActivityDutyBinding((RelativeLayout) rootView, makeScheduleButton, progressBar,
          viewInfo);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
