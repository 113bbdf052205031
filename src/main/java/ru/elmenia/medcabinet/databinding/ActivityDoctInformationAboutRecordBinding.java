/*
 * Wraps the activity_doct_information_about_record layout in an object whose public fields point
 * at its nineteen required views plus a nested toolbar binding. inflate creates the view tree and
 * hands its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * resolves ids one by one in field order and jumps to a shared error path at the first absent id,
 * which throws with that id's resource name. The binding is built only after all twenty lookups
 * pass.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls. Any
 * instance therefore has all of its views resolved.
 */
public final class ActivityDoctInformationAboutRecordBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. Its type is ConstraintLayout because bind casts the
   * root, and that cast throws ClassCastException for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Most fields come in Info and Text pairs for Date, Dep, Filial, Name, Price, Status, Sum and
   * Time. Each member of a pair has its own id and is looked up separately, so either one missing
   * stops the bind.
   */
  @NonNull
  public final TextView doctInformationRecordDateInfo;

  @NonNull
  public final TextView doctInformationRecordDateText;

  @NonNull
  public final TextView doctInformationRecordDepInfo;

  @NonNull
  public final TextView doctInformationRecordDepText;

  @NonNull
  public final TextView doctInformationRecordFilialInfo;

  @NonNull
  public final TextView doctInformationRecordFilialText;

  @NonNull
  public final TextView doctInformationRecordNameInfo;

  @NonNull
  public final TextView doctInformationRecordNameText;

  @NonNull
  public final TextView doctInformationRecordOnlineType;

  @NonNull
  public final Button doctInformationRecordPersonalUserBtn;

  @NonNull
  public final TextView doctInformationRecordPriceInfo;

  @NonNull
  public final TextView doctInformationRecordPriceText;

  @NonNull
  public final TextView doctInformationRecordStatusInfo;

  @NonNull
  public final TextView doctInformationRecordStatusText;

  @NonNull
  public final TextView doctInformationRecordSumInfo;

  @NonNull
  public final TextView doctInformationRecordSumText;

  @NonNull
  public final TextView doctInformationRecordTimeInfo;

  @NonNull
  public final TextView doctInformationRecordTimeText;

  @NonNull
  public final ScrollView scrollView3;

  /**
   * Holds the result of LayoutToolbarBinding.bind on the view found under the toolbarLayout id, so
   * the toolbar's inner views are reached through this nested binding rather than fields here.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  /**
   * Assigns without checks, because bind has already confirmed each argument is non-null.
   * Seventeen parameters are TextViews sitting side by side, so swapping two would still compile
   * but would mix up which field points at which view.
   */
  private ActivityDoctInformationAboutRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView doctInformationRecordDateInfo,
      @NonNull TextView doctInformationRecordDateText,
      @NonNull TextView doctInformationRecordDepInfo,
      @NonNull TextView doctInformationRecordDepText,
      @NonNull TextView doctInformationRecordFilialInfo,
      @NonNull TextView doctInformationRecordFilialText,
      @NonNull TextView doctInformationRecordNameInfo,
      @NonNull TextView doctInformationRecordNameText,
      @NonNull TextView doctInformationRecordOnlineType,
      @NonNull Button doctInformationRecordPersonalUserBtn,
      @NonNull TextView doctInformationRecordPriceInfo,
      @NonNull TextView doctInformationRecordPriceText,
      @NonNull TextView doctInformationRecordStatusInfo,
      @NonNull TextView doctInformationRecordStatusText,
      @NonNull TextView doctInformationRecordSumInfo, @NonNull TextView doctInformationRecordSumText,
      @NonNull TextView doctInformationRecordTimeInfo,
      @NonNull TextView doctInformationRecordTimeText, @NonNull ScrollView scrollView3,
      @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.doctInformationRecordDateInfo = doctInformationRecordDateInfo;
    this.doctInformationRecordDateText = doctInformationRecordDateText;
    this.doctInformationRecordDepInfo = doctInformationRecordDepInfo;
    this.doctInformationRecordDepText = doctInformationRecordDepText;
    this.doctInformationRecordFilialInfo = doctInformationRecordFilialInfo;
    this.doctInformationRecordFilialText = doctInformationRecordFilialText;
    this.doctInformationRecordNameInfo = doctInformationRecordNameInfo;
    this.doctInformationRecordNameText = doctInformationRecordNameText;
    this.doctInformationRecordOnlineType = doctInformationRecordOnlineType;
    this.doctInformationRecordPersonalUserBtn = doctInformationRecordPersonalUserBtn;
    this.doctInformationRecordPriceInfo = doctInformationRecordPriceInfo;
    this.doctInformationRecordPriceText = doctInformationRecordPriceText;
    this.doctInformationRecordStatusInfo = doctInformationRecordStatusInfo;
    this.doctInformationRecordStatusText = doctInformationRecordStatusText;
    this.doctInformationRecordSumInfo = doctInformationRecordSumInfo;
    this.doctInformationRecordSumText = doctInformationRecordSumText;
    this.doctInformationRecordTimeInfo = doctInformationRecordTimeInfo;
    this.doctInformationRecordTimeText = doctInformationRecordTimeText;
    this.scrollView3 = scrollView3;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Gives back the root passed to bind. When it came from inflate, it is attached to a parent only
   * if attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater drops the root's XML layout parameters and nothing is attached;
   * the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityDoctInformationAboutRecordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so that LayoutInflater can create matching layout parameters.
   * attachToRoot stays false so the call returns the layout root itself, and adding to the parent
   * is done by hand. Because of that, attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityDoctInformationAboutRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_doct_information_about_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the root has been added, so a missing view throws while the root is
    // already a child of parent.
    return bind(root);
  }

  /**
   * Works on any inflated tree with a ConstraintLayout root that contains all twenty ids, wherever
   * they are nested, since findViewById searches the whole subtree.
   */
  @NonNull
  public static ActivityDoctInformationAboutRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block straight to the error path below. The only normal
    // exit from the block is the return at its end.
    missingId: {
      id = R.id.doct_information_record_date_info;
      // The generic findViewById result is cast to the declared type on assignment, so a view
      // under this id of an unrelated class throws ClassCastException rather than reaching the
      // missing-view message.
      TextView doctInformationRecordDateInfo = rootView.findViewById(R.id.doct_information_record_date_info);
      if (doctInformationRecordDateInfo == null) {
        break missingId;
      }

      id = R.id.doct_information_record_date_text;
      TextView doctInformationRecordDateText = rootView.findViewById(R.id.doct_information_record_date_text);
      if (doctInformationRecordDateText == null) {
        break missingId;
      }

      id = R.id.doct_information_record_dep_info;
      TextView doctInformationRecordDepInfo = rootView.findViewById(R.id.doct_information_record_dep_info);
      if (doctInformationRecordDepInfo == null) {
        break missingId;
      }

      id = R.id.doct_information_record_dep_text;
      TextView doctInformationRecordDepText = rootView.findViewById(R.id.doct_information_record_dep_text);
      if (doctInformationRecordDepText == null) {
        break missingId;
      }

      id = R.id.doct_information_record_filial_info;
      TextView doctInformationRecordFilialInfo = rootView.findViewById(R.id.doct_information_record_filial_info);
      if (doctInformationRecordFilialInfo == null) {
        break missingId;
      }

      id = R.id.doct_information_record_filial_text;
      TextView doctInformationRecordFilialText = rootView.findViewById(R.id.doct_information_record_filial_text);
      if (doctInformationRecordFilialText == null) {
        break missingId;
      }

      id = R.id.doct_information_record_name_info;
      TextView doctInformationRecordNameInfo = rootView.findViewById(R.id.doct_information_record_name_info);
      if (doctInformationRecordNameInfo == null) {
        break missingId;
      }

      id = R.id.doct_information_record_name_text;
      TextView doctInformationRecordNameText = rootView.findViewById(R.id.doct_information_record_name_text);
      if (doctInformationRecordNameText == null) {
        break missingId;
      }

      id = R.id.doct_information_record_online_type;
      TextView doctInformationRecordOnlineType = rootView.findViewById(R.id.doct_information_record_online_type);
      if (doctInformationRecordOnlineType == null) {
        break missingId;
      }

      id = R.id.doct_information_record_personal_user_btn;
      // Declared as Button, so the view under this id must be a Button or a subclass of it. A
      // plain TextView there would fail at this assignment.
      Button doctInformationRecordPersonalUserBtn = rootView.findViewById(R.id.doct_information_record_personal_user_btn);
      if (doctInformationRecordPersonalUserBtn == null) {
        break missingId;
      }

      id = R.id.doct_information_record_price_info;
      TextView doctInformationRecordPriceInfo = rootView.findViewById(R.id.doct_information_record_price_info);
      if (doctInformationRecordPriceInfo == null) {
        break missingId;
      }

      id = R.id.doct_information_record_price_text;
      TextView doctInformationRecordPriceText = rootView.findViewById(R.id.doct_information_record_price_text);
      if (doctInformationRecordPriceText == null) {
        break missingId;
      }

      id = R.id.doct_information_record_status_info;
      TextView doctInformationRecordStatusInfo = rootView.findViewById(R.id.doct_information_record_status_info);
      if (doctInformationRecordStatusInfo == null) {
        break missingId;
      }

      id = R.id.doct_information_record_status_text;
      TextView doctInformationRecordStatusText = rootView.findViewById(R.id.doct_information_record_status_text);
      if (doctInformationRecordStatusText == null) {
        break missingId;
      }

      id = R.id.doct_information_record_sum_info;
      TextView doctInformationRecordSumInfo = rootView.findViewById(R.id.doct_information_record_sum_info);
      if (doctInformationRecordSumInfo == null) {
        break missingId;
      }

      id = R.id.doct_information_record_sum_text;
      TextView doctInformationRecordSumText = rootView.findViewById(R.id.doct_information_record_sum_text);
      if (doctInformationRecordSumText == null) {
        break missingId;
      }

      id = R.id.doct_information_record_time_info;
      TextView doctInformationRecordTimeInfo = rootView.findViewById(R.id.doct_information_record_time_info);
      if (doctInformationRecordTimeInfo == null) {
        break missingId;
      }

      id = R.id.doct_information_record_time_text;
      TextView doctInformationRecordTimeText = rootView.findViewById(R.id.doct_information_record_time_text);
      if (doctInformationRecordTimeText == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      // Typed as the framework ScrollView, so the layout must place a ScrollView or a subclass
      // under this id.
      ScrollView scrollView3 = rootView.findViewById(R.id.scrollView3);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Only checked for presence here; its inner views are resolved by the nested binding on the
      // next step.
      View toolbarLayout = rootView.findViewById(R.id.toolbarLayout);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind surfaces from this line, after the nineteen other views
      // have already been found.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The root is cast only here, after every lookup has passed, so a missing view is always
      // reported before a wrong root type.
      return new ActivityDoctInformationAboutRecordBinding((ConstraintLayout) rootView,
          doctInformationRecordDateInfo, doctInformationRecordDateText, doctInformationRecordDepInfo,
          doctInformationRecordDepText, doctInformationRecordFilialInfo, doctInformationRecordFilialText,
          doctInformationRecordNameInfo, doctInformationRecordNameText, doctInformationRecordOnlineType,
          doctInformationRecordPersonalUserBtn, doctInformationRecordPriceInfo, doctInformationRecordPriceText,
          doctInformationRecordStatusInfo, doctInformationRecordStatusText, doctInformationRecordSumInfo,
          doctInformationRecordSumText, doctInformationRecordTimeInfo, doctInformationRecordTimeText,
          scrollView3, binding_toolbarLayout);
    }
    // id still holds the id whose lookup failed. For example, if only
    // doct_information_record_name_text is absent, the seven lookups before it succeed, and the
    // name comes back in package:type/entry form ending in id/doct_information_record_name_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The resolved name goes into the message, so the failure identifies which layout entry was
    // absent rather than showing a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
