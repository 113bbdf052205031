/*
 * Binds the views of the activity_detail_media_new layout to typed public fields. The layout is a
 * CoordinatorLayout root with fifteen required children. Callers either use one of the two inflate
 * methods, which both end in bind, or call bind directly on an existing root. bind searches for
 * the children in field order and throws a NullPointerException naming the first id it cannot
 * find. Otherwise it builds the instance through the private constructor, so a returned object
 * never holds a null view.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.elmenia.medcabinet.R;

public final class ActivityDetailMediaNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView doctorAbout;

  @NonNull
  public final ImageView doctorAvatar;

  @NonNull
  public final TextView doctorFeedback;

  @NonNull
  public final TextView doctorRatingCurrent;

  @NonNull
  public final TextView doctorRatingMax;

  @NonNull
  public final TextView doctorRatingText;

  @NonNull
  public final TextView emptyFeedback;

  @NonNull
  public final RecyclerView feedbackRecycler;

  /**
   * Looked up and required like any other child. Removing this guideline from the layout makes
   * bind throw, even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsing;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final ProgressBar mediaProgressBar;

  @NonNull
  public final WebView mediaWebView;

  /**
   * Private, so the only way to get an instance is through bind, once all fifteen lookups have
   * returned non-null views.
   */
  private ActivityDetailMediaNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView doctorAbout, @NonNull ImageView doctorAvatar,
      @NonNull TextView doctorFeedback, @NonNull TextView doctorRatingCurrent,
      @NonNull TextView doctorRatingMax, @NonNull TextView doctorRatingText,
      @NonNull TextView emptyFeedback, @NonNull RecyclerView feedbackRecycler,
      @NonNull Guideline guideline, @NonNull FrameLayout imageLayout,
      @NonNull AppBarLayout mainAppbar, @NonNull CollapsingToolbarLayout mainCollapsing,
      @NonNull Toolbar mainToolbar, @NonNull ProgressBar mediaProgressBar,
      @NonNull WebView mediaWebView) {
    this.rootView = rootView;
    this.doctorAbout = doctorAbout;
    this.doctorAvatar = doctorAvatar;
    this.doctorFeedback = doctorFeedback;
    this.doctorRatingCurrent = doctorRatingCurrent;
    this.doctorRatingMax = doctorRatingMax;
    this.doctorRatingText = doctorRatingText;
    this.emptyFeedback = emptyFeedback;
    this.feedbackRecycler = feedbackRecycler;
    this.guideline = guideline;
    this.imageLayout = imageLayout;
    this.mainAppbar = mainAppbar;
    this.mainCollapsing = mainCollapsing;
    this.mainToolbar = mainToolbar;
    this.mediaProgressBar = mediaProgressBar;
    this.mediaWebView = mediaWebView;
  }

  /**
   * Returns the root that bind received, whether it came from inflate or from the caller.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root is built without a container's layout params and is left
   * unattached.
   */
  @NonNull
  public static ActivityDetailMediaNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailMediaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied separately after inflation, because the inflater is always told
    // not to attach. A true value with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_detail_media_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailMediaNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the missing view's
    // id. This skips the return and reaches the throw.
    missingId: {
      // The order here decides what gets reported. If doctorAbout is found but doctorAvatar is
      // not, id ends as R.id.doctorAvatar and nothing after it is searched.
      id = R.id.doctorAbout;
      // findViewById searches the whole subtree under rootView, so each view only has to be a
      // descendant, not a direct child.
      TextView doctorAbout = rootView.findViewById(id);
      if (doctorAbout == null) {
        break missingId;
      }

      id = R.id.doctorAvatar;
      ImageView doctorAvatar = rootView.findViewById(id);
      if (doctorAvatar == null) {
        break missingId;
      }

      id = R.id.doctorFeedback;
      TextView doctorFeedback = rootView.findViewById(id);
      if (doctorFeedback == null) {
        break missingId;
      }

      id = R.id.doctorRatingCurrent;
      TextView doctorRatingCurrent = rootView.findViewById(id);
      if (doctorRatingCurrent == null) {
        break missingId;
      }

      id = R.id.doctorRatingMax;
      TextView doctorRatingMax = rootView.findViewById(id);
      if (doctorRatingMax == null) {
        break missingId;
      }

      id = R.id.doctorRatingText;
      TextView doctorRatingText = rootView.findViewById(id);
      if (doctorRatingText == null) {
        break missingId;
      }

      id = R.id.emptyFeedback;
      TextView emptyFeedback = rootView.findViewById(id);
      if (emptyFeedback == null) {
        break missingId;
      }

      id = R.id.feedbackRecycler;
      RecyclerView feedbackRecycler = rootView.findViewById(id);
      if (feedbackRecycler == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      FrameLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.mainAppbar;
      AppBarLayout mainAppbar = rootView.findViewById(id);
      if (mainAppbar == null) {
        break missingId;
      }

      // This id is taken from ru.elmenia.mydoctor32.R, unlike every other lookup here, which
      // uses R.
      id = ru.elmenia.mydoctor32.R.id.main_collapsing;
      CollapsingToolbarLayout mainCollapsing = rootView.findViewById(id);
      if (mainCollapsing == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      Toolbar mainToolbar = rootView.findViewById(id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.mediaProgressBar;
      ProgressBar mediaProgressBar = rootView.findViewById(id);
      if (mediaProgressBar == null) {
        break missingId;
      }

      id = R.id.mediaWebView;
      WebView mediaWebView = rootView.findViewById(id);
      if (mediaWebView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all children are found. A root of another
      // type passes the lookups and then fails with ClassCastException.
      return new ActivityDetailMediaNewBinding((CoordinatorLayout) rootView,
          doctorAbout, doctorAvatar, doctorFeedback, doctorRatingCurrent, doctorRatingMax,
          doctorRatingText, emptyFeedback, feedbackRecycler, guideline, imageLayout, mainAppbar,
          mainCollapsing, mainToolbar, mediaProgressBar, mediaWebView);
    }
    // Turns the failing id into its full resource name for the message. For example, a missing
    // feedbackRecycler produces a message ending in id/feedbackRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
