/*
 * Binds the home screen layout: nineteen child views, with the included toolbar layout kept as its
 * own nested binding. inflate creates the view tree and passes its root to bind, or a caller hands
 * bind a root it already has. bind walks the IDs in a fixed order, and each findViewById searches
 * the whole tree under the root. It returns an instance only when every lookup succeeds; otherwise
 * it throws a NullPointerException naming the first missing ID. The instance keeps the root, which
 * getRoot returns, so callers can pass it to setContentView or add it to a container.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.elmenia.medcabinet.R;

/**
 * Instances are immutable and can only be built by bind, which passes the constructor only the
 * views it has just found plus the nested toolbar binding.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allDirection;

  @NonNull
  public final TextView allFilials;

  @NonNull
  public final TextView allOffers;

  @NonNull
  public final ConstraintLayout containerCommunication;

  @NonNull
  public final ConstraintLayout containerDirection;

  @NonNull
  public final ConstraintLayout containerFilials;

  @NonNull
  public final ConstraintLayout containerOffers;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvCommunication;

  @NonNull
  public final RecyclerView rvDirection;

  @NonNull
  public final RecyclerView rvFilials;

  @NonNull
  public final RecyclerView rvOffers;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView titleCommunication;

  @NonNull
  public final TextView titleDirection;

  @NonNull
  public final TextView titleFilials;

  @NonNull
  public final TextView titleOffers;

  /**
   * Holds the binding built from the included toolbar view, so the toolbar's own children are
   * reached through it rather than through this class.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final TextView userIcon;

  /**
   * Only stores its arguments; all checks happen in bind before this is called.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView allDirection,
      @NonNull TextView allFilials, @NonNull TextView allOffers,
      @NonNull ConstraintLayout containerCommunication,
      @NonNull ConstraintLayout containerDirection, @NonNull ConstraintLayout containerFilials,
      @NonNull ConstraintLayout containerOffers, @NonNull BottomNavigationView navigation,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rvCommunication,
      @NonNull RecyclerView rvDirection, @NonNull RecyclerView rvFilials,
      @NonNull RecyclerView rvOffers, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull TextView titleCommunication, @NonNull TextView titleDirection,
      @NonNull TextView titleFilials, @NonNull TextView titleOffers,
      @NonNull LayoutToolbarBinding toolbarLayout, @NonNull TextView userIcon) {
    this.rootView = rootView;
    this.allDirection = allDirection;
    this.allFilials = allFilials;
    this.allOffers = allOffers;
    this.containerCommunication = containerCommunication;
    this.containerDirection = containerDirection;
    this.containerFilials = containerFilials;
    this.containerOffers = containerOffers;
    this.navigation = navigation;
    this.nestedScrollView = nestedScrollView;
    this.rvCommunication = rvCommunication;
    this.rvDirection = rvDirection;
    this.rvFilials = rvFilials;
    this.rvOffers = rvOffers;
    this.swiperefresh = swiperefresh;
    this.titleCommunication = titleCommunication;
    this.titleDirection = titleDirection;
    this.titleFilials = titleFilials;
    this.titleOffers = titleOffers;
    this.toolbarLayout = toolbarLayout;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps bind working on the
    // inflated root itself rather than on parent; calling with attachToParent true and a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which ID is reported when several are missing, because the
   * block is left at the first null.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every found view stays a local of this block; nothing is stored until the constructor call
    // at its end, so a failed bind leaves no partly filled object behind.
    missingId: {
      // Most IDs here come from ru.elmenia.mydoctor32.R while nestedScrollView and
      // titleCommunication come from ru.elmenia.medcabinet.R; the two must match the IDs the
      // inflated layout actually carries.
      id = ru.elmenia.mydoctor32.R.id.allDirection;
      // findViewById returns null when no view under rootView has this ID, and a view of another
      // type under this ID would make the assignment fail with ClassCastException.
      TextView allDirection = rootView.findViewById(id);
      if (allDirection == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.allFilials;
      TextView allFilials = rootView.findViewById(id);
      if (allFilials == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.allOffers;
      TextView allOffers = rootView.findViewById(id);
      if (allOffers == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.containerCommunication;
      ConstraintLayout containerCommunication = rootView.findViewById(id);
      if (containerCommunication == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.containerDirection;
      ConstraintLayout containerDirection = rootView.findViewById(id);
      if (containerDirection == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.containerFilials;
      ConstraintLayout containerFilials = rootView.findViewById(id);
      if (containerFilials == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.containerOffers;
      ConstraintLayout containerOffers = rootView.findViewById(id);
      if (containerOffers == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.rvCommunication;
      RecyclerView rvCommunication = rootView.findViewById(id);
      if (rvCommunication == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.rvDirection;
      RecyclerView rvDirection = rootView.findViewById(id);
      if (rvDirection == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.rvFilials;
      RecyclerView rvFilials = rootView.findViewById(id);
      if (rvFilials == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.rvOffers;
      RecyclerView rvOffers = rootView.findViewById(id);
      if (rvOffers == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.swiperefresh;
      // Example: if swiperefresh is missing, the fourteen earlier lookups succeed and are
      // discarded, id holds swiperefresh's ID at the break, and titleCommunication onward are
      // never searched.
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.titleCommunication;
      TextView titleCommunication = rootView.findViewById(id);
      if (titleCommunication == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.titleDirection;
      TextView titleDirection = rootView.findViewById(id);
      if (titleDirection == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.titleFilials;
      TextView titleFilials = rootView.findViewById(id);
      if (titleFilials == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.titleOffers;
      TextView titleOffers = rootView.findViewById(id);
      if (titleOffers == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested binding is built from the found view right after its null check and before the
      // remaining lookups run.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // userIcon is the last lookup; once it is found, every reference the constructor needs is
      // non-null.
      id = ru.elmenia.mydoctor32.R.id.userIcon;
      TextView userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even after all
      // children were found.
      return new ActivityHomeBinding((ConstraintLayout) rootView, allDirection, allFilials,
          allOffers, containerCommunication, containerDirection, containerFilials, containerOffers,
          navigation, nestedScrollView, rvCommunication, rvDirection, rvFilials, rvOffers,
          swiperefresh, titleCommunication, titleDirection, titleFilials, titleOffers,
          binding_toolbarLayout, userIcon);
    }
    // id still holds the value of the failed lookup, so getResourceName turns that number into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
