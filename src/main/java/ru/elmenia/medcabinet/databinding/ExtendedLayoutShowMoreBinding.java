package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.elmenia.medcabinet.R;

/**
 * Interface to a binding object defined in extended_layout_show_more.xml.
 */
public final class ExtendedLayoutShowMoreBinding implements ViewBinding {

  /**
   * Binding with no child views: only the root is exposed.
   */
  private final RelativeLayout rootView;

  private ExtendedLayoutShowMoreBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate extended_layout_show_more.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static ExtendedLayoutShowMoreBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate extended_layout_show_more as a new root Android view.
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
  public static ExtendedLayoutShowMoreBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent, if given, only shapes the layout params.
    View root =
        layoutInflater.inflate(R.layout.extended_layout_show_more, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of extended_layout_show_more.
   *
   * @param rootView Root view bound to a new instance of extended_layout_show_more.
   */
  @NonNull
  public static ExtendedLayoutShowMoreBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this is the only check; a null view throws here with the
    // message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // Non-RelativeLayout roots throw ClassCastException.
    return new ExtendedLayoutShowMoreBinding((RelativeLayout) rootView);
  }
}
