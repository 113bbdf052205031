/*
 * Binds the views of the activity_detail_media layout, under a CoordinatorLayout root, to typed
 * public fields. The inflate overloads create the view tree and hand its root to bind. bind looks
 * up thirteen children by id in a fixed order and stops at the first missing one, throwing a
 * NullPointerException that names it. The private constructor runs only after every lookup
 * succeeds, so a returned instance has no null view field.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.elmenia.medcabinet.R;

public final class ActivityDetailMediaBinding implements ViewBinding {
  /**
   * The view passed to bind, exposed through getRoot. Unlike the children, it is never looked up
   * by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RadioButton aboutRB;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RecyclerView filialListView;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ProgressBar mediaProgressBar;

  @NonNull
  public final WebView mediaWebView;

  @NonNull
  public final RecyclerView rateListView;

  @NonNull
  public final RadioButton rateRB;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final ImageView starImageView;

  @NonNull
  public final RadioGroup toggle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after each reference has been checked for null.
   */
  private ActivityDetailMediaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RadioButton aboutRB, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull RecyclerView filialListView,
      @NonNull ImageView header, @NonNull ProgressBar mediaProgressBar,
      @NonNull WebView mediaWebView, @NonNull RecyclerView rateListView,
      @NonNull RadioButton rateRB, @NonNull TextView ratingTextView,
      @NonNull ImageView starImageView, @NonNull RadioGroup toggle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.aboutRB = aboutRB;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.filialListView = filialListView;
    this.header = header;
    this.mediaProgressBar = mediaProgressBar;
    this.mediaWebView = mediaWebView;
    this.rateListView = rateListView;
    this.rateRB = rateRB;
    this.ratingTextView = ratingTextView;
    this.starImageView = starImageView;
    this.toggle = toggle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent container, so the root is neither attached nor given a container's
   * layout params.
   */
  @NonNull
  public static ActivityDetailMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here; adding to it happens separately below.
    // A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_detail_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and falling
    // through to the throw with id still naming the missing view.
    missingId: {
      // The first null ends the search. If aboutRB and toolbar were both absent, only aboutRB
      // would be reported.
      id = R.id.aboutRB;
      RadioButton aboutRB = rootView.findViewById(id);
      if (aboutRB == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // Field names are camelCase while some ids use underscores; the binding links them only
      // through this explicit id.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.filialListView;
      RecyclerView filialListView = rootView.findViewById(id);
      if (filialListView == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.media_progress_bar;
      ProgressBar mediaProgressBar = rootView.findViewById(id);
      if (mediaProgressBar == null) {
        break missingId;
      }

      id = R.id.media_web_view;
      WebView mediaWebView = rootView.findViewById(id);
      if (mediaWebView == null) {
        break missingId;
      }

      id = R.id.rateListView;
      RecyclerView rateListView = rootView.findViewById(id);
      if (rateListView == null) {
        break missingId;
      }

      id = R.id.rateRB;
      RadioButton rateRB = rootView.findViewById(id);
      if (rateRB == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      TextView ratingTextView = rootView.findViewById(id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.starImageView;
      ImageView starImageView = rootView.findViewById(id);
      if (starImageView == null) {
        break missingId;
      }

      id = R.id.toggle;
      RadioGroup toggle = rootView.findViewById(id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after all children are found. A root of
      // another type therefore passes every lookup and then fails with ClassCastException.
      return new ActivityDetailMediaBinding((CoordinatorLayout) rootView, aboutRB, appbar,
          collapsingToolbar, filialListView, header, mediaProgressBar, mediaWebView, rateListView,
          rateRB, ratingTextView, starImageView, toggle, toolbar);
    }
    // getResourceName gives the full resource name, in the form package:id/entry. For example, a
    // missing rateRB produces a message ending in id/rateRB.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
