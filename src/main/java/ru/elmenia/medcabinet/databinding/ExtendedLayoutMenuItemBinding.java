package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Interface to a binding object defined in extended_layout_menu_item.xml.
 */
public final class ExtendedLayoutMenuItemBinding implements ViewBinding {

  /**
   * Same extended_list_content IDs as the plain item layout plus an image; each binding class
   * looks them up only in its own root.
   */
  private final LinearLayout rootView;
  @NonNull
  public final TextView extendedListContent1;
  @NonNull
  public final TextView extendedListContent2;
  @NonNull
  public final ImageView extendedListImage;

  private ExtendedLayoutMenuItemBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView extendedListContent1,
                                        @NonNull TextView extendedListContent2,
                                        @NonNull ImageView extendedListImage) {
    this.rootView = rootView;
    this.extendedListContent1 = extendedListContent1;
    this.extendedListContent2 = extendedListContent2;
    this.extendedListImage = extendedListImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate extended_layout_menu_item.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static ExtendedLayoutMenuItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate extended_layout_menu_item as a new root Android view.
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
  public static ExtendedLayoutMenuItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; a null parent leaves the root without them.
    View root =
        layoutInflater.inflate(R.layout.extended_layout_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of extended_layout_menu_item.
   *
   * @param rootView Root view bound to a new instance of extended_layout_menu_item.
   */
  @NonNull
  public static ExtendedLayoutMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order; the first null stops the rest and the exception
    // names that ID.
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

      // The image is required here too; a layout without extended_list_image cannot be bound by
      // this class.
      id = R.id.extended_list_image;
      ImageView extendedListImage = rootView.findViewById(id);
      if (extendedListImage == null) {
        break missingId;
      }

      // Cast to LinearLayout: binding a view whose root is another type throws ClassCastException.
      return new ExtendedLayoutMenuItemBinding((LinearLayout) rootView, extendedListContent1,
          extendedListContent2, extendedListImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
