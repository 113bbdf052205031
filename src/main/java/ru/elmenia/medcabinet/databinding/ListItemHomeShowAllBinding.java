/*
 * Binds the list_item_home_show_all layout, exposing a FrameLayout root and four children: an
 * inner ConstraintLayout, a guideline, an image view and a title. inflate creates the views and
 * bind checks the four ids in order. It returns an instance only when all four exist, and
 * otherwise throws a NullPointerException that names the first missing id.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ListItemHomeShowAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final Guideline guideline;

  /**
   * Typed as AppCompatImageView, so bind casts to that class and a view of any other class under
   * this id, a plain ImageView included, throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageInfo;

  @NonNull
  public final TextView title;

  private ListItemHomeShowAllBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintContainer, @NonNull Guideline guideline,
      @NonNull AppCompatImageView imageInfo, @NonNull TextView title) {
    this.rootView = rootView;
    this.constraintContainer = constraintContainer;
    this.guideline = guideline;
    this.imageInfo = imageInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHomeShowAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeShowAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater, so the returned view is the item root; the
    // parent only lends layout parameters.
    View root = inflater.inflate(R.layout.list_item_home_show_all, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeShowAllBinding bind(@NonNull View rootView) {
    // The first missing view's id is reported after leaving the block.
    int id;
    missingId: {
      ConstraintLayout constraintContainer = (ConstraintLayout) rootView.findViewById(R.id.constraintContainer);
      if (constraintContainer == null) {
        id = R.id.constraintContainer;
        break missingId;
      }

      // With constraintContainer present but guideline missing, the block breaks here and the
      // message names the guideline id, skipping the remaining lookups.
      Guideline guideline = (Guideline) rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        id = R.id.guideline;
        break missingId;
      }

      AppCompatImageView imageInfo = (AppCompatImageView) rootView.findViewById(R.id.imageInfo);
      if (imageInfo == null) {
        id = R.id.imageInfo;
        break missingId;
      }

      TextView title = (TextView) rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // Only reached with all four views found; the root must be a FrameLayout for this cast.
      return new ListItemHomeShowAllBinding((FrameLayout) rootView, constraintContainer, guideline,
          imageInfo, title);
    }
    // The name has the form package:type/entry, e.g. ru.elmenia.medcabinet:id/imageInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
