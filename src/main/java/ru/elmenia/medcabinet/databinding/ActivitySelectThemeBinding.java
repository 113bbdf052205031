/*
 * Holds typed references to the views of the theme-selection layout, so callers use them without
 * repeated lookups. An inflate overload inflates the layout resource and hands its root to bind.
 * bind looks up each required child by id in a fixed order and wraps the included toolbar in its
 * own binding. Only then does it build the instance through the private constructor. If a lookup
 * fails, bind throws a NullPointerException naming the first missing id, so an instance never
 * holds a null field.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

/**
 * Every field is final and set once by the private constructor, so inflate or bind are the only
 * ways to get an instance.
 */
public final class ActivitySelectThemeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot to meet the ViewBinding contract;
   * bind casts the root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton checkDarkTheme;

  @NonNull
  public final ImageButton checkSystemTheme;

  @NonNull
  public final ImageButton checkWhiteTheme;

  /**
   * Not a raw view: bind passes the included toolbar's root view to LayoutToolbarBinding.bind and
   * stores the nested binding it returns.
   */
  @NonNull
  public final LayoutToolbarBinding selectThemeToolbarLayout;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final MaterialCardView viewDarkTheme;

  @NonNull
  public final ImageView viewDarkThemeImage;

  @NonNull
  public final MaterialCardView viewSystemTheme;

  @NonNull
  public final ImageView viewSystemThemeImage;

  @NonNull
  public final MaterialCardView viewWhiteTheme;

  @NonNull
  public final ImageView viewWhiteThemeImage;

  /**
   * Only stores references; every lookup and null check has already happened in bind.
   */
  private ActivitySelectThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton checkDarkTheme, @NonNull ImageButton checkSystemTheme,
      @NonNull ImageButton checkWhiteTheme, @NonNull LayoutToolbarBinding selectThemeToolbarLayout,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14,
      @NonNull MaterialCardView viewDarkTheme, @NonNull ImageView viewDarkThemeImage,
      @NonNull MaterialCardView viewSystemTheme, @NonNull ImageView viewSystemThemeImage,
      @NonNull MaterialCardView viewWhiteTheme, @NonNull ImageView viewWhiteThemeImage) {
    this.rootView = rootView;
    this.checkDarkTheme = checkDarkTheme;
    this.checkSystemTheme = checkSystemTheme;
    this.checkWhiteTheme = checkWhiteTheme;
    this.selectThemeToolbarLayout = selectThemeToolbarLayout;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.viewDarkTheme = viewDarkTheme;
    this.viewDarkThemeImage = viewDarkThemeImage;
    this.viewSystemTheme = viewSystemTheme;
    this.viewSystemThemeImage = viewSystemThemeImage;
    this.viewWhiteTheme = viewWhiteTheme;
    this.viewWhiteThemeImage = viewWhiteThemeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, as for an activity's content view.
   */
  @NonNull
  public static ActivitySelectThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so LayoutInflater can build layout params from
    // it while the view stays detached; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_select_theme, parent, false);
    // When this is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the root has already been added to
    // the parent before the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivitySelectThemeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Checks run in this order, so when several views are absent the earliest is reported; for
    // example, with both checkSystemTheme and textView12 missing, the message names
    // checkSystemTheme.
    missingId: {
      id = R.id.checkDarkTheme;
      ImageButton checkDarkTheme = rootView.findViewById(id);
      if (checkDarkTheme == null) {
        break missingId;
      }

      id = R.id.checkSystemTheme;
      ImageButton checkSystemTheme = rootView.findViewById(id);
      if (checkSystemTheme == null) {
        break missingId;
      }

      id = R.id.checkWhiteTheme;
      ImageButton checkWhiteTheme = rootView.findViewById(id);
      if (checkWhiteTheme == null) {
        break missingId;
      }

      id = R.id.selectThemeToolbarLayout;
      View selectThemeToolbarLayout = rootView.findViewById(id);
      if (selectThemeToolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound right after its lookup, so a failure inside its own binding surfaces
      // before the ids below are checked.
      LayoutToolbarBinding binding_selectThemeToolbarLayout = LayoutToolbarBinding.bind(selectThemeToolbarLayout);

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.viewDarkTheme;
      MaterialCardView viewDarkTheme = rootView.findViewById(id);
      if (viewDarkTheme == null) {
        break missingId;
      }

      id = R.id.viewDarkTheme_image;
      ImageView viewDarkThemeImage = rootView.findViewById(id);
      if (viewDarkThemeImage == null) {
        break missingId;
      }

      id = R.id.viewSystemTheme;
      MaterialCardView viewSystemTheme = rootView.findViewById(id);
      if (viewSystemTheme == null) {
        break missingId;
      }

      id = R.id.viewSystemTheme_image;
      ImageView viewSystemThemeImage = rootView.findViewById(id);
      if (viewSystemThemeImage == null) {
        break missingId;
      }

      id = R.id.viewWhiteTheme;
      MaterialCardView viewWhiteTheme = rootView.findViewById(id);
      if (viewWhiteTheme == null) {
        break missingId;
      }

      id = R.id.viewWhiteTheme_image;
      ImageView viewWhiteThemeImage = rootView.findViewById(id);
      if (viewWhiteThemeImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // when every child was found.
      return new ActivitySelectThemeBinding((ConstraintLayout) rootView, checkDarkTheme,
          checkSystemTheme, checkWhiteTheme, binding_selectThemeToolbarLayout, textView12, textView13,
          textView14, viewDarkTheme, viewDarkThemeImage, viewSystemTheme, viewSystemThemeImage,
          viewWhiteTheme, viewWhiteThemeImage);
    }
    // Reached only through a break, so id holds the view that was not found; getResourceName gives
    // its full name for the message and throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
