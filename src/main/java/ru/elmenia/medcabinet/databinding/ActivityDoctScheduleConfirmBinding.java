/*
 * Binds the activity_doct_schedule_confirm layout: sixteen views plus an included toolbar, exposed
 * as final fields. inflate creates the view tree and hands its root to bind. bind resolves every
 * id in declaration order and stops at the first one that is absent, throwing with that id's
 * resource name. The two MaterialButton fields are the only clickable controls held here; the rest
 * are TextViews. The included toolbar is reached through its own nested binding.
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

import com.google.android.material.button.MaterialButton;

import ru.elmenia.medcabinet.R;

/**
 * An instance exists only when every lookup in bind succeeded, so none of its fields needs a null
 * check.
 */
public final class ActivityDoctScheduleConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so the layout element with this id must be a MaterialButton or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton confirmCancel;

  @NonNull
  public final TextView confirmDate;

  @NonNull
  public final TextView confirmDateName;

  @NonNull
  public final TextView confirmDoctor;

  @NonNull
  public final TextView confirmDoctorName;

  @NonNull
  public final TextView confirmFilial;

  @NonNull
  public final TextView confirmFilialName;

  @NonNull
  public final TextView confirmOptions;

  @NonNull
  public final TextView confirmOptionsList;

  @NonNull
  public final TextView confirmPatient;

  @NonNull
  public final TextView confirmPatientName;

  @NonNull
  public final MaterialButton confirmSchedule;

  @NonNull
  public final TextView confirmTime;

  @NonNull
  public final TextView confirmTimeInterval;

  @NonNull
  public final TextView confirmTotalSum;

  @NonNull
  public final TextView confirmTotalSumValue;

  /**
   * Holds a binding, not a view; the toolbar's inner views are resolved by
   * LayoutToolbarBinding.bind.
   */
  @NonNull
  public final LayoutToolbarBinding doctScheduleConfirmToolbar;

  /**
   * Reachable only through bind; the argument order must match the call at the end of bind
   * exactly, since many parameters share the TextView type and a swap would still compile.
   */
  private ActivityDoctScheduleConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmCancel, @NonNull TextView confirmDate,
      @NonNull TextView confirmDateName, @NonNull TextView confirmDoctor,
      @NonNull TextView confirmDoctorName, @NonNull TextView confirmFilial,
      @NonNull TextView confirmFilialName, @NonNull TextView confirmOptions,
      @NonNull TextView confirmOptionsList, @NonNull TextView confirmPatient,
      @NonNull TextView confirmPatientName, @NonNull MaterialButton confirmSchedule,
      @NonNull TextView confirmTime, @NonNull TextView confirmTimeInterval,
      @NonNull TextView confirmTotalSum, @NonNull TextView confirmTotalSumValue,
      @NonNull LayoutToolbarBinding doctScheduleConfirmToolbar) {
    this.rootView = rootView;
    this.confirmCancel = confirmCancel;
    this.confirmDate = confirmDate;
    this.confirmDateName = confirmDateName;
    this.confirmDoctor = confirmDoctor;
    this.confirmDoctorName = confirmDoctorName;
    this.confirmFilial = confirmFilial;
    this.confirmFilialName = confirmFilialName;
    this.confirmOptions = confirmOptions;
    this.confirmOptionsList = confirmOptionsList;
    this.confirmPatient = confirmPatient;
    this.confirmPatientName = confirmPatientName;
    this.confirmSchedule = confirmSchedule;
    this.confirmTime = confirmTime;
    this.confirmTimeInterval = confirmTimeInterval;
    this.confirmTotalSum = confirmTotalSum;
    this.confirmTotalSumValue = confirmTotalSumValue;
    this.doctScheduleConfirmToolbar = doctScheduleConfirmToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctScheduleConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctScheduleConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root; attaching is done
    // separately below when requested.
    View root = inflater.inflate(R.layout.activity_doct_schedule_confirm, parent, false);
    // A null parent combined with attachToParent true reaches parent.addView with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctScheduleConfirmBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the catch-all after the block can report exactly which id
    // failed.
    int id;
    missingId: {
      id = R.id.confirmCancel;
      // findViewById casts to the declared local type, so a view of another type under this id
      // throws ClassCastException instead of breaking out.
      MaterialButton confirmCancel = rootView.findViewById(id);
      if (confirmCancel == null) {
        break missingId;
      }

      id = R.id.confirmDate;
      TextView confirmDate = rootView.findViewById(id);
      if (confirmDate == null) {
        break missingId;
      }

      id = R.id.confirmDateName;
      TextView confirmDateName = rootView.findViewById(id);
      if (confirmDateName == null) {
        break missingId;
      }

      id = R.id.confirmDoctor;
      TextView confirmDoctor = rootView.findViewById(id);
      if (confirmDoctor == null) {
        break missingId;
      }

      id = R.id.confirmDoctorName;
      TextView confirmDoctorName = rootView.findViewById(id);
      if (confirmDoctorName == null) {
        break missingId;
      }

      id = R.id.confirmFilial;
      TextView confirmFilial = rootView.findViewById(id);
      if (confirmFilial == null) {
        break missingId;
      }

      id = R.id.confirmFilialName;
      TextView confirmFilialName = rootView.findViewById(id);
      if (confirmFilialName == null) {
        break missingId;
      }

      id = R.id.confirmOptions;
      TextView confirmOptions = rootView.findViewById(id);
      if (confirmOptions == null) {
        break missingId;
      }

      id = R.id.confirmOptionsList;
      TextView confirmOptionsList = rootView.findViewById(id);
      if (confirmOptionsList == null) {
        break missingId;
      }

      id = R.id.confirmPatient;
      TextView confirmPatient = rootView.findViewById(id);
      if (confirmPatient == null) {
        break missingId;
      }

      id = R.id.confirmPatientName;
      TextView confirmPatientName = rootView.findViewById(id);
      if (confirmPatientName == null) {
        break missingId;
      }

      // The second button; when both buttons are missing, only confirmCancel is reported because
      // it is checked first.
      id = R.id.confirmSchedule;
      MaterialButton confirmSchedule = rootView.findViewById(id);
      if (confirmSchedule == null) {
        break missingId;
      }

      id = R.id.confirmTime;
      TextView confirmTime = rootView.findViewById(id);
      if (confirmTime == null) {
        break missingId;
      }

      id = R.id.confirmTimeInterval;
      TextView confirmTimeInterval = rootView.findViewById(id);
      if (confirmTimeInterval == null) {
        break missingId;
      }

      id = R.id.confirmTotalSum;
      TextView confirmTotalSum = rootView.findViewById(id);
      if (confirmTotalSum == null) {
        break missingId;
      }

      id = R.id.confirmTotalSumValue;
      TextView confirmTotalSumValue = rootView.findViewById(id);
      if (confirmTotalSumValue == null) {
        break missingId;
      }

      id = R.id.doctScheduleConfirmToolbar;
      // Only null-checked here; LayoutToolbarBinding.bind receives this view and does its own
      // lookups inside it.
      View doctScheduleConfirmToolbar = rootView.findViewById(id);
      if (doctScheduleConfirmToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_doctScheduleConfirmToolbar = LayoutToolbarBinding.bind(doctScheduleConfirmToolbar);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityDoctScheduleConfirmBinding((ConstraintLayout) rootView, confirmCancel,
          confirmDate, confirmDateName, confirmDoctor, confirmDoctorName, confirmFilial,
          confirmFilialName, confirmOptions, confirmOptionsList, confirmPatient, confirmPatientName,
          confirmSchedule, confirmTime, confirmTimeInterval, confirmTotalSum, confirmTotalSumValue,
          binding_doctScheduleConfirmToolbar);
    }
    // Runs only after a break; for example, a missing confirmTotalSum leaves id at
    // R.id.confirmTotalSum, and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
