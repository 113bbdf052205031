/*
 * Connects the doctor work-schedule layout to typed fields. inflate builds
 * R.layout.activity_doctor_schedule_work and passes the root to bind. bind finds the date and
 * placeholder texts, the two tip images, the list, the bottom navigation and one more text view in
 * a fixed order. It throws a NullPointerException naming the first required view that is missing.
 * The root is exposed twice, through getRoot() and through a separate field.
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

@SuppressWarnings("ALL")
public final class ActivityDoctorScheduleWorkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView doctScheduleWorkDate;

  @NonNull
  public final ImageView doctScheduleWorkLeftTip;

  @NonNull
  public final RecyclerView doctScheduleWorkList;

  @NonNull
  public final TextView doctScheduleWorkPlaceholder;

  @NonNull
  public final ImageView doctScheduleWorkRightTip;

  @NonNull
  public final BottomNavigationView navigation;

  /**
   * Always refers to the same object as rootView, so getRoot() and this field are interchangeable,
   * and changes made through either affect the single root view.
   */
  @NonNull
  public final ConstraintLayout relativeLayout2;

  @NonNull
  public final TextView textView20;

  private ActivityDoctorScheduleWorkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView doctScheduleWorkDate, @NonNull ImageView doctScheduleWorkLeftTip,
      @NonNull RecyclerView doctScheduleWorkList, @NonNull TextView doctScheduleWorkPlaceholder,
      @NonNull ImageView doctScheduleWorkRightTip, @NonNull BottomNavigationView navigation,
      @NonNull ConstraintLayout relativeLayout2, @NonNull TextView textView20) {
    this.rootView = rootView;
    this.doctScheduleWorkDate = doctScheduleWorkDate;
    this.doctScheduleWorkLeftTip = doctScheduleWorkLeftTip;
    this.doctScheduleWorkList = doctScheduleWorkList;
    this.doctScheduleWorkPlaceholder = doctScheduleWorkPlaceholder;
    this.doctScheduleWorkRightTip = doctScheduleWorkRightTip;
    this.navigation = navigation;
    this.relativeLayout2 = relativeLayout2;
    this.textView20 = textView20;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorScheduleWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorScheduleWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so LayoutInflater can still build layout params from parent; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_doctor_schedule_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorScheduleWorkBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.doctScheduleWorkDate;
      TextView doctScheduleWorkDate = rootView.findViewById(id);
      if (doctScheduleWorkDate == null) {
        break missingId;
      }

      id = R.id.doctScheduleWorkLeftTip;
      ImageView doctScheduleWorkLeftTip = rootView.findViewById(id);
      if (doctScheduleWorkLeftTip == null) {
        break missingId;
      }

      id = R.id.doctScheduleWorkList;
      RecyclerView doctScheduleWorkList = rootView.findViewById(id);
      if (doctScheduleWorkList == null) {
        break missingId;
      }

      id = R.id.doctScheduleWorkPlaceholder;
      TextView doctScheduleWorkPlaceholder = rootView.findViewById(id);
      if (doctScheduleWorkPlaceholder == null) {
        break missingId;
      }

      id = R.id.doctScheduleWorkRightTip;
      ImageView doctScheduleWorkRightTip = rootView.findViewById(id);
      if (doctScheduleWorkRightTip == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      // The root layout itself is exposed as relativeLayout2.
      ConstraintLayout relativeLayout2 = (ConstraintLayout) rootView;

      // The root cast just above runs before textView20 is checked. A root that is not a
      // ConstraintLayout therefore throws ClassCastException even if textView20 is also missing.
      id = R.id.textView20;
      TextView textView20 = rootView.findViewById(id);
      if (textView20 == null) {
        break missingId;
      }

      // rootView and relativeLayout2 are passed as the same instance.
      return new ActivityDoctorScheduleWorkBinding((ConstraintLayout) rootView,
          doctScheduleWorkDate, doctScheduleWorkLeftTip, doctScheduleWorkList,
          doctScheduleWorkPlaceholder, doctScheduleWorkRightTip, navigation, relativeLayout2,
          textView20);
    }
    // Converts the ID left in id into its resource name for the exception message; this line runs
    // only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
