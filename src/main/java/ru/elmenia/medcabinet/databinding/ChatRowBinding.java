/*
 * Wraps the chat_row layout's RelativeLayout root, with no child views to expose; the inflate
 * overloads produce the root, and bind only checks it for null and casts it.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.elmenia.medcabinet.R;

public final class ChatRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ChatRowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRowBinding bind(@NonNull View rootView) {
    // With no IDs to look up, a null root is the only failure checked here; a root that isn't a
    // RelativeLayout fails in the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new ChatRowBinding((RelativeLayout) rootView);
  }
}
