/*
 * Binds a list layout whose single required child is a StickyListHeadersListView under
 * R.id.customListView. inflate builds the tree from R.layout.activity_custom_list and calls bind.
 * bind finds the list, casts the root to LinearLayout and returns the binding, or throws a
 * NullPointerException naming the id when the list is absent.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityCustomListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StickyListHeadersListView customListView;

  private ActivityCustomListBinding(@NonNull LinearLayout rootView,
      @NonNull StickyListHeadersListView customListView) {
    this.rootView = rootView;
    this.customListView = customListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, addView attaches the
    // view and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_custom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.customListView;
      // Assigning the result of findViewById to this type casts it, so a view of another class
      // under this id throws ClassCastException.
      StickyListHeadersListView customListView = rootView.findViewById(id);
      if (customListView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityCustomListBinding((LinearLayout) rootView, customListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
