/*
 * Binds the report list screen's layout, made up of a RecyclerView, a title text and an included
 * toolbar, to typed fields. The inflate overloads inflate without attaching, optionally add the
 * root to a parent, and hand it to bind. bind resolves the three ids in order and throws, naming
 * the first one absent.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityReportListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView reportList;

  @NonNull
  public final TextView titleBonus;

  /**
   * Nested binding: the included toolbar's children are resolved by LayoutToolbarBinding.bind.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityReportListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView reportList, @NonNull TextView titleBonus,
      @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.reportList = reportList;
    this.titleBonus = titleBonus;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Otherwise it may be null and only affects
   * layout params.
   */
  @NonNull
  public static ActivityReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id still set, so the error can name it.
    int id;
    missingId: {
      // Checked in order reportList, titleBonus, toolbarLayout. If both reportList and titleBonus
      // are missing, only reportList is named.
      id = R.id.reportList;
      RecyclerView reportList = rootView.findViewById(id);
      if (reportList == null) {
        break missingId;
      }

      id = R.id.titleBonus;
      TextView titleBonus = rootView.findViewById(id);
      if (titleBonus == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The root cast happens only after all three lookups pass, and throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityReportListBinding((ConstraintLayout) rootView, reportList, titleBonus,
          binding_toolbarLayout);
    }
    // id still holds the value from the failed step, and getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
