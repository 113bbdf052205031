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
 * Interface to a binding object defined in fragment_my_schedule.xml.
 */
public final class FragmentMyScheduleBinding implements ViewBinding {

  /**
   * FrameLayout root holding only the schedule list.
   */
  private final FrameLayout rootView;
  @NonNull
  public final StickyListHeadersListView myScheduleList;

  private FragmentMyScheduleBinding(@NonNull FrameLayout rootView,
                                    @NonNull StickyListHeadersListView myScheduleList) {
    this.rootView = rootView;
    this.myScheduleList = myScheduleList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment_my_schedule.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static FragmentMyScheduleBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate fragment_my_schedule as a new root Android view.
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
  public static FragmentMyScheduleBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachment happens below when asked.
    View root = layoutInflater.inflate(R.layout.fragment_my_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of fragment_my_schedule.
   *
   * @param rootView Root view bound to a new instance of fragment_my_schedule.
   */
  @NonNull
  public static FragmentMyScheduleBinding bind(@NonNull View rootView) {
    int id;
    // Single required child checked inline; a missing list throws NullPointerException naming
    // my_schedule_list.
    id = R.id.my_schedule_list;
    StickyListHeadersListView myScheduleList = rootView.findViewById(id);
    if (myScheduleList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Cast fails if the root is not a FrameLayout.
    return new FragmentMyScheduleBinding((FrameLayout) rootView, myScheduleList);
  }
}
