/*
 * Holds typed references to the views of the price-list layout, so callers reach them without
 * looking each one up. A caller either inflates the layout through one of the two inflate methods
 * or passes an already inflated root to bind. Both routes end in bind, which finds every required
 * child by ID and builds the object through the private constructor. The nested toolbar is wrapped
 * in its own LayoutToolbarBinding instead of being held as a raw view. All fields are final and
 * point into the tree returned by getRoot.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.elmenia.medcabinet.R;

public final class ActivityPriceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingColl;

  @NonNull
  public final CardView containerEmptyText;

  @NonNull
  public final TextView emptyTextPrice;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final RecyclerView listPirce;

  @NonNull
  public final TextView placeholderPrice;

  @NonNull
  public final ProgressBar progress;

  /**
   * Binding for the included toolbar; the toolbar's own views are reached through this object, not
   * through fields here.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  /**
   * Private, so instances come only from bind, and every argument has already passed a null check
   * there.
   */
  private ActivityPriceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingColl, @NonNull CardView containerEmptyText,
      @NonNull TextView emptyTextPrice, @NonNull ImageView imageView13,
      @NonNull RecyclerView listPirce, @NonNull TextView placeholderPrice,
      @NonNull ProgressBar progress, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.collapsingColl = collapsingColl;
    this.containerEmptyText = containerEmptyText;
    this.emptyTextPrice = emptyTextPrice;
    this.imageView13 = imageView13;
    this.listPirce = listPirce;
    this.placeholderPrice = placeholderPrice;
    this.progress = progress;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPriceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPriceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching always off, so the returned view is the layout root and not the
    // parent. Attaching is then done by hand. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_price_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPriceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup. When a view is missing, break leaves id
    // naming exactly that view for the message below. Lookups run in field order, and the first
    // missing view ends the search.
    missingId: {
      id = R.id.collapsing_coll;
      CollapsingToolbarLayout collapsingColl = rootView.findViewById(id);
      if (collapsingColl == null) {
        break missingId;
      }

      id = R.id.containerEmptyText;
      CardView containerEmptyText = rootView.findViewById(id);
      if (containerEmptyText == null) {
        break missingId;
      }

      id = R.id.emptyTextPrice;
      TextView emptyTextPrice = rootView.findViewById(id);
      if (emptyTextPrice == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.listPirce;
      RecyclerView listPirce = rootView.findViewById(id);
      if (listPirce == null) {
        break missingId;
      }

      id = R.id.placeholderPrice;
      TextView placeholderPrice = rootView.findViewById(id);
      if (placeholderPrice == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // This ID comes from ru.elmenia.mydoctor32.R, not from the R imported for the other lookups.
      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      // Found as a plain View and handed to LayoutToolbarBinding.bind, whose result is stored
      // instead of the view itself.
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPriceListBinding((ConstraintLayout) rootView, collapsingColl,
          containerEmptyText, emptyTextPrice, imageView13, listPirce, placeholderPrice, progress,
          binding_toolbarLayout);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full name, so a
    // missing progress bar gives a message ending in a name of the form package:id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
