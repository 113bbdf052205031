/*
 * Holds the views of one chat row, looked up once when the holder is made, so binding a message
 * needs no further searching.
 */
package ru.elmenia.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.elmenia.medcabinet.R;

/**
 * A chat_row: the outgoing and the incoming bubble, one of which is shown per message.
 */
public class ChatMsgsViewHolder extends RecyclerView.ViewHolder {

    /**
     * msg and mMsgAuthorId start null and nothing here sets them; they travel with the holder for
     * whatever code binds it.
     */
    public String msg;
    public String mMsgAuthorId;

    public final FrameLayout messageOut;
    public final TextView tvMsgOutgoing;
    public final FrameLayout messageIn;
    public final TextView tvMsgIncoming;
    public final TextView tvMsgIncomingAuthor;

    /**
     * Private, so rows are made only through newInstance; an id absent from rowView leaves its
     * field null, as findViewById returns null then.
     */
    private ChatMsgsViewHolder(View itemView) {
        super(itemView);
        messageOut = itemView.findViewById(R.id.messageOut);
        tvMsgOutgoing = itemView.findViewById(R.id.tv_chat_msg_outgoing);
        messageIn = itemView.findViewById(R.id.messageIn);
        tvMsgIncoming = itemView.findViewById(R.id.tv_chat_msg_incoming);
        tvMsgIncomingAuthor = itemView.findViewById(R.id.tv_chat_msg_incoming_author);
    }

    public static ChatMsgsViewHolder newInstance(View rowView) {
        return new ChatMsgsViewHolder(rowView);
    }
}
