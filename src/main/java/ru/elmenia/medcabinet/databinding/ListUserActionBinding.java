/*
 * Binds a two-TextView row, itemLogo and itemText, from list_user_action under a ConstraintLayout
 * root. inflate builds the view and forwards it to bind, which finds both children, then casts the
 * root and returns the binding. bind can equally wrap a view inflated elsewhere.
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

public final class ListUserActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemLogo;

  @NonNull
  public final TextView itemText;

  private ListUserActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemLogo,
      @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemLogo = itemLogo;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUserActionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUserActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; with a non-null parent it still builds matching
    // layout params, and the addView below attaches only when asked.
    View root = inflater.inflate(R.layout.list_user_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUserActionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.itemLogo;
      TextView itemLogo = rootView.findViewById(id);
      if (itemLogo == null) {
        break missingId;
      }

      id = R.id.itemText;
      TextView itemText = rootView.findViewById(id);
      if (itemText == null) {
        break missingId;
      }

      return new ListUserActionBinding((ConstraintLayout) rootView, itemLogo, itemText);
    }
    // Example: itemLogo present but itemText absent leaves id at R.id.itemText, so the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
