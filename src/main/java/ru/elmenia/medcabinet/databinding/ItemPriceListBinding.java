/*
 * Inflates the item_price_list layout and binds its ConstraintLayout root and four TextViews to
 * public final fields. The inflate overloads only create and optionally attach the root; bind then
 * finds the children in a fixed order and either builds the binding or throws for the first
 * missing one.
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

public final class ItemPriceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView textView42;

  private ItemPriceListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView code,
      @NonNull TextView name, @NonNull TextView price, @NonNull TextView textView42) {
    this.rootView = rootView;
    this.code = code;
    this.name = name;
    this.price = price;
    this.textView42 = textView42;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPriceListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPriceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the inflated root as the result; parent only contributes layout
    // params.
    View root = inflater.inflate(R.layout.item_price_list, parent, false);
    if (attachToParent) {
      // parent cannot be null on this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPriceListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.code;
      TextView code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.textView42;
      // Every TextView here must exist for a binding to be made; a layout lacking textView42
      // passes three lookups and then throws naming textView42.
      TextView textView42 = rootView.findViewById(id);
      if (textView42 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise ClassCastException is thrown.
      return new ItemPriceListBinding((ConstraintLayout) rootView, code, name, price, textView42);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
