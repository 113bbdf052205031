/*
 * Holds the activity_user_profile_main layout, a ConstraintLayout root whose one required child is
 * a StickyListHeadersListView. Callers inflate through either overload or bind an existing view,
 * and bind resolves that list by ID or throws with the resource name when it is absent.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityUserProfileMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StickyListHeadersListView authListView;

  private ActivityUserProfileMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull StickyListHeadersListView authListView) {
    this.rootView = rootView;
    this.authListView = authListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is left to the explicit
    // addView, so the returned root is the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.activity_user_profile_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.authListView;
      StickyListHeadersListView authListView = rootView.findViewById(id);
      if (authListView == null) {
        break missingId;
      }

      // Only the list is checked, and the ConstraintLayout cast assumes the root type, failing
      // with ClassCastException otherwise.
      return new ActivityUserProfileMainBinding((ConstraintLayout) rootView, authListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
