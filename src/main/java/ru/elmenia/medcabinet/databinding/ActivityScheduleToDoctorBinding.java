/*
 * Binds the views of the activity_schedule_to_doctor layout to typed fields. inflate builds the
 * tree and passes it to bind, which looks up each view by id in field order. bind throws with the
 * resource name of the first view that is missing; otherwise it hands every reference to the
 * private constructor. Every view here is required, so all fields of a built instance are
 * non-null, and the toolbar is held as a nested LayoutToolbarBinding.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityScheduleToDoctorBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout there and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerCommunication;

  @NonNull
  public final ConstraintLayout containerFilials;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCommunication;

  @NonNull
  public final RecyclerView rvFilials;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout searchView;

  @NonNull
  public final TextView titleCommunication;

  @NonNull
  public final TextView titleFilials;

  /**
   * Nested binding around the required toolbar view. The toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  /**
   * Only bind calls this. Several parameters share a type (ConstraintLayout, RecyclerView,
   * TextView), so the argument order in bind must match this list, or views would land in the
   * wrong fields without a compile error.
   */
  private ActivityScheduleToDoctorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerCommunication,
      @NonNull ConstraintLayout containerFilials, @NonNull ImageView imageView6,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView placeholder,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvCommunication,
      @NonNull RecyclerView rvFilials, @NonNull EditText searchInput,
      @NonNull LinearLayout searchView, @NonNull TextView titleCommunication,
      @NonNull TextView titleFilials, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.containerCommunication = containerCommunication;
    this.containerFilials = containerFilials;
    this.imageView6 = imageView6;
    this.nestedScrollView = nestedScrollView;
    this.placeholder = placeholder;
    this.refreshLayout = refreshLayout;
    this.rvCommunication = rvCommunication;
    this.rvFilials = rvFilials;
    this.searchInput = searchInput;
    this.searchView = searchView;
    this.titleCommunication = titleCommunication;
    this.titleFilials = titleFilials;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleToDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root to parent by hand afterwards.
   * attachToParent true requires a non-null parent, or addView throws NullPointerException. The
   * root is added before bind, so a bind failure leaves it inside parent.
   */
  @NonNull
  public static ActivityScheduleToDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_schedule_to_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a ConstraintLayout. That cast happens only after
   * every lookup has succeeded.
   */
  @NonNull
  public static ActivityScheduleToDoctorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Reaching the code after this block means a break, with id still holding the lookup that
    // returned null.
    missingId: {
      // Ids are mixed between ru.elmenia.mydoctor32.R and the imported R. Each one must match
      // the id in the inflated layout, or the bind fails here.
      id = ru.elmenia.mydoctor32.R.id.containerCommunication;
      ConstraintLayout containerCommunication = rootView.findViewById(id);
      if (containerCommunication == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.containerFilials;
      ConstraintLayout containerFilials = rootView.findViewById(id);
      if (containerFilials == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Required even though it comes from ru.elmenia.mydoctor32.R, so an id that does not match
      // the layout makes bind throw here.
      id = ru.elmenia.mydoctor32.R.id.placeholder;
      TextView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.rvCommunication;
      RecyclerView rvCommunication = rootView.findViewById(id);
      if (rvCommunication == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.rvFilials;
      RecyclerView rvFilials = rootView.findViewById(id);
      if (rvFilials == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.searchInput;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchView;
      LinearLayout searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.titleCommunication;
      TextView titleCommunication = rootView.findViewById(id);
      if (titleCommunication == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.titleFilials;
      TextView titleFilials = rootView.findViewById(id);
      if (titleFilials == null) {
        break missingId;
      }

      // Taken as a plain View and null-checked before it is wrapped, so LayoutToolbarBinding.bind
      // is never given null.
      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // Every argument is non-null at this point because every lookup above was checked.
      return new ActivityScheduleToDoctorBinding((ConstraintLayout) rootView,
          containerCommunication, containerFilials, imageView6, nestedScrollView, placeholder,
          refreshLayout, rvCommunication, rvFilials, searchInput, searchView, titleCommunication,
          titleFilials, binding_toolbarLayout);
    }
    // Resolves the failing id to its resource name so that the exception states which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
