/*
 * Binds the activity_chat_conf layout, whose root is a RelativeLayout, to typed references for an
 * image button, a toolbar frame, a message EditText, a message container and a RecyclerView.
 * inflate creates the tree and passes it to bind. bind finds each view by id in a fixed order,
 * throws naming the first absent one, and otherwise builds the holder once.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityChatConfBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because that is the root class of this layout; getRoot returns it with
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton chatActionButton;

  @NonNull
  public final FrameLayout chatToolbar;

  @NonNull
  public final EditText etChatMessage;

  @NonNull
  public final LinearLayout messageBlock;

  /**
   * The RecyclerView under id ptfl_chat_page; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView ptflChatPage;

  private ActivityChatConfBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton chatActionButton, @NonNull FrameLayout chatToolbar,
      @NonNull EditText etChatMessage, @NonNull LinearLayout messageBlock,
      @NonNull RecyclerView ptflChatPage) {
    this.rootView = rootView;
    this.chatActionButton = chatActionButton;
    this.chatToolbar = chatToolbar;
    this.etChatMessage = etChatMessage;
    this.messageBlock = messageBlock;
    this.ptflChatPage = ptflChatPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatConfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatConfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; the root is attached by hand so that bind gets the
    // inflated view, which requires a non-null parent when attaching.
    View root = inflater.inflate(R.layout.activity_chat_conf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatConfBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // The fields are camelCase forms of snake_case ids, for example chat_action_button becomes
    // chatActionButton. The order of the lookups decides which missing id is reported.
    missingId: {
      id = R.id.chat_action_button;
      ImageButton chatActionButton = rootView.findViewById(id);
      if (chatActionButton == null) {
        break missingId;
      }

      id = R.id.chat_toolbar;
      FrameLayout chatToolbar = rootView.findViewById(id);
      if (chatToolbar == null) {
        break missingId;
      }

      id = R.id.et_chat_message;
      EditText etChatMessage = rootView.findViewById(id);
      if (etChatMessage == null) {
        break missingId;
      }

      id = R.id.message_block;
      LinearLayout messageBlock = rootView.findViewById(id);
      if (messageBlock == null) {
        break missingId;
      }

      id = R.id.ptfl_chat_page;
      RecyclerView ptflChatPage = rootView.findViewById(id);
      if (ptflChatPage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityChatConfBinding((RelativeLayout) rootView, chatActionButton, chatToolbar,
          etChatMessage, messageBlock, ptflChatPage);
    }
    // The id left by the failed lookup is resolved to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
