/*
 * Wraps the layout_toolbar layout, exposing its ConstraintLayout root, two AppCompatImageViews, a
 * LinearLayout and two MaterialTextViews as final fields. inflate inflates the layout, optionally
 * adds it to a parent and passes the root to bind. bind finds each child by id and either returns
 * a complete holder or throws, naming the first id it could not find. Its ids come from two
 * different R classes, so the layout and both id sources must stay in step.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.elmenia.medcabinet.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * addNewProfile and toolbarBack are image views, and toolbarTitle and toolbarSubTitle are
   * Material text views; bind returns a holder only when all of them are found, so these fields
   * are never null.
   */
  @NonNull
  public final AppCompatImageView addNewProfile;

  @NonNull
  public final LinearLayout containerText;

  @NonNull
  public final AppCompatImageView toolbarBack;

  @NonNull
  public final MaterialTextView toolbarSubTitle;

  @NonNull
  public final MaterialTextView toolbarTitle;

  private LayoutToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addNewProfile, @NonNull LinearLayout containerText,
      @NonNull AppCompatImageView toolbarBack, @NonNull MaterialTextView toolbarSubTitle,
      @NonNull MaterialTextView toolbarTitle) {
    this.rootView = rootView;
    this.addNewProfile = addNewProfile;
    this.containerText = containerText;
    this.toolbarBack = toolbarBack;
    this.toolbarSubTitle = toolbarSubTitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout parameters, and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters; when attachToParent is true it must be
    // non-null, because addView is called on it next.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Four of these ids are read from ru.elmenia.mydoctor32.R and one from this package's R.
      // The inflated layout must carry views with exactly those id values.
      AppCompatImageView addNewProfile = rootView.findViewById(id = ru.elmenia.mydoctor32.R.id.addNewProfile);
      if (addNewProfile == null) {
        break missingId;
      }

      // containerText is the only id resolved through this package's R; if the same name has
      // different values in the two R classes, only the value used here is matched.
      LinearLayout containerText = rootView.findViewById(id = R.id.containerText);
      if (containerText == null) {
        break missingId;
      }

      AppCompatImageView toolbarBack = rootView.findViewById(id = ru.elmenia.mydoctor32.R.id.toolbarBack);
      if (toolbarBack == null) {
        break missingId;
      }

      MaterialTextView toolbarSubTitle = rootView.findViewById(id = ru.elmenia.mydoctor32.R.id.toolbarSubTitle);
      if (toolbarSubTitle == null) {
        break missingId;
      }

      MaterialTextView toolbarTitle = rootView.findViewById(id = ru.elmenia.mydoctor32.R.id.toolbarTitle);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new LayoutToolbarBinding((ConstraintLayout) rootView, addNewProfile, containerText,
          toolbarBack, toolbarSubTitle, toolbarTitle);
    }
    // id holds the last id tried, which is the one whose lookup returned null; getResourceName
    // needs that id to exist in rootView's resources to produce the name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
