/*
 * Binds an offer card from offer_item_layout: a CardView root holding one ImageView and two
 * TextViews. inflate creates the card and hands it to bind. bind looks up offer_image,
 * schdescription and schname in that order, then casts the root to CardView and builds the binding
 * through the private constructor.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class OfferItemLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView offerImage;

  @NonNull
  public final TextView schdescription;

  @NonNull
  public final TextView schname;

  /**
   * Private, so each instance comes from bind and its three child fields are non-null.
   */
  private OfferItemLayoutBinding(@NonNull CardView rootView, @NonNull ImageView offerImage,
      @NonNull TextView schdescription, @NonNull TextView schname) {
    this.rootView = rootView;
    this.offerImage = offerImage;
    this.schdescription = schdescription;
    this.schname = schname;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.offer_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.offer_image;
      ImageView offerImage = rootView.findViewById(id);
      if (offerImage == null) {
        break missingId;
      }

      id = R.id.schdescription;
      TextView schdescription = rootView.findViewById(id);
      if (schdescription == null) {
        break missingId;
      }

      id = R.id.schname;
      TextView schname = rootView.findViewById(id);
      if (schname == null) {
        break missingId;
      }

      // The CardView cast runs only after all three lookups succeed, so a missing child is
      // reported before a root of another type.
      return new OfferItemLayoutBinding((CardView) rootView, offerImage, schdescription, schname);
    }
    // Example: with offer_image and schdescription found but schname absent, id is R.id.schname
    // when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
