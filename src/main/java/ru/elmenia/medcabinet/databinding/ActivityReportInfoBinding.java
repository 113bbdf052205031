/*
 * Binds the report details layout, with its start and end date cards, hints and order button, to
 * typed final fields. Both inflate overloads inflate the layout without attaching, optionally add
 * it to a parent, then delegate to bind. bind checks each required id in order and either builds
 * the instance or throws, naming the first absent view. The root itself doubles as the scrollView4
 * field, and the included toolbar is wrapped in a LayoutToolbarBinding.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityReportInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSelectDateEnd;

  @NonNull
  public final CardView cardSelectDateStart;

  @NonNull
  public final ImageView iconEndCalendar;

  @NonNull
  public final ImageView iconStartCalendar;

  @NonNull
  public final TextView reportBtnOrder;

  @NonNull
  public final TextView reportDescription;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final TextView reportTitleDateEnd;

  @NonNull
  public final TextView reportTitleDateStart;

  /**
   * Same object as rootView: bind assigns the root itself here instead of looking it up, so both
   * fields refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout scrollView4;

  @NonNull
  public final TextView textEndDate;

  @NonNull
  public final TextView textHintEndCalendar;

  @NonNull
  public final TextView textHintStartCalendar;

  @NonNull
  public final TextView textStartDate;

  /**
   * Nested binding for the included toolbar layout. Its children are resolved by
   * LayoutToolbarBinding.bind, not by this class.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityReportInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardSelectDateEnd, @NonNull CardView cardSelectDateStart,
      @NonNull ImageView iconEndCalendar, @NonNull ImageView iconStartCalendar,
      @NonNull TextView reportBtnOrder, @NonNull TextView reportDescription,
      @NonNull TextView reportTitle, @NonNull TextView reportTitleDateEnd,
      @NonNull TextView reportTitleDateStart, @NonNull ConstraintLayout scrollView4,
      @NonNull TextView textEndDate, @NonNull TextView textHintEndCalendar,
      @NonNull TextView textHintStartCalendar, @NonNull TextView textStartDate,
      @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.cardSelectDateEnd = cardSelectDateEnd;
    this.cardSelectDateStart = cardSelectDateStart;
    this.iconEndCalendar = iconEndCalendar;
    this.iconStartCalendar = iconStartCalendar;
    this.reportBtnOrder = reportBtnOrder;
    this.reportDescription = reportDescription;
    this.reportTitle = reportTitle;
    this.reportTitleDateEnd = reportTitleDateEnd;
    this.reportTitleDateStart = reportTitleDateStart;
    this.scrollView4 = scrollView4;
    this.textEndDate = textEndDate;
    this.textHintEndCalendar = textHintEndCalendar;
    this.textHintStartCalendar = textHintStartCalendar;
    this.textStartDate = textStartDate;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is neither attached nor given parent-derived layout params.
   */
  @NonNull
  public static ActivityReportInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since it is used only on that path.
   */
  @NonNull
  public static ActivityReportInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. parent only informs layout params, and the add
    // happens explicitly below so that bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.activity_report_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any add, so a missing view throws after the root is already in parent.
    return bind(root);
  }

  /**
   * rootView must be this layout's root: lookups search its subtree, and the root is cast to
   * ConstraintLayout.
   */
  @NonNull
  public static ActivityReportInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.cardSelectDateEnd;
      CardView cardSelectDateEnd = rootView.findViewById(id);
      if (cardSelectDateEnd == null) {
        break missingId;
      }

      id = R.id.cardSelectDateStart;
      CardView cardSelectDateStart = rootView.findViewById(id);
      if (cardSelectDateStart == null) {
        break missingId;
      }

      id = R.id.iconEndCalendar;
      ImageView iconEndCalendar = rootView.findViewById(id);
      if (iconEndCalendar == null) {
        break missingId;
      }

      id = R.id.iconStartCalendar;
      ImageView iconStartCalendar = rootView.findViewById(id);
      if (iconStartCalendar == null) {
        break missingId;
      }

      id = R.id.reportBtnOrder;
      TextView reportBtnOrder = rootView.findViewById(id);
      if (reportBtnOrder == null) {
        break missingId;
      }

      id = R.id.reportDescription;
      TextView reportDescription = rootView.findViewById(id);
      if (reportDescription == null) {
        break missingId;
      }

      id = R.id.reportTitle;
      TextView reportTitle = rootView.findViewById(id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.reportTitleDateEnd;
      TextView reportTitleDateEnd = rootView.findViewById(id);
      if (reportTitleDateEnd == null) {
        break missingId;
      }

      id = R.id.reportTitleDateStart;
      TextView reportTitleDateStart = rootView.findViewById(id);
      if (reportTitleDateStart == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so there is no id update or break for it. The
      // cast runs before the remaining lookups, so a root that is not a ConstraintLayout fails
      // with ClassCastException even if later views are also missing.
      ConstraintLayout scrollView4 = (ConstraintLayout) rootView;

      id = R.id.textEndDate;
      TextView textEndDate = rootView.findViewById(id);
      if (textEndDate == null) {
        break missingId;
      }

      id = R.id.textHintEndCalendar;
      TextView textHintEndCalendar = rootView.findViewById(id);
      if (textHintEndCalendar == null) {
        break missingId;
      }

      id = R.id.textHintStartCalendar;
      TextView textHintStartCalendar = rootView.findViewById(id);
      if (textHintStartCalendar == null) {
        break missingId;
      }

      id = R.id.textStartDate;
      TextView textStartDate = rootView.findViewById(id);
      if (textStartDate == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Only the include's presence is checked here, as a plain View. The nested bind handles
      // whatever it contains.
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // Reached only after every lookup succeeded. scrollView4 and the first argument are the same
      // root.
      return new ActivityReportInfoBinding((ConstraintLayout) rootView, cardSelectDateEnd,
          cardSelectDateStart, iconEndCalendar, iconStartCalendar, reportBtnOrder,
          reportDescription, reportTitle, reportTitleDateEnd, reportTitleDateStart, scrollView4,
          textEndDate, textHintEndCalendar, textHintStartCalendar, textStartDate,
          binding_toolbarLayout);
    }
    // Converts the id left by the failed step into its package:type/entry name. A missing
    // textEndDate, for example, produces a message ending in id/textEndDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
