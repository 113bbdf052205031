/*
 * Shows the stored messages grouped under date headers and opens a tapped message. onCreate builds
 * a flat list of DateRow and MessageRow items from the controller's messageListRequest and gives
 * it to MessageListAdapter. A tap puts that message into sessionInfo and starts
 * MessageInfoActivity. If no rows result, the placeholder is shown instead.
 */
package ru.elmenia.medcabinet.user.messages

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityMessagesListBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.adapters.DateRow
import ru.elmenia.medcabinet.user.adapters.ListItem
import ru.elmenia.medcabinet.user.adapters.MessageListAdapter
import ru.elmenia.medcabinet.user.adapters.MessageRow

class MessageListActivity : CustomActivity() {
    private lateinit var binding: ActivityMessagesListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessagesListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast requires the application to be SchedApplication, whose controller supplies both
        // the messages and the session state.
        val application = applicationContext as SchedApplication
        with(binding) {
            toolbarLayout.toolbarTitle.text = resources.getString(R.string.title_messages)
            toolbarLayout.toolbarBack.setOnClickListener { onBackPressed() }

            messagesList.layoutManager = LinearLayoutManager(this@MessageListActivity)
            // The lambda receives a message id and searches the request's list again. If ids
            // repeat the first match wins, and if nothing matches nothing happens.
            messagesList.adapter = MessageListAdapter {
                application.controller.messageListRequest.messageList.filter { m -> m.msgId == it }.let { messageList ->
                    if (messageList.isNotEmpty()) {
                        // It is stored before startActivity, so the selected message is already in
                        // sessionInfo when the detail screen starts.
                        application.controller.sessionInfo.messageItem = messageList.first()
                        startActivity(Intent(this@MessageListActivity, MessageInfoActivity::class.java))
                    }
                }
            }

            application.controller.messageListRequest?.let { iReq ->
                val mainList = mutableListOf<ListItem>()

                // Группируем список сообщений по дате, для каждой уникальной даты вставляем элемент с датой,
                // затем выбираем все сообщения для этой даты и вставляем их после "баннера" с датой
                iReq.messageList.distinctBy { mi -> mi.msgDateText }.forEach { mi ->
                    mainList.add(DateRow(mi.hashCode().toString(), mi.msgDateText))
                    // Dates keep the order in which each first appears, and messages keep their
                    // list order. So dates A, B, A give header A, messages 1 and 3, then header B,
                    // message 2.
                    mainList.addAll(
                        iReq.messageList.filter { ii -> ii.msgDateText == mi.msgDateText }.map {
                            MessageRow(
                                it.msgId,
                                it.msgText,
                                it.msgTimeText
                            )
                        }
                    )
                }

                (binding.messagesList.adapter as MessageListAdapter).setListItems(mainList)
            }
            // This is checked after the list is filled, so the placeholder appears only when the
            // adapter ends up with no rows.
            if (binding.messagesList.adapter?.itemCount == 0) {
                binding.placeholder.makeVisible()
            }
        }
    }
}
