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
 * Interface to a binding object defined in fragment_dialog_progress.xml.
 */
public final class FragmentDialogProgressBinding implements ViewBinding {

  /**
   * No child views are bound; only the root is held.
   */
  private final RelativeLayout rootView;

  private FragmentDialogProgressBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment_dialog_progress.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static FragmentDialogProgressBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate fragment_dialog_progress as a new root Android view.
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
  public static FragmentDialogProgressBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent used only for layout params; attachment is done by hand.
    View root =
        layoutInflater.inflate(R.layout.fragment_dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of fragment_dialog_progress.
   *
   * @param rootView Root view bound to a new instance of fragment_dialog_progress.
   */
  @NonNull
  public static FragmentDialogProgressBinding bind(@NonNull View rootView) {
    // The only validation, since no children are looked up; null fails here with message
    // "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // Any non-RelativeLayout root throws ClassCastException.
    return new FragmentDialogProgressBinding((RelativeLayout) rootView);
  }
}
