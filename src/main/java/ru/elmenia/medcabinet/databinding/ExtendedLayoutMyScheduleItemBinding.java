package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Interface to a binding object defined in extended_layout_my_schedule_item.xml.
 */
public final class ExtendedLayoutMyScheduleItemBinding implements ViewBinding {

  /**
   * Root here is RelativeLayout, unlike the LinearLayout root of the other extended item layouts
   * sharing the same child IDs.
   */
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout imageLayout;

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
  @NonNull
  public final TextView extendedListStartTime;

  /**
   * Argument order differs from the field declaration order; callers pass by position, so keep
   * bind's call in this order.
   */
  private ExtendedLayoutMyScheduleItemBinding(@NonNull RelativeLayout rootView,
                                              @NonNull TextView extendedListContent1,
                                              @NonNull TextView extendedListContent2,
                                              @NonNull ImageView extendedListImage,
                                              @NonNull TextView extendedListStartTime,
                                              @NonNull LinearLayout imageLayout,
                                              @NonNull TextView priceTextView,
                                              @NonNull TextView ratingTextView,
                                              @NonNull ImageView starImageView) {
    this.rootView = rootView;
    this.extendedListContent1 = extendedListContent1;
    this.extendedListContent2 = extendedListContent2;
    this.extendedListImage = extendedListImage;
    this.extendedListStartTime = extendedListStartTime;
    this.imageLayout = imageLayout;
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
   * Inflate extended_layout_my_schedule_item.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static ExtendedLayoutMyScheduleItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate extended_layout_my_schedule_item as a new root Android view.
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
  public static ExtendedLayoutMyScheduleItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so layout params come from parent while the returned view stays the item
    // root.
    View root =
        layoutInflater.inflate(R.layout.extended_layout_my_schedule_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of extended_layout_my_schedule_item.
   *
   * @param rootView Root view bound to a new instance of extended_layout_my_schedule_item.
   */
  @NonNull
  public static ExtendedLayoutMyScheduleItemBinding bind(@NonNull View rootView) {
    int id;
    // Eight required children are checked in turn; only the first missing one is reported.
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

      id = R.id.extended_list_start_time;
      TextView extendedListStartTime = rootView.findViewById(id);
      if (extendedListStartTime == null) {
        break missingId;
      }

      // image_layout must be a LinearLayout; another view type with this ID fails the implicit
      // cast on assignment.
      id = R.id.image_layout;
      LinearLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      // These IDs use camel case unlike the underscore IDs above, so renames in the layout must
      // match exactly.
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

      // Arguments follow the constructor's parameter order, not the field order.
      return new ExtendedLayoutMyScheduleItemBinding((RelativeLayout) rootView, extendedListContent1,
          extendedListContent2, extendedListImage, extendedListStartTime, imageLayout, priceTextView,
              ratingTextView, starImageView);
    }
    // id is the ID of the lookup that returned null when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
