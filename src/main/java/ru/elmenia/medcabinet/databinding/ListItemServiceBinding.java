/*
 * Wraps the list_item_service layout, holding its ConstraintLayout root and one text view looked
 * up by R.id.list_item_service_text. inflate creates the views and bind resolves that single
 * child, returning an instance only when it exists.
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

public final class ListItemServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named in camelCase after the id list_item_service_text.
   */
  @NonNull
  public final TextView listItemServiceText;

  private ListItemServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemServiceText) {
    this.rootView = rootView;
    this.listItemServiceText = listItemServiceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the item root; attachment is a separate step that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServiceBinding bind(@NonNull View rootView) {
    TextView listItemServiceText = (TextView) rootView.findViewById(R.id.list_item_service_text);
    // A missing text view fails at once, naming
    // ru.elmenia.medcabinet:id/list_item_service_text.
    if (listItemServiceText == null) {
      int id = R.id.list_item_service_text;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
    return new ListItemServiceBinding((ConstraintLayout) rootView, listItemServiceText);
  }
}
