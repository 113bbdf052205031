/*
 * Binds the list_item_home_all layout, whose FrameLayout root holds a card, an image container, a
 * guideline, an image view and two text views, each exposed as a public final field. inflate
 * builds the view tree and passes its root to bind. bind looks up the six children in a fixed
 * order and either returns a filled instance or throws. The constructor is private and called only
 * from bind after every null check, so a constructed object never has a null field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ListItemHomeAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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

  private ListItemHomeAllBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView containerHomeItem, @NonNull FrameLayout containerImage,
      @NonNull TextView description, @NonNull Guideline guideline, @NonNull ImageView imageInfo,
      @NonNull TextView title) {
    this.rootView = rootView;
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
    // Returned as FrameLayout, the narrower type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ListItemHomeAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_home_all, parent, false);
    // Attaching by hand keeps the returned root the item itself; attachToParent true needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeAllBinding bind(@NonNull View rootView) {
    // The first missing view's id is reported after leaving the block.
    int id;
    missingId: {
      // findViewById searches rootView and all its descendants; a view with this id that is not a
      // MaterialCardView makes the cast throw ClassCastException.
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

      // Reached only after all six lookups succeed; the root cast needs the layout's top element
      // to be a FrameLayout.
      return new ListItemHomeAllBinding((FrameLayout) rootView, containerHomeItem, containerImage,
          description, guideline, imageInfo, title);
    }
    // The name is package:type/entry, e.g. ru.elmenia.medcabinet:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
