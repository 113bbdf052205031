package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Interface to a binding object defined in fragment_add_appointment.xml.
 */
public final class FragmentAddAppointmentBinding implements ViewBinding {

  /**
   * FrameLayout root with a single sticky-header list child.
   */
  private final FrameLayout rootView;
  @NonNull
  public final StickyListHeadersListView scheduleList;

  private FragmentAddAppointmentBinding(@NonNull FrameLayout rootView,
                                        @NonNull StickyListHeadersListView scheduleList) {
    this.rootView = rootView;
    this.scheduleList = scheduleList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment_add_appointment.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static FragmentAddAppointmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate fragment_add_appointment as a new root Android view.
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
  public static FragmentAddAppointmentBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the inflated view, not parent, is what gets bound.
    View root = layoutInflater.inflate(R.layout.fragment_add_appointment, parent, false);
    if (attachToParent) {
      // Null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of fragment_add_appointment.
   *
   * @param rootView Root view bound to a new instance of fragment_add_appointment.
   */
  @NonNull
  public static FragmentAddAppointmentBinding bind(@NonNull View rootView) {
    int id;
    // Single required child, so no labelled block is needed; the throw sits inline.
    id = R.id.schedule_list;
    StickyListHeadersListView scheduleList = rootView.findViewById(id);
    if (scheduleList == null) {
      // getResourceName throws NotFoundException for an unknown ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Cast fails with ClassCastException if the root is not a FrameLayout.
    return new FragmentAddAppointmentBinding((FrameLayout) rootView, scheduleList);
  }
}
