/*
 * Binds the schedule screen that pairs a TabLayout with a ViewPager2. The layout is inflated, then
 * bind finds the header text, the pager and the tab strip by ID and wraps them together with the
 * RelativeLayout root. Any absent view stops construction with an exception naming its ID.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ru.elmenia.medcabinet.R;

/**
 * A view binding class for the layout resource file: "res/layout/activity_schedule_rec.xml".
 *
 * <p>To get an instance of this class, call the static inflate() or bind()
 * method.</p>
 */
public final class ActivityScheduleRecBinding implements ViewBinding {
  /**
   * Returned by getRoot; the layout's top element must be a RelativeLayout for the cast in bind to
   * succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found through the snake_case R.id.header_schedule_page; each field name is the camelCase form
   * of its layout ID.
   */
  @NonNull
  public final TextView headerSchedulePage;

  @NonNull
  public final ViewPager2 schedulePager;

  @NonNull
  public final TabLayout scheduleTabLayout;

  private ActivityScheduleRecBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerSchedulePage, @NonNull ViewPager2 schedulePager,
      @NonNull TabLayout scheduleTabLayout) {
    this.rootView = rootView;
    this.headerSchedulePage = headerSchedulePage;
    this.schedulePager = schedulePager;
    this.scheduleTabLayout = scheduleTabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleRecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleRecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it below only when asked.
    View root = inflater.inflate(R.layout.activity_schedule_rec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleRecBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the ID of the view that failed, which the code after the block
    // reports.
    missingId: {
      id = R.id.header_schedule_page;
      TextView headerSchedulePage = rootView.findViewById(id);
      if (headerSchedulePage == null) {
        break missingId;
      }

      id = R.id.schedule_pager;
      ViewPager2 schedulePager = rootView.findViewById(id);
      if (schedulePager == null) {
        break missingId;
      }

      id = R.id.schedule_tab_layout;
      TabLayout scheduleTabLayout = rootView.findViewById(id);
      if (scheduleTabLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityScheduleRecBinding((RelativeLayout) rootView, headerSchedulePage,
          schedulePager, scheduleTabLayout);
    }
    // getResourceName converts the integer ID to its package:id/name form, so a missing pager
    // gives a message ending in id/schedule_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
