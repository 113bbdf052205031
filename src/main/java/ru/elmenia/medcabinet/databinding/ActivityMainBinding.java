/*
 * Holds typed references into the activity_main view tree: a floating action button and a
 * StickyListHeadersListView. The root LinearLayout is exposed twice, as getRoot() and as
 * mainLayout. Both inflate overloads end in bind, which either finds both id-based views under the
 * root or throws, naming the first missing id.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.elmenia.medcabinet.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final StickyListHeadersListView profileListView;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout mainLayout, @NonNull StickyListHeadersListView profileListView) {
    this.rootView = rootView;
    this.fab = fab;
    this.mainLayout = mainLayout;
    this.profileListView = profileListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, because an attaching inflate returns the parent rather than this root.
    // The addView below does the attaching instead, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id, so the root must be a LinearLayout or this throws
      // ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.profileListView;
      StickyListHeadersListView profileListView = rootView.findViewById(id);
      if (profileListView == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, fab, mainLayout, profileListView);
    }
    // The name can only be that of fab or profileListView, whichever was looked up last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
