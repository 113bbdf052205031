/*
 * Binds the doctor-schedule list screen. inflate builds the tree from
 * activity_schedule_doctor_list, then bind walks it to find ten required children by ID and fails
 * fast, naming the first absent one. The resulting object keeps the ConstraintLayout root plus one
 * final field per child: two RecyclerViews, three ImageViews, four TextViews and a
 * BottomNavigationView. A screen can therefore hold one instance and read its views directly
 * instead of calling findViewById again. Only navigation is resolved through a different R class
 * than the rest.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.elmenia.medcabinet.R;

/**
 * A view binding class for the layout resource file: "res/layout/activity_schedule_doctor_list.xml".
 *
 * <p>To get an instance of this class, call the static inflate() or bind()
 * method.</p>
 */
public final class ActivityScheduleDoctorListBinding implements ViewBinding {
  /**
   * Root of the inflated tree, handed out by getRoot. Unlike the reset-PIN binding, no public
   * field refers to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView doctScheduleAppointments;

  @NonNull
  public final ImageView doctScheduleBack;

  @NonNull
  public final TextView doctScheduleDate;

  @NonNull
  public final RecyclerView doctScheduleDates;

  @NonNull
  public final ImageView doctScheduleLeftTip;

  @NonNull
  public final TextView doctScheduleListPlaceholder;

  @NonNull
  public final TextView doctScheduleListPlaceholderAppointments;

  @NonNull
  public final ImageView doctScheduleRightTip;

  @NonNull
  public final BottomNavigationView navigation;

  /**
   * Keeps the layout's own ID as its name and is found through R.id.textView29.
   */
  @NonNull
  public final TextView textView29;

  /**
   * Private; bind calls it only after all ten lookups returned non-null, so no field is ever null.
   */
  private ActivityScheduleDoctorListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView doctScheduleAppointments, @NonNull ImageView doctScheduleBack,
      @NonNull TextView doctScheduleDate, @NonNull RecyclerView doctScheduleDates,
      @NonNull ImageView doctScheduleLeftTip, @NonNull TextView doctScheduleListPlaceholder,
      @NonNull TextView doctScheduleListPlaceholderAppointments,
      @NonNull ImageView doctScheduleRightTip, @NonNull BottomNavigationView navigation,
      @NonNull TextView textView29) {
    this.rootView = rootView;
    this.doctScheduleAppointments = doctScheduleAppointments;
    this.doctScheduleBack = doctScheduleBack;
    this.doctScheduleDate = doctScheduleDate;
    this.doctScheduleDates = doctScheduleDates;
    this.doctScheduleLeftTip = doctScheduleLeftTip;
    this.doctScheduleListPlaceholder = doctScheduleListPlaceholder;
    this.doctScheduleListPlaceholderAppointments = doctScheduleListPlaceholderAppointments;
    this.doctScheduleRightTip = doctScheduleRightTip;
    this.navigation = navigation;
    this.textView29 = textView29;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleDoctorListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are taken from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleDoctorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs.
    // Attaching is done separately and dereferences parent, so passing attachToParent true with a
    // null parent throws.
    View root = inflater.inflate(R.layout.activity_schedule_doctor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleDoctorListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the ID whose lookup
    // failed.
    int id;
    missingId: {
      // Lookups run in a fixed order and the first null ends the block. Views later in the order
      // go unchecked, so the error names one missing view even when several are absent.
      id = R.id.doctScheduleAppointments;
      RecyclerView doctScheduleAppointments = rootView.findViewById(id);
      if (doctScheduleAppointments == null) {
        break missingId;
      }

      id = R.id.doctScheduleBack;
      ImageView doctScheduleBack = rootView.findViewById(id);
      if (doctScheduleBack == null) {
        break missingId;
      }

      id = R.id.doctScheduleDate;
      TextView doctScheduleDate = rootView.findViewById(id);
      if (doctScheduleDate == null) {
        break missingId;
      }

      id = R.id.doctScheduleDates;
      RecyclerView doctScheduleDates = rootView.findViewById(id);
      if (doctScheduleDates == null) {
        break missingId;
      }

      id = R.id.doctScheduleLeftTip;
      ImageView doctScheduleLeftTip = rootView.findViewById(id);
      if (doctScheduleLeftTip == null) {
        break missingId;
      }

      id = R.id.doctScheduleListPlaceholder;
      TextView doctScheduleListPlaceholder = rootView.findViewById(id);
      if (doctScheduleListPlaceholder == null) {
        break missingId;
      }

      id = R.id.doctScheduleListPlaceholderAppointments;
      TextView doctScheduleListPlaceholderAppointments = rootView.findViewById(id);
      if (doctScheduleListPlaceholderAppointments == null) {
        break missingId;
      }

      id = R.id.doctScheduleRightTip;
      ImageView doctScheduleRightTip = rootView.findViewById(id);
      if (doctScheduleRightTip == null) {
        break missingId;
      }

      // navigation is resolved through ru.elmenia.mydoctor32.R while the other views use this
      // module's R; the layout must carry the ID from that class.
      id = ru.elmenia.mydoctor32.R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = rootView.findViewById(id);
      if (textView29 == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other type fails here
      // with ClassCastException, after all ten lookups have already succeeded.
      return new ActivityScheduleDoctorListBinding((ConstraintLayout) rootView,
          doctScheduleAppointments, doctScheduleBack, doctScheduleDate, doctScheduleDates,
          doctScheduleLeftTip, doctScheduleListPlaceholder,
          doctScheduleListPlaceholderAppointments, doctScheduleRightTip, navigation, textView29);
    }
    // Reached only through a break. If the date lookup came back null, the message ends in
    // id/doctScheduleDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
