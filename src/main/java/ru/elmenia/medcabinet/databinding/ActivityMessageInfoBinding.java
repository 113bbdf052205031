/*
 * Wraps the inflated message-info layout: its root ConstraintLayout, a nested toolbar binding and
 * an info TextView. Both inflate methods end in bind, and bind can also be called on an existing
 * view tree; it resolves each child by ID and throws if any is absent.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityMessageInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final TextView viewInfo;

  private ActivityMessageInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolbarBinding toolbarLayout, @NonNull TextView viewInfo) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view. The view is added below only on request, so attachToParent true
    // with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_message_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageInfoBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the ID that failed; with
    // viewInfo absent, the message names viewInfo's resource.
    int id;
    missingId: {
      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      id = R.id.viewInfo;
      TextView viewInfo = rootView.findViewById(id);
      if (viewInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityMessageInfoBinding((ConstraintLayout) rootView, binding_toolbarLayout,
          viewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
