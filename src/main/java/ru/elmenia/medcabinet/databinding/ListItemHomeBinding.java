/*
 * Binds the list_item_home layout: a FrameLayout root with an inner ConstraintLayout, a card, an
 * image container, a guideline, an image view and two text views, all held as public final fields.
 * Both inflate overloads create the tree and call bind, which resolves the seven children one
 * after another and builds the object only when every one is found. The first absent id stops the
 * search and becomes the text of a NullPointerException. A layout edit that drops or renames any
 * of these ids therefore fails on first binding rather than later on use.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ListItemHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final MaterialCardView containerHomeItem;

  @NonNull
  public final FrameLayout containerImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageInfo;

  @NonNull
  public final TextView title;

  private ListItemHomeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintContainer,
      @NonNull MaterialCardView containerHomeItem, @NonNull FrameLayout containerImage,
      @NonNull TextView description, @NonNull Guideline guideline, @NonNull ImageView imageInfo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.constraintContainer = constraintContainer;
    this.containerHomeItem = containerHomeItem;
    this.containerImage = containerImage;
    this.description = description;
    this.guideline = guideline;
    this.imageInfo = imageInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, not the inner constraintContainer.
    return rootView;
  }

  @NonNull
  public static ListItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: no container layout parameters, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag returns the inflated root itself; the parent, when given, only shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.list_item_home, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeBinding bind(@NonNull View rootView) {
    // The first missing view's id is reported after leaving the block.
    int id;
    missingId: {
      // Checks run in field order, so if both constraintContainer and title are missing, only
      // constraintContainer is named in the exception.
      ConstraintLayout constraintContainer = (ConstraintLayout) rootView.findViewById(R.id.constraintContainer);
      if (constraintContainer == null) {
        id = R.id.constraintContainer;
        break missingId;
      }

      MaterialCardView containerHomeItem = (MaterialCardView) rootView.findViewById(R.id.containerHomeItem);
      if (containerHomeItem == null) {
        id = R.id.containerHomeItem;
        break missingId;
      }

      FrameLayout containerImage = (FrameLayout) rootView.findViewById(R.id.containerImage);
      if (containerImage == null) {
        id = R.id.containerImage;
        break missingId;
      }

      TextView description = (TextView) rootView.findViewById(R.id.description);
      if (description == null) {
        id = R.id.description;
        break missingId;
      }

      // The cast expects the ConstraintLayout Guideline class for this id; another view type
      // throws ClassCastException.
      Guideline guideline = (Guideline) rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        id = R.id.guideline;
        break missingId;
      }

      ImageView imageInfo = (ImageView) rootView.findViewById(R.id.imageInfo);
      if (imageInfo == null) {
        id = R.id.imageInfo;
        break missingId;
      }

      TextView title = (TextView) rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // The root cast assumes a FrameLayout at the top of the layout.
      return new ListItemHomeBinding((FrameLayout) rootView, constraintContainer,
          containerHomeItem, containerImage, description, guideline, imageInfo, title);
    }
    // For example, a missing guideline yields ru.elmenia.medcabinet:id/guideline in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
