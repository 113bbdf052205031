/*
 * Binds the list_item_payment layout, exposing its ConstraintLayout root, a LinearLayout, an
 * avatar image and three text views for date, name and price. inflate creates the tree and hands
 * its root to bind, which checks the five ids in order and constructs the object only when every
 * view is present. Field names are camelCase forms of the layout ids, so listItemPaymentDate is
 * looked up by R.id.list_item_payment_date.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ListItemPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like every other child: bind throws if R.id.linearLayout4 is absent, and the cast
   * expects a LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageView listItemPaymentAvatar;

  @NonNull
  public final TextView listItemPaymentDate;

  @NonNull
  public final TextView listItemPaymentName;

  @NonNull
  public final TextView listItemPaymentPrice;

  private ListItemPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout4, @NonNull ImageView listItemPaymentAvatar,
      @NonNull TextView listItemPaymentDate, @NonNull TextView listItemPaymentName,
      @NonNull TextView listItemPaymentPrice) {
    this.rootView = rootView;
    this.linearLayout4 = linearLayout4;
    this.listItemPaymentAvatar = listItemPaymentAvatar;
    this.listItemPaymentDate = listItemPaymentDate;
    this.listItemPaymentName = listItemPaymentName;
    this.listItemPaymentPrice = listItemPaymentPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the item root itself, which bind expects; attaching is handled
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPaymentBinding bind(@NonNull View rootView) {
    // The first missing view's id is reported after leaving the block.
    int id;
    missingId: {
      // With linearLayout4 and the avatar present but the date view missing, the search stops at
      // the third check and the exception names list_item_payment_date.
      LinearLayout linearLayout4 = (LinearLayout) rootView.findViewById(R.id.linearLayout4);
      if (linearLayout4 == null) {
        id = R.id.linearLayout4;
        break missingId;
      }

      ImageView listItemPaymentAvatar = (ImageView) rootView.findViewById(R.id.list_item_payment_avatar);
      if (listItemPaymentAvatar == null) {
        id = R.id.list_item_payment_avatar;
        break missingId;
      }

      TextView listItemPaymentDate = (TextView) rootView.findViewById(R.id.list_item_payment_date);
      if (listItemPaymentDate == null) {
        id = R.id.list_item_payment_date;
        break missingId;
      }

      TextView listItemPaymentName = (TextView) rootView.findViewById(R.id.list_item_payment_name);
      if (listItemPaymentName == null) {
        id = R.id.list_item_payment_name;
        break missingId;
      }

      // Last of the five checks; passing it means every field will be non-null.
      TextView listItemPaymentPrice = (TextView) rootView.findViewById(R.id.list_item_payment_price);
      if (listItemPaymentPrice == null) {
        id = R.id.list_item_payment_price;
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the layout's top.
      return new ListItemPaymentBinding((ConstraintLayout) rootView, linearLayout4,
          listItemPaymentAvatar, listItemPaymentDate, listItemPaymentName, listItemPaymentPrice);
    }
    // E.g. a missing price view gives ru.elmenia.medcabinet:id/list_item_payment_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
