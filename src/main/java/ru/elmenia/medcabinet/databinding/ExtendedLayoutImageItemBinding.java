/*
 * Binds the extended_layout_image_item layout, a RelativeLayout row with an image, two content
 * texts, price and rating texts and a star image. inflate builds the row detached, attaches it
 * when asked and passes it to bind, which checks the six IDs in field order before calling the
 * private constructor. The first lookup that returns null ends the checks, and its ID is turned
 * into the exception message.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ExtendedLayoutImageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView extendedListContent1;

  @NonNull
  public final TextView extendedListContent2;

  @NonNull
  public final ImageView extendedListImage;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final ImageView starImageView;

  private ExtendedLayoutImageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView extendedListContent1, @NonNull TextView extendedListContent2,
      @NonNull ImageView extendedListImage, @NonNull TextView priceTextView,
      @NonNull TextView ratingTextView, @NonNull ImageView starImageView) {
    this.rootView = rootView;
    this.extendedListContent1 = extendedListContent1;
    this.extendedListContent2 = extendedListContent2;
    this.extendedListImage = extendedListImage;
    this.priceTextView = priceTextView;
    this.ratingTextView = ratingTextView;
    this.starImageView = starImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendedLayoutImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtendedLayoutImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated row instead of the parent depends on passing false here; the optional
    // addView below then places the row in the parent.
    View root = inflater.inflate(R.layout.extended_layout_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendedLayoutImageItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed check share one throw after it: break jumps past the
    // return, carrying the ID most recently assigned to id.
    missingId: {
      id = R.id.extended_list_content1;
      TextView extendedListContent1 = rootView.findViewById(id);
      if (extendedListContent1 == null) {
        break missingId;
      }

      id = R.id.extended_list_content2;
      TextView extendedListContent2 = rootView.findViewById(id);
      if (extendedListContent2 == null) {
        break missingId;
      }

      id = R.id.extended_list_image;
      ImageView extendedListImage = rootView.findViewById(id);
      if (extendedListImage == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      TextView ratingTextView = rootView.findViewById(id);
      if (ratingTextView == null) {
        break missingId;
      }

      // Example: if only starImageView is absent, the first five lookups succeed, this one returns
      // null, and the message names starImageView's resource.
      id = R.id.starImageView;
      ImageView starImageView = rootView.findViewById(id);
      if (starImageView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, since the TextViews and
      // ImageViews share types and a swap would still compile.
      return new ExtendedLayoutImageItemBinding((RelativeLayout) rootView, extendedListContent1,
          extendedListContent2, extendedListImage, priceTextView, ratingTextView, starImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
