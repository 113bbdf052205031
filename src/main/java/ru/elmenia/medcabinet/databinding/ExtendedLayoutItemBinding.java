package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Interface to a binding object defined in extended_layout_item.xml.
 */
public final class ExtendedLayoutItemBinding implements ViewBinding {

  /**
   * Root type is fixed to LinearLayout; bind casts the given view to it, so a layout whose root
   * changes type fails there with ClassCastException.
   */
  private final LinearLayout rootView;
  @NonNull
  public final TextView extendedListContent1;
  @NonNull
  public final TextView extendedListContent2;

  private ExtendedLayoutItemBinding(@NonNull LinearLayout rootView,
                                    @NonNull TextView extendedListContent1,
                                    @NonNull TextView extendedListContent2) {
    this.rootView = rootView;
    this.extendedListContent1 = extendedListContent1;
    this.extendedListContent2 = extendedListContent2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate extended_layout_item.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static ExtendedLayoutItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate extended_layout_item as a new root Android view.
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
  public static ExtendedLayoutItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps parent only for layout params; attaching is done
    // by hand below so the returned root is always the inflated view and never the parent.
    View root =
        layoutInflater.inflate(R.layout.extended_layout_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of extended_layout_item.
   *
   * @param rootView Root view bound to a new instance of extended_layout_item.
   */
  @NonNull
  public static ExtendedLayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup breaks out to the shared throw below; id always holds the last ID tried, so the
    // message names the first missing view.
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

      // The cast happens only after all children are found, so a wrong root type surfaces as
      // ClassCastException, not as a missing-ID error.
      return new ExtendedLayoutItemBinding((LinearLayout) rootView, extendedListContent1,
          extendedListContent2);
    }
    // getResourceName throws NotFoundException if the ID is not in the resources, replacing the
    // intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
