/*
 * RecyclerView adapter that shows chat messages, each row inflated from chat_row and filled as
 * either an outgoing or an incoming bubble. The adapter keeps a list of ChatModel entries.
 * addNewMessage appends to it and reports the single insertion, while setMesseges swaps the list
 * without notifying, so the caller must refresh the view. onBindViewHolder reads the message at
 * the bound position and switches which bubble is visible.
 */
package ru.elmenia.common;

import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.elmenia.extended.ChatModel;
import ru.elmenia.medcabinet.R;

public class ChatPageMsgsRecyclerAdapter extends RecyclerView.Adapter<ChatMsgsViewHolder> {

    public static final String TAG = "ChatPageMsgsRecyclerAdapter";

    /**
     * Read by getItemCount and onBindViewHolder; the getter returns this live list, so outside
     * edits change what is shown without the adapter being notified.
     */
    private ArrayList<ChatModel> messeges;
    /**
     * Set false in the constructor and never changed here, so the per-bind debug log stays off.
     */
    private boolean PRINT_LOG;

    public ArrayList<ChatModel> getMesseges() {
        return messeges;
    }

    public void setMesseges(ArrayList<ChatModel> messeges) {
        this.messeges = messeges;
    }

    public ChatPageMsgsRecyclerAdapter() {
        messeges = new ArrayList<>();
        PRINT_LOG = false;
    }

    /**
     * The date argument is not stored, and ChatModel gets null as its first argument. Since the
     * message is appended, its index is size - 1, which is the position reported to
     * notifyItemInserted.
     */
    public void addNewMessage(String msgText,
                              String mesAuthorId,
                              String msgAuthorName,
                              String date,
                              boolean isOutgoing) {

        messeges.add(new ChatModel(
               null,
               msgAuthorName,
               msgText,
               mesAuthorId,
                isOutgoing
        ));

        notifyItemInserted(messeges.size() - 1);
    }


    @Override
    public ChatMsgsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView;
        rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_row, parent, false);

        ChatMsgsViewHolder vh = ChatMsgsViewHolder.newInstance(rowView);

        return vh;
    }

    @Override
    public void onBindViewHolder(ChatMsgsViewHolder holder, int position) {
        if (PRINT_LOG)
            Log.d(TAG, "onBindViewHolder() called with:  position = [" + position + "]");

        // This log runs on every bind, whatever PRINT_LOG holds.
        Log.i(TAG, "Start work with cursor");
        // Retrieve data from the message list
        String msgText = messeges.get(position).getText();
        boolean msgIsOutgoing = messeges.get(position).getIsOutgoing();
        String msgAuthorId = messeges.get(position).getFromId();
        String msgAuthorName = messeges.get(position).getFromName();

        holder.msg = msgText;
        holder.mMsgAuthorId = msgAuthorId;

        // Outgoing message
        if (msgIsOutgoing) {
            // Both branches set every view because holders are recycled, so a row last bound as
            // incoming must hide its incoming views. LinkMovementMethod makes links clickable, and
            // setFocusable(false) comes after it so the text view does not take focus from the
            // row.
            holder.tvMsgOutgoing.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvMsgOutgoing.setText(msgText);
            holder.tvMsgOutgoing.setFocusable(false);
            holder.tvMsgOutgoing.setVisibility(TextView.VISIBLE);

            holder.messageOut.setVisibility(View.VISIBLE);
            holder.messageIn.setVisibility(View.GONE);

            holder.tvMsgIncoming.setVisibility(TextView.GONE);
            holder.tvMsgIncomingAuthor.setVisibility(TextView.GONE);
        } else {
            // Incoming message
            holder.tvMsgIncoming.setMovementMethod(LinkMovementMethod.getInstance());
            // Only incoming rows show the author name.
            holder.tvMsgIncoming.setText(msgText);
            holder.tvMsgIncoming.setFocusable(false);
            holder.tvMsgIncoming.setVisibility(TextView.VISIBLE);

            holder.tvMsgOutgoing.setVisibility(TextView.GONE);
            holder.tvMsgIncomingAuthor.setText(msgAuthorName);
            holder.tvMsgIncomingAuthor.setVisibility(TextView.VISIBLE);

            holder.messageOut.setVisibility(View.GONE);
            holder.messageIn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return messeges.size();
    }

}
