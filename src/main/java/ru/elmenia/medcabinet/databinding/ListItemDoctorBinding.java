/*
 * Binds list_item_doctor: a ConstraintLayout root containing an ImageView, four TextViews and
 * three LinearLayouts, each exposed as a public final field. Either inflate overload inflates the
 * layout and passes its root to bind, which resolves the eight children by id in the same order as
 * the constructor parameters. If any child is missing, bind throws, so a returned holder always
 * has every field set.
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

public final class ListItemDoctorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarDoctor;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView descriptionDoctor;

  @NonNull
  public final TextView nameDoctor;

  @NonNull
  public final TextView priceDoctor;

  @NonNull
  public final LinearLayout priceDoctorContainer;

  @NonNull
  public final TextView ratingDoctor;

  @NonNull
  public final LinearLayout ratingDoctorRating;

  /**
   * Takes views that bind has already resolved; it does no lookups itself and only stores the
   * references.
   */
  private ListItemDoctorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarDoctor, @NonNull LinearLayout container,
      @NonNull TextView descriptionDoctor, @NonNull TextView nameDoctor,
      @NonNull TextView priceDoctor, @NonNull LinearLayout priceDoctorContainer,
      @NonNull TextView ratingDoctor, @NonNull LinearLayout ratingDoctorRating) {
    this.rootView = rootView;
    this.avatarDoctor = avatarDoctor;
    this.container = container;
    this.descriptionDoctor = descriptionDoctor;
    this.nameDoctor = nameDoctor;
    this.priceDoctor = priceDoctor;
    this.priceDoctorContainer = priceDoctorContainer;
    this.ratingDoctor = ratingDoctor;
    this.ratingDoctorRating = ratingDoctorRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null: the inflater call accepts null, but the
   * addView call below does not.
   */
  @NonNull
  public static ListItemDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding manually keeps the inflater's return value as the layout's own
    // root; with true it would return parent instead, which bind's cast and lookups are not meant
    // for.
    View root = inflater.inflate(R.layout.list_item_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDoctorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block works as a forward jump: every failed lookup breaks out to the shared
    // throw, and the only normal exit from the block is the return.
    missingId: {
      ImageView avatarDoctor = rootView.findViewById(id = R.id.avatarDoctor);
      if (avatarDoctor == null) {
        break missingId;
      }

      LinearLayout container = rootView.findViewById(id = R.id.container);
      if (container == null) {
        break missingId;
      }

      TextView descriptionDoctor = rootView.findViewById(id = R.id.descriptionDoctor);
      if (descriptionDoctor == null) {
        break missingId;
      }

      TextView nameDoctor = rootView.findViewById(id = R.id.nameDoctor);
      if (nameDoctor == null) {
        break missingId;
      }

      TextView priceDoctor = rootView.findViewById(id = R.id.priceDoctor);
      if (priceDoctor == null) {
        break missingId;
      }

      // priceDoctor and priceDoctorContainer are separate ids, and both must be present even if
      // one is hidden, since visibility does not affect findViewById.
      LinearLayout priceDoctorContainer = rootView.findViewById(id = R.id.priceDoctorContainer);
      if (priceDoctorContainer == null) {
        break missingId;
      }

      TextView ratingDoctor = rootView.findViewById(id = R.id.ratingDoctor);
      if (ratingDoctor == null) {
        break missingId;
      }

      LinearLayout ratingDoctorRating = rootView.findViewById(id = R.id.ratingDoctorRating);
      if (ratingDoctorRating == null) {
        break missingId;
      }

      return new ListItemDoctorBinding((ConstraintLayout) rootView, avatarDoctor, container,
          descriptionDoctor, nameDoctor, priceDoctor, priceDoctorContainer, ratingDoctor,
          ratingDoctorRating);
    }
    // id is definitely assigned here because every break follows an assignment, and its value is
    // the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
