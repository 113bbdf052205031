/*
 * Wraps list_item_doctor_price, exposing a MaterialCardView, an ImageView and two TextViews under
 * a ConstraintLayout root. Control runs through inflate, an optional attach to the parent, and
 * then bind, which checks all four ids and throws on the first one missing.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ListItemDoctorPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup in bind assigns this id's view to a MaterialCardView variable, so a view of another
   * type under that id throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final MaterialCardView cardPrice;

  @NonNull
  public final ImageView checkPrice;

  @NonNull
  public final TextView namePrice;

  @NonNull
  public final TextView price;

  private ListItemDoctorPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardPrice, @NonNull ImageView checkPrice,
      @NonNull TextView namePrice, @NonNull TextView price) {
    this.rootView = rootView;
    this.cardPrice = cardPrice;
    this.checkPrice = checkPrice;
    this.namePrice = namePrice;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDoctorPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, inflation gives the root no parent layout parameters; the three-argument
    // form with a real parent and false provides them without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDoctorPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_doctor_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDoctorPriceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      MaterialCardView cardPrice = rootView.findViewById(id = R.id.cardPrice);
      if (cardPrice == null) {
        break missingId;
      }

      ImageView checkPrice = rootView.findViewById(id = R.id.checkPrice);
      if (checkPrice == null) {
        break missingId;
      }

      TextView namePrice = rootView.findViewById(id = R.id.namePrice);
      if (namePrice == null) {
        break missingId;
      }

      // price is the last lookup, so when it alone is missing, id still equals R.id.price at the
      // throw.
      TextView price = rootView.findViewById(id = R.id.price);
      if (price == null) {
        break missingId;
      }

      return new ListItemDoctorPriceBinding((ConstraintLayout) rootView, cardPrice, checkPrice,
          namePrice, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
