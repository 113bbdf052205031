/*
 * Robolectric test of ChatPageMsgsRecyclerAdapter. It adds two messages whose last flags differ,
 * binds one view holder to the first and then rebinds the same holder to the second. It then
 * checks that the incoming author view is visible and shows the second message's author.
 */
package ru.elmenia.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The call's chat rows: an incoming message shows its author, also in a row that held an outgoing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatPageMsgsRecyclerAdapterTest {
    @Test
    public void incomingMessageInAReusedRowShowsItsAuthor() {
        ChatPageMsgsRecyclerAdapter adapter = new ChatPageMsgsRecyclerAdapter();
        adapter.addNewMessage("Добрый день", "p1", "Иванов Иван", "", true);
        adapter.addNewMessage("Как самочувствие?", "d6", "Волков Игорь Петрович", "", false);
        // Only one holder is created for both positions, so the second bind must undo whatever the
        // first bind set.
        ChatMsgsViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.tvMsgIncomingAuthor.getVisibility());
        assertEquals("Волков Игорь Петрович", row.tvMsgIncomingAuthor.getText().toString());
    }
}
