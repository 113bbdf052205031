/*
 * Holds the outgoing chat message layout, a frame and its text, attached directly into a
 * caller-supplied parent. inflate adds the layout's content to that parent and binds the parent,
 * so getRoot returns the parent. Two ID lookups then decide whether the holder is built or an
 * exception names the first absent view.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.elmenia.medcabinet.R;

public final class ChatMsgOutgoingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout messageOut;

  @NonNull
  public final TextView tvChatMsgOutgoing;

  private ChatMsgOutgoingBinding(@NonNull View rootView, @NonNull FrameLayout messageOut,
      @NonNull TextView tvChatMsgOutgoing) {
    this.rootView = rootView;
    this.messageOut = messageOut;
    this.tvChatMsgOutgoing = tvChatMsgOutgoing;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to the non-null parent, so no addView is needed
    // afterwards.
    inflater.inflate(R.layout.chat_msg_outgoing, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatMsgOutgoingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageOut;
      FrameLayout messageOut = rootView.findViewById(id);
      if (messageOut == null) {
        break missingId;
      }

      id = R.id.tv_chat_msg_outgoing;
      TextView tvChatMsgOutgoing = rootView.findViewById(id);
      if (tvChatMsgOutgoing == null) {
        break missingId;
      }

      // The root is kept as a plain View, which lets this binding sit on whatever parent type the
      // caller passes.
      return new ChatMsgOutgoingBinding(rootView, messageOut, tvChatMsgOutgoing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
