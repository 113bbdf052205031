/*
 * Binds the list_item_service_title layout, exposing its ConstraintLayout root, an icon image view
 * and a text view. inflate creates the tree and bind resolves the icon first and the text second.
 * The object is built only when both are present; otherwise a NullPointerException names the first
 * missing id.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ListItemServiceTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemServiceTitleIcon;

  @NonNull
  public final TextView listItemServiceTitleText;

  private ListItemServiceTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemServiceTitleIcon, @NonNull TextView listItemServiceTitleText) {
    this.rootView = rootView;
    this.listItemServiceTitleIcon = listItemServiceTitleIcon;
    this.listItemServiceTitleText = listItemServiceTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServiceTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so there are no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServiceTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the item root, which bind needs; the parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.list_item_service_title, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServiceTitleBinding bind(@NonNull View rootView) {
    // The first missing view's id is reported after leaving the block.
    int id;
    missingId: {
      ImageView listItemServiceTitleIcon = (ImageView) rootView.findViewById(R.id.list_item_service_title_icon);
      if (listItemServiceTitleIcon == null) {
        id = R.id.list_item_service_title_icon;
        break missingId;
      }

      // Reached only if the icon was found, so a layout lacking both views reports the icon id,
      // not the text id.
      TextView listItemServiceTitleText = (TextView) rootView.findViewById(R.id.list_item_service_title_text);
      if (listItemServiceTitleText == null) {
        id = R.id.list_item_service_title_text;
        break missingId;
      }

      // The root cast expects a ConstraintLayout at the layout's top.
      return new ListItemServiceTitleBinding((ConstraintLayout) rootView,
          listItemServiceTitleIcon, listItemServiceTitleText);
    }
    // Gives the full name, e.g. ru.elmenia.medcabinet:id/list_item_service_title_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
