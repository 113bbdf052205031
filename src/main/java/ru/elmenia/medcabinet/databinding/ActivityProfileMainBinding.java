/*
 * Maps the profile main layout to seven final view fields: a header, two RecyclerViews, two
 * LinearLayouts, a NestedScrollView and a schedule link, under a RelativeLayout root. inflate
 * creates the tree and calls bind. bind looks up each view by ID, stops at the first missing one,
 * and throws with that view's resource name. Only a fully resolved tree produces an instance.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityProfileMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerHomePage;

  @NonNull
  public final RecyclerView homeFilialList;

  @NonNull
  public final LinearLayout mainPanel;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final RecyclerView offerList;

  @NonNull
  public final LinearLayout offers;

  @NonNull
  public final TextView openMySchedule;

  /**
   * Private; bind is the only caller, so a null can never reach these parameters through the
   * public API.
   */
  private ActivityProfileMainBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerHomePage, @NonNull RecyclerView homeFilialList,
      @NonNull LinearLayout mainPanel, @NonNull NestedScrollView mainScroll,
      @NonNull RecyclerView offerList, @NonNull LinearLayout offers,
      @NonNull TextView openMySchedule) {
    this.rootView = rootView;
    this.headerHomePage = headerHomePage;
    this.homeFilialList = homeFilialList;
    this.mainPanel = mainPanel;
    this.mainScroll = mainScroll;
    this.offerList = offerList;
    this.offers = offers;
    this.openMySchedule = openMySchedule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root is the layout's own root. attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_profile_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On each failed lookup, id already holds that view's ID, which the code after the block turns
    // into the error message.
    missingId: {
      id = R.id.header_home_page;
      TextView headerHomePage = rootView.findViewById(id);
      if (headerHomePage == null) {
        break missingId;
      }

      id = R.id.home_filial_list;
      RecyclerView homeFilialList = rootView.findViewById(id);
      if (homeFilialList == null) {
        break missingId;
      }

      id = R.id.main_panel;
      LinearLayout mainPanel = rootView.findViewById(id);
      if (mainPanel == null) {
        break missingId;
      }

      id = R.id.main_scroll;
      NestedScrollView mainScroll = rootView.findViewById(id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.offer_list;
      RecyclerView offerList = rootView.findViewById(id);
      if (offerList == null) {
        break missingId;
      }

      id = R.id.offers;
      LinearLayout offers = rootView.findViewById(id);
      if (offers == null) {
        break missingId;
      }

      id = R.id.open_my_schedule;
      TextView openMySchedule = rootView.findViewById(id);
      if (openMySchedule == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityProfileMainBinding((RelativeLayout) rootView, headerHomePage,
          homeFilialList, mainPanel, mainScroll, offerList, offers, openMySchedule);
    }
    // Runs only after a break. It names the missing view through getResourceName and throws
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
