/*
 * Inflates the item_payment_status layout and binds its ConstraintLayout root and two TextViews to
 * public final fields. bind is the single place that builds an instance: both inflate overloads
 * route their inflated root to it, and it throws rather than return a partly filled binding.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ItemPaymentStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView paymentStatus;

  @NonNull
  public final TextView paymentStatusAmount;

  private ItemPaymentStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paymentStatus, @NonNull TextView paymentStatusAmount) {
    this.rootView = rootView;
    this.paymentStatus = paymentStatus;
    this.paymentStatusAmount = paymentStatusAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; a non-null parent still yields
    // matching layout params.
    View root = inflater.inflate(R.layout.item_payment_status, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentStatusBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.paymentStatus;
      TextView paymentStatus = rootView.findViewById(id);
      if (paymentStatus == null) {
        // Stops before the second lookup, so only paymentStatus is reported even if both views are
        // missing.
        break missingId;
      }

      id = R.id.paymentStatusAmount;
      TextView paymentStatusAmount = rootView.findViewById(id);
      if (paymentStatusAmount == null) {
        break missingId;
      }

      return new ItemPaymentStatusBinding((ConstraintLayout) rootView, paymentStatus,
          paymentStatusAmount);
    }
    // When paymentStatusAmount alone is missing, id equals R.id.paymentStatusAmount and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
