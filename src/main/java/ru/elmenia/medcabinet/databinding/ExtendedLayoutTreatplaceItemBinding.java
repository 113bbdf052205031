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

/**
 * Interface to a binding object defined in extended_layout_treatplace_item.xml.
 */
public final class ExtendedLayoutTreatplaceItemBinding implements ViewBinding {

  /**
   * Same children as the schedule item minus image_layout and the start time.
   */
  private final RelativeLayout rootView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView starImageView;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final TextView extendedListContent1;
  @NonNull
  public final TextView extendedListContent2;
  @NonNull
  public final ImageView extendedListImage;

  /**
   * Constructor order is content1, content2, image, price, rating, star; bind must pass them in
   * this order.
   */
  private ExtendedLayoutTreatplaceItemBinding(@NonNull RelativeLayout rootView,
                                              @NonNull TextView extendedListContent1,
                                              @NonNull TextView extendedListContent2,
                                              @NonNull ImageView extendedListImage,
                                              @NonNull TextView priceTextView,
                                              @NonNull TextView ratingTextView,
                                              @NonNull ImageView starImageView) {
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

  /**
   * Inflate extended_layout_treatplace_item.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static ExtendedLayoutTreatplaceItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate extended_layout_treatplace_item as a new root Android view.
   * <pre>
   * This new root Android view is attached as a child of parent, according to the
   * 'attachToParent' parameter.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   * @param parent The parent to which the newly created view will be added.
   * @param attachToParent If true, the parent is used as the parent of this view. If false, the
   * parent is only used to apply layout params to the newly created view.
   * @return the binding for the newly created view.
   */
  @NonNull
  public static ExtendedLayoutTreatplaceItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent used for layout params only; attachment happens below.
    View root =
        layoutInflater.inflate(R.layout.extended_layout_treatplace_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of extended_layout_treatplace_item.
   *
   * @param rootView Root view bound to a new instance of extended_layout_treatplace_item.
   */
  @NonNull
  public static ExtendedLayoutTreatplaceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps to the single throw, reporting the ID last assigned.
    missingId:
    {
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

      id = R.id.starImageView;
      ImageView starImageView = rootView.findViewById(id);
      if (starImageView == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all six children are found.
      return new ExtendedLayoutTreatplaceItemBinding((RelativeLayout) rootView, extendedListContent1,
          extendedListContent2, extendedListImage, priceTextView, ratingTextView, starImageView);
    }
    // An ID absent from resources makes this throw NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
