/*
 * Holds typed references to every view in the schedule-record edit screen's layout, so callers
 * reach them as fields instead of searching by ID. One of the two inflate overloads builds the
 * view tree and hands its root to bind, or a caller passes an existing root straight to bind. Bind
 * looks up each required view in a fixed order and stops at the first absent one, throwing an
 * exception that names it. Only when all are present does it call the private constructor, which
 * stores them in final fields. The nested toolbar is wrapped in its own binding object.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ActivityScheduleRecEditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers get the top-level container without
   * a separate field to keep in step with it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView addCalendarContainer;

  @NonNull
  public final ImageView addToCalendarImage;

  @NonNull
  public final TextView addToCalendarText;

  @NonNull
  public final MaterialCardView cardDocuments;

  @NonNull
  public final ImageView cardDocumentsImage;

  @NonNull
  public final TextView cardDocumentsText;

  @NonNull
  public final LinearLayout containerService;

  @NonNull
  public final TextView directionDoctorTitle;

  @NonNull
  public final TextView directionFromTitle;

  @NonNull
  public final TextView directionTypeTitle;

  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * This LinearLayout field is unrelated to the ViewGroup parameter also called parent in the
   * inflate overload; one is a view inside this layout, the other is the container the layout may
   * be added to.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final Button scheduleRecBtnCancel;

  @NonNull
  public final Button scheduleRecBtnComplete;

  @NonNull
  public final Button scheduleRecBtnOnline;

  @NonNull
  public final TextView scheduleRecDate;

  @NonNull
  public final TextView scheduleRecDepartment;

  @NonNull
  public final TextView scheduleRecDoctor;

  @NonNull
  public final TextView scheduleRecFilial;

  @NonNull
  public final TextView scheduleRecInterval;

  @NonNull
  public final LinearLayout scheduleRecServicesContainer;

  @NonNull
  public final ImageView scheduleRecServicesImage;

  /**
   * Only the view reference is held here; no adapter or layout manager is set by this class, so
   * the screen code must supply them before the list shows anything.
   */
  @NonNull
  public final RecyclerView scheduleRecServicesList;

  @NonNull
  public final TextView scheduleRecServicesText;

  @NonNull
  public final TextView scheduleRecStatusTitle;

  @NonNull
  public final TextView scheduleRecStatusValue;

  @NonNull
  public final TextView scheduleRecSumPatientTitle;

  @NonNull
  public final TextView scheduleRecSumPatientValue;

  @NonNull
  public final NestedScrollView scrollView2;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView33;

  /**
   * Holds a binding object rather than a view; its root is the view found under the toolbarLayout
   * ID, and its own child views are reached through that object's fields.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  /**
   * Private, so bind is the only path that creates instances, and every argument has already
   * passed bind's null checks; the argument order must match the call in bind exactly, since many
   * arguments share a type and a swap would still compile.
   */
  private ActivityScheduleRecEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView addCalendarContainer, @NonNull ImageView addToCalendarImage,
      @NonNull TextView addToCalendarText, @NonNull MaterialCardView cardDocuments,
      @NonNull ImageView cardDocumentsImage, @NonNull TextView cardDocumentsText,
      @NonNull LinearLayout containerService, @NonNull TextView directionDoctorTitle,
      @NonNull TextView directionFromTitle, @NonNull TextView directionTypeTitle,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout parent,
      @NonNull Button scheduleRecBtnCancel, @NonNull Button scheduleRecBtnComplete,
      @NonNull Button scheduleRecBtnOnline, @NonNull TextView scheduleRecDate,
      @NonNull TextView scheduleRecDepartment, @NonNull TextView scheduleRecDoctor,
      @NonNull TextView scheduleRecFilial, @NonNull TextView scheduleRecInterval,
      @NonNull LinearLayout scheduleRecServicesContainer,
      @NonNull ImageView scheduleRecServicesImage, @NonNull RecyclerView scheduleRecServicesList,
      @NonNull TextView scheduleRecServicesText, @NonNull TextView scheduleRecStatusTitle,
      @NonNull TextView scheduleRecStatusValue, @NonNull TextView scheduleRecSumPatientTitle,
      @NonNull TextView scheduleRecSumPatientValue, @NonNull NestedScrollView scrollView2,
      @NonNull TextView textView19, @NonNull TextView textView26, @NonNull TextView textView33,
      @NonNull LayoutToolbarBinding toolbarLayout) {
    // Plain assignments with no copying or validation; the binding holds live references to the
    // views, so changes made through these fields show on screen directly.
    this.rootView = rootView;
    this.addCalendarContainer = addCalendarContainer;
    this.addToCalendarImage = addToCalendarImage;
    this.addToCalendarText = addToCalendarText;
    this.cardDocuments = cardDocuments;
    this.cardDocumentsImage = cardDocumentsImage;
    this.cardDocumentsText = cardDocumentsText;
    this.containerService = containerService;
    this.directionDoctorTitle = directionDoctorTitle;
    this.directionFromTitle = directionFromTitle;
    this.directionTypeTitle = directionTypeTitle;
    this.linearLayout5 = linearLayout5;
    this.parent = parent;
    this.scheduleRecBtnCancel = scheduleRecBtnCancel;
    this.scheduleRecBtnComplete = scheduleRecBtnComplete;
    this.scheduleRecBtnOnline = scheduleRecBtnOnline;
    this.scheduleRecDate = scheduleRecDate;
    this.scheduleRecDepartment = scheduleRecDepartment;
    this.scheduleRecDoctor = scheduleRecDoctor;
    this.scheduleRecFilial = scheduleRecFilial;
    this.scheduleRecInterval = scheduleRecInterval;
    this.scheduleRecServicesContainer = scheduleRecServicesContainer;
    this.scheduleRecServicesImage = scheduleRecServicesImage;
    this.scheduleRecServicesList = scheduleRecServicesList;
    this.scheduleRecServicesText = scheduleRecServicesText;
    this.scheduleRecStatusTitle = scheduleRecStatusTitle;
    this.scheduleRecStatusValue = scheduleRecStatusValue;
    this.scheduleRecSumPatientTitle = scheduleRecSumPatientTitle;
    this.scheduleRecSumPatientValue = scheduleRecSumPatientValue;
    this.scrollView2 = scrollView2;
    this.textView19 = textView19;
    this.textView26 = textView26;
    this.textView33 = textView33;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed narrowly so callers can pass it to
   * setContentView or use constraint features without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for the usual activity case: no parent and no attaching, so the caller is
   * expected to install the root itself, for example through setContentView with getRoot.
   */
  @NonNull
  public static ActivityScheduleRecEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root; with a null parent and true, the call throws NullPointerException after inflation has
   * already happened.
   */
  @NonNull
  public static ActivityScheduleRecEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching is requested; supplying parent still
    // lets the inflater build layout params for the root from the parent, while the explicit
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_schedule_rec_edit, parent, false);
    // Attaching happens before bind, so a layout that is missing a required view still ends up
    // inside the parent before the exception from bind is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookup is delegated to bind, so the inflated and the externally supplied paths
    // share the same checks and the same failure message.
    return bind(root);
  }

  /**
   * Expects rootView to be the ConstraintLayout at the top of this layout; any other view type
   * fails the cast in the constructor call with ClassCastException even if every child is found.
   */
  @NonNull
  public static ActivityScheduleRecEditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it; the
    // success path leaves only by the return, so reaching the code after the block always means a
    // view was missing.
    missingId: {
      // Assigning id before each lookup is what makes the error name correct: if
      // addCalendarContainer is found but addToCalendarImage is not, id still holds the
      // addToCalendarImage ID when the break happens, and that is the name reported.
      id = ru.elmenia.mydoctor32.R.id.addCalendarContainer;
      MaterialCardView addCalendarContainer = rootView.findViewById(id);
      if (addCalendarContainer == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.addToCalendarImage;
      ImageView addToCalendarImage = rootView.findViewById(id);
      if (addToCalendarImage == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.addToCalendarText;
      TextView addToCalendarText = rootView.findViewById(id);
      if (addToCalendarText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.cardDocuments;
      MaterialCardView cardDocuments = rootView.findViewById(id);
      if (cardDocuments == null) {
        break missingId;
      }

      // The IDs here come from two different R classes; whichever class supplies a given ID, it
      // must match the ID the layout assigns to that view, or the lookup returns null and bind
      // fails at this step.
      id = R.id.cardDocumentsImage;
      ImageView cardDocumentsImage = rootView.findViewById(id);
      if (cardDocumentsImage == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.cardDocumentsText;
      TextView cardDocumentsText = rootView.findViewById(id);
      if (cardDocumentsText == null) {
        break missingId;
      }

      id = R.id.containerService;
      LinearLayout containerService = rootView.findViewById(id);
      if (containerService == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.directionDoctorTitle;
      TextView directionDoctorTitle = rootView.findViewById(id);
      if (directionDoctorTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.directionFromTitle;
      TextView directionFromTitle = rootView.findViewById(id);
      if (directionFromTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.directionTypeTitle;
      TextView directionTypeTitle = rootView.findViewById(id);
      if (directionTypeTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = rootView.findViewById(id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.parent;
      // findViewById searches the root and all its descendants, so a view with this ID anywhere in
      // the tree satisfies the check, not only a direct child of the root.
      LinearLayout parent = rootView.findViewById(id);
      if (parent == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecBtnCancel;
      Button scheduleRecBtnCancel = rootView.findViewById(id);
      if (scheduleRecBtnCancel == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecBtnComplete;
      Button scheduleRecBtnComplete = rootView.findViewById(id);
      if (scheduleRecBtnComplete == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecBtnOnline;
      Button scheduleRecBtnOnline = rootView.findViewById(id);
      if (scheduleRecBtnOnline == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecDate;
      TextView scheduleRecDate = rootView.findViewById(id);
      if (scheduleRecDate == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecDepartment;
      TextView scheduleRecDepartment = rootView.findViewById(id);
      if (scheduleRecDepartment == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecDoctor;
      TextView scheduleRecDoctor = rootView.findViewById(id);
      if (scheduleRecDoctor == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecFilial;
      TextView scheduleRecFilial = rootView.findViewById(id);
      if (scheduleRecFilial == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecInterval;
      TextView scheduleRecInterval = rootView.findViewById(id);
      if (scheduleRecInterval == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecServicesContainer;
      LinearLayout scheduleRecServicesContainer = rootView.findViewById(id);
      if (scheduleRecServicesContainer == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecServicesImage;
      ImageView scheduleRecServicesImage = rootView.findViewById(id);
      if (scheduleRecServicesImage == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecServicesList;
      RecyclerView scheduleRecServicesList = rootView.findViewById(id);
      if (scheduleRecServicesList == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecServicesText;
      TextView scheduleRecServicesText = rootView.findViewById(id);
      if (scheduleRecServicesText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecStatusTitle;
      TextView scheduleRecStatusTitle = rootView.findViewById(id);
      if (scheduleRecStatusTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecStatusValue;
      TextView scheduleRecStatusValue = rootView.findViewById(id);
      if (scheduleRecStatusValue == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecSumPatientTitle;
      TextView scheduleRecSumPatientTitle = rootView.findViewById(id);
      if (scheduleRecSumPatientTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.scheduleRecSumPatientValue;
      TextView scheduleRecSumPatientValue = rootView.findViewById(id);
      if (scheduleRecSumPatientValue == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      NestedScrollView scrollView2 = rootView.findViewById(id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = rootView.findViewById(id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = rootView.findViewById(id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = rootView.findViewById(id);
      if (textView33 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      // Looked up as a plain View because the toolbar is an included layout, whose root carries
      // this ID; the type of that root is checked inside LayoutToolbarBinding.bind rather than
      // here.
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, and any required view missing inside the toolbar
      // makes that call throw its own exception, which propagates out of this bind unchanged.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // Reached only when every lookup above succeeded, so each constructor argument is non-null,
      // matching the NonNull fields.
      return new ActivityScheduleRecEditBinding((ConstraintLayout) rootView, addCalendarContainer,
          addToCalendarImage, addToCalendarText, cardDocuments, cardDocumentsImage,
          cardDocumentsText, containerService, directionDoctorTitle, directionFromTitle,
          directionTypeTitle, linearLayout5, parent, scheduleRecBtnCancel, scheduleRecBtnComplete,
          scheduleRecBtnOnline, scheduleRecDate, scheduleRecDepartment, scheduleRecDoctor,
          scheduleRecFilial, scheduleRecInterval, scheduleRecServicesContainer,
          scheduleRecServicesImage, scheduleRecServicesList, scheduleRecServicesText,
          scheduleRecStatusTitle, scheduleRecStatusValue, scheduleRecSumPatientTitle,
          scheduleRecSumPatientValue, scrollView2, textView19, textView26, textView33,
          binding_toolbarLayout);
    }
    // id holds the ID of the first missing view; getResourceName turns it into a full name of the
    // form package:id/entry, for example ending in id/scheduleRecDate, and throws
    // Resources.NotFoundException instead if the ID is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so a caller never gets a binding
    // with an empty field; the message names only the first missing view, and others further down
    // the order go unreported until that one is fixed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
