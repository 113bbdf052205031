/*
 * Gives typed access to the views of activity_doct_schedule_new: two RecyclerViews, a Button,
 * labels, two images, a scroll container and an included toolbar. inflate builds the tree and
 * forwards its root to bind. bind checks each id in order and either builds the binding or throws
 * naming the first absent id. Fields are final and assigned once, so the object is a fixed map
 * from names to views for the lifetime of the inflated layout.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * A successfully built instance guarantees all twelve view fields and the nested toolbar binding
 * are non-null.
 */
public final class ActivityDoctScheduleNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView doctScheduleNewChooseOptions;

  @NonNull
  public final TextView doctScheduleNewChooseTime;

  @NonNull
  public final TextView doctScheduleNewChosenOptionsList;

  @NonNull
  public final TextView doctScheduleNewDate;

  /**
   * A RecyclerView that is held, not configured; adapters and layout managers are set elsewhere.
   */
  @NonNull
  public final RecyclerView doctScheduleNewDateRecycler;

  @NonNull
  public final ImageView doctScheduleNewLeftTip;

  @NonNull
  public final ImageView doctScheduleNewRightTip;

  @NonNull
  public final RecyclerView doctScheduleNewTimeRecycler;

  @NonNull
  public final TextView emptyTimeInterval;

  /**
   * Nested binding whose field name differs from the layout id, which is
   * schedule_redirect_toolbar; the id and the lookup in bind must change together.
   */
  @NonNull
  public final LayoutToolbarBinding scheduleRedirectToolbar;

  /**
   * The layout must give this id to a NestedScrollView; a plain ScrollView would make the typed
   * lookup in bind throw ClassCastException.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Called only from bind, after every argument has been checked for null.
   */
  private ActivityDoctScheduleNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull TextView doctScheduleNewChooseOptions,
      @NonNull TextView doctScheduleNewChooseTime,
      @NonNull TextView doctScheduleNewChosenOptionsList, @NonNull TextView doctScheduleNewDate,
      @NonNull RecyclerView doctScheduleNewDateRecycler, @NonNull ImageView doctScheduleNewLeftTip,
      @NonNull ImageView doctScheduleNewRightTip,
      @NonNull RecyclerView doctScheduleNewTimeRecycler, @NonNull TextView emptyTimeInterval,
      @NonNull LayoutToolbarBinding scheduleRedirectToolbar, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.doctScheduleNewChooseOptions = doctScheduleNewChooseOptions;
    this.doctScheduleNewChooseTime = doctScheduleNewChooseTime;
    this.doctScheduleNewChosenOptionsList = doctScheduleNewChosenOptionsList;
    this.doctScheduleNewDate = doctScheduleNewDate;
    this.doctScheduleNewDateRecycler = doctScheduleNewDateRecycler;
    this.doctScheduleNewLeftTip = doctScheduleNewLeftTip;
    this.doctScheduleNewRightTip = doctScheduleNewRightTip;
    this.doctScheduleNewTimeRecycler = doctScheduleNewTimeRecycler;
    this.emptyTimeInterval = emptyTimeInterval;
    this.scheduleRedirectToolbar = scheduleRedirectToolbar;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctScheduleNewBinding inflate(@NonNull LayoutInflater inflater) {
    // The resulting root has no parent, and the caller attaches it, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctScheduleNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root; parent, when given, still
    // provides layout params.
    View root = inflater.inflate(R.layout.activity_doct_schedule_new, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctScheduleNewBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the resource name in the exception refers to the view that was
    // not found.
    int id;
    // A break from any check below skips the constructor; lookups after the failing one never run.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.doctScheduleNewChooseOptions;
      TextView doctScheduleNewChooseOptions = rootView.findViewById(id);
      if (doctScheduleNewChooseOptions == null) {
        break missingId;
      }

      id = R.id.doctScheduleNewChooseTime;
      TextView doctScheduleNewChooseTime = rootView.findViewById(id);
      if (doctScheduleNewChooseTime == null) {
        break missingId;
      }

      id = R.id.doctScheduleNewChosenOptionsList;
      TextView doctScheduleNewChosenOptionsList = rootView.findViewById(id);
      if (doctScheduleNewChosenOptionsList == null) {
        break missingId;
      }

      id = R.id.doctScheduleNewDate;
      TextView doctScheduleNewDate = rootView.findViewById(id);
      if (doctScheduleNewDate == null) {
        break missingId;
      }

      id = R.id.doctScheduleNewDateRecycler;
      RecyclerView doctScheduleNewDateRecycler = rootView.findViewById(id);
      if (doctScheduleNewDateRecycler == null) {
        break missingId;
      }

      id = R.id.doctScheduleNewLeftTip;
      ImageView doctScheduleNewLeftTip = rootView.findViewById(id);
      if (doctScheduleNewLeftTip == null) {
        break missingId;
      }

      id = R.id.doctScheduleNewRightTip;
      ImageView doctScheduleNewRightTip = rootView.findViewById(id);
      if (doctScheduleNewRightTip == null) {
        break missingId;
      }

      id = R.id.doctScheduleNewTimeRecycler;
      RecyclerView doctScheduleNewTimeRecycler = rootView.findViewById(id);
      if (doctScheduleNewTimeRecycler == null) {
        break missingId;
      }

      id = R.id.emptyTimeInterval;
      TextView emptyTimeInterval = rootView.findViewById(id);
      if (emptyTimeInterval == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_toolbar;
      // The snake_case id here is the layout's id for the toolbar; the camelCase name is only the
      // local variable.
      View scheduleRedirectToolbar = rootView.findViewById(id);
      if (scheduleRedirectToolbar == null) {
        break missingId;
      }
      // Only built once the toolbar view is known to exist; LayoutToolbarBinding.bind searches
      // within that view alone.
      LayoutToolbarBinding binding_scheduleRedirectToolbar = LayoutToolbarBinding.bind(scheduleRedirectToolbar);

      // Checked after the toolbar, so a layout missing both reports schedule_redirect_toolbar.
      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ActivityDoctScheduleNewBinding((ConstraintLayout) rootView, continueButton,
          doctScheduleNewChooseOptions, doctScheduleNewChooseTime,
          doctScheduleNewChosenOptionsList, doctScheduleNewDate, doctScheduleNewDateRecycler,
          doctScheduleNewLeftTip, doctScheduleNewRightTip, doctScheduleNewTimeRecycler,
          emptyTimeInterval, binding_scheduleRedirectToolbar, scrollView);
    }
    // Example: if emptyTimeInterval is absent, id is R.id.emptyTimeInterval and its full resource
    // name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
