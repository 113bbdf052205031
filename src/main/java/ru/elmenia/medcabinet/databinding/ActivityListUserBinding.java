/*
 * Binds the user list layout to typed references: a FrameLayout, a TextView, a RecyclerView and
 * the included toolbar as a nested binding. inflate produces the root from the layout and hands it
 * to bind; bind finds each child in a fixed order and returns an instance only if none is missing,
 * otherwise it throws naming the missing ID.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityListUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView listUserBtnExit;

  @NonNull
  public final RecyclerView listUsers;

  /**
   * Nested binding of the included toolbar, so its children are reached through this object rather
   * than through findViewById.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityListUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TextView listUserBtnExit,
      @NonNull RecyclerView listUsers, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.listUserBtnExit = listUserBtnExit;
    this.listUsers = listUsers;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching; with attachToParent true it is then added to parent
    // by hand, which fails on a null parent.
    View root = inflater.inflate(R.layout.activity_list_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first null; if listUsers is missing, frameLayout
    // and listUserBtnExit were found but are dropped, and the toolbar is never searched.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // listUserBtnExit, listUsers and toolbarLayout use ru.elmenia.mydoctor32.R, while
      // frameLayout uses ru.elmenia.medcabinet.R.
      id = ru.elmenia.mydoctor32.R.id.listUserBtnExit;
      TextView listUserBtnExit = rootView.findViewById(id);
      if (listUserBtnExit == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.listUsers;
      RecyclerView listUsers = rootView.findViewById(id);
      if (listUsers == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Built only after the null check above, from the view found under the toolbar ID.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityListUserBinding((ConstraintLayout) rootView, frameLayout,
          listUserBtnExit, listUsers, binding_toolbarLayout);
    }
    // id still holds the ID of the lookup that failed, which is turned into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
