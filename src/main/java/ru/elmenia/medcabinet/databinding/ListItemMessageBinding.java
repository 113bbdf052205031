/*
 * Binds the list_item_message layout, exposing its ConstraintLayout root, an avatar image view and
 * two text views for the message text and time. inflate builds the tree and bind resolves
 * avatarDoctor, textMessage and timeMessage in that order. An instance is returned only when all
 * three are present.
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

public final class ListItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarDoctor;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView timeMessage;

  private ListItemMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarDoctor, @NonNull TextView textMessage,
      @NonNull TextView timeMessage) {
    this.rootView = rootView;
    this.avatarDoctor = avatarDoctor;
    this.textMessage = textMessage;
    this.timeMessage = timeMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated root, not the parent, and that root is what bind
    // needs.
    View root = inflater.inflate(R.layout.list_item_message, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessageBinding bind(@NonNull View rootView) {
    // The first missing view's id is reported after leaving the block.
    int id;
    missingId: {
      // If avatarDoctor is absent, the later lookups are skipped, so the message reports one
      // missing id even when several are gone.
      ImageView avatarDoctor = (ImageView) rootView.findViewById(R.id.avatarDoctor);
      if (avatarDoctor == null) {
        id = R.id.avatarDoctor;
        break missingId;
      }

      TextView textMessage = (TextView) rootView.findViewById(R.id.textMessage);
      if (textMessage == null) {
        id = R.id.textMessage;
        break missingId;
      }

      TextView timeMessage = (TextView) rootView.findViewById(R.id.timeMessage);
      if (timeMessage == null) {
        id = R.id.timeMessage;
        break missingId;
      }

      // All three views were found; the root cast expects a ConstraintLayout.
      return new ListItemMessageBinding((ConstraintLayout) rootView, avatarDoctor, textMessage,
          timeMessage);
    }
    // E.g. a missing timeMessage gives ru.elmenia.medcabinet:id/timeMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
