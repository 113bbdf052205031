/*
 * Binds the chat_msg_incoming layout, an incoming message frame with message and author texts, and
 * always inflates it straight into a required parent. The inflated content joins parent, and bind
 * then searches parent itself, so the holder's root is the parent view rather than a new one.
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

public final class ChatMsgIncomingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout messageIn;

  @NonNull
  public final TextView tvChatMsgIncoming;

  @NonNull
  public final TextView tvChatMsgIncomingAuthor;

  private ChatMsgIncomingBinding(@NonNull View rootView, @NonNull FrameLayout messageIn,
      @NonNull TextView tvChatMsgIncoming, @NonNull TextView tvChatMsgIncomingAuthor) {
    this.rootView = rootView;
    this.messageIn = messageIn;
    this.tvChatMsgIncoming = tvChatMsgIncoming;
    this.tvChatMsgIncomingAuthor = tvChatMsgIncomingAuthor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the layout is added to parent and parent becomes the binding's
    // root; a null parent fails here with a message naming the argument.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.chat_msg_incoming, parent);
    // bind receives parent, not the inflated view, so the lookups below search all of parent's
    // descendants.
    return bind(parent);
  }

  @NonNull
  public static ChatMsgIncomingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageIn;
      FrameLayout messageIn = rootView.findViewById(id);
      if (messageIn == null) {
        break missingId;
      }

      id = R.id.tv_chat_msg_incoming;
      TextView tvChatMsgIncoming = rootView.findViewById(id);
      if (tvChatMsgIncoming == null) {
        break missingId;
      }

      id = R.id.tv_chat_msg_incoming_author;
      TextView tvChatMsgIncomingAuthor = rootView.findViewById(id);
      if (tvChatMsgIncomingAuthor == null) {
        break missingId;
      }

      // No cast is applied, so any View type works as the root.
      return new ChatMsgIncomingBinding(rootView, messageIn, tvChatMsgIncoming,
          tvChatMsgIncomingAuthor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
