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

/**
 * Interface to a binding object defined in filial_item_layout.xml.
 */
public final class FilialItemLayoutBinding implements ViewBinding {

  /**
   * Root is a CardView; bind fails with ClassCastException for any other root type.
   */
  private final CardView rootView;
  /**
   * Field name follows the layout ID filial_desciption as spelled; renaming either breaks the
   * link.
   */
  @NonNull
  public final TextView filialDesciption;
  @NonNull
  public final ImageView filialImage;
  @NonNull
  public final TextView filialName;

  private FilialItemLayoutBinding(@NonNull CardView rootView,
                                  @NonNull TextView filialDesciption,
                                  @NonNull ImageView filialImage,
                                  @NonNull TextView filialName) {
    this.rootView = rootView;
    this.filialDesciption = filialDesciption;
    this.filialImage = filialImage;
    this.filialName = filialName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflate filial_item_layout.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static FilialItemLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate filial_item_layout as a new root Android view.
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
  public static FilialItemLayoutBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the root is added below when requested.
    View root = layoutInflater.inflate(R.layout.filial_item_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of filial_item_layout.
   *
   * @param rootView Root view bound to a new instance of filial_item_layout.
   */
  @NonNull
  public static FilialItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Three required children, checked in constructor order; the first missing one is named in the
    // exception.
    missingId:
    {
      id = R.id.filial_desciption;
      TextView filialDesciption = rootView.findViewById(id);
      if (filialDesciption == null) {
        break missingId;
      }

      id = R.id.filial_image;
      ImageView filialImage = rootView.findViewById(id);
      if (filialImage == null) {
        break missingId;
      }

      id = R.id.filial_name;
      TextView filialName = rootView.findViewById(id);
      if (filialName == null) {
        break missingId;
      }

      // Constructed only when every lookup returned non-null.
      return new FilialItemLayoutBinding((CardView) rootView, filialDesciption, filialImage,
          filialName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
