/*
 * Binds the messages-list layout: a RecyclerView, a placeholder TextView and a nested toolbar
 * binding under a ConstraintLayout root. inflate creates the view tree and hands it to bind, which
 * looks up each child once and stores it in a final field. A binding is returned only when all
 * three are found; otherwise an exception names the first missing ID.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityMessagesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView messagesList;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityMessagesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView messagesList, @NonNull TextView placeholder,
      @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.messagesList = messagesList;
    this.placeholder = placeholder;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the inflater only uses parent for layout
    // params; addView then attaches manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_messages_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagesListBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first gap: if placeholder is missing,
    // toolbarLayout is never searched and the message names placeholder.
    int id;
    missingId: {
      id = R.id.messagesList;
      RecyclerView messagesList = rootView.findViewById(id);
      if (messagesList == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.placeholder;
      TextView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar view is wrapped right after its lookup, so the returned binding exposes its
      // children through toolbarLayout.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // A root that is not a ConstraintLayout fails this cast, after all three children have been
      // found.
      return new ActivityMessagesListBinding((ConstraintLayout) rootView, messagesList, placeholder,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
