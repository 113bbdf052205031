/*
 * Binds a layout that pairs a header TextView with a BottomNavigationView inside a RelativeLayout
 * root. inflate builds the tree from R.layout.activity_custom_list_bottom_menu and calls bind.
 * bind looks up header_page and then navigation and returns the binding once both are found. When
 * either is absent, bind throws a NullPointerException naming the first id not found, so
 * header_page is reported if both are absent.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.elmenia.medcabinet.R;

public final class ActivityCustomListBottomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerPage;

  @NonNull
  public final BottomNavigationView navigation;

  private ActivityCustomListBottomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerPage, @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.headerPage = headerPage;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomListBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomListBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. When attachToParent is true, the next step attaches the
    // view and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_custom_list_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomListBottomMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // header_page is checked before navigation, which decides which id the error reports when
      // both are absent.
      id = R.id.header_page;
      TextView headerPage = rootView.findViewById(id);
      if (headerPage == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new ActivityCustomListBottomMenuBinding((RelativeLayout) rootView, headerPage,
          navigation);
    }
    // Turns the saved numeric id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
