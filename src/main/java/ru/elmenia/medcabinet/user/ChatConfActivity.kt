/*
 * Shows the video-conference chat and sends new messages through the TrueConf SDK. While resumed,
 * the activity is the controller's chat delegate, so each new message calls onMessageAdded. That
 * method reloads the controller's whole list and scrolls to the end. onPause gives up the delegate
 * only if this activity still holds it. A sent message is stored in the controller under the
 * current conference id, not put into the adapter directly.
 */
package ru.elmenia.medcabinet.user

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.vc.TrueConfSDK

import ru.elmenia.common.ChatPageMsgsRecyclerAdapter
import ru.elmenia.extended.ChatModel
import ru.elmenia.medcabinet.databinding.ActivityChatConfBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medframework.ConferenceManager
import ru.elmenia.medframework.SchedController

/**
 * The chat of the online visit: the messages the controller holds (those /api/conference/open
 * returned and those received during the call), and a field to send a new one to the conference.
 */
class ChatConfActivity : CustomActivity(), SchedController.ChatMessageDelegate {

    private lateinit var schedApp: SchedApplication
    private lateinit var binding: ActivityChatConfBinding
    private val adapter = ChatPageMsgsRecyclerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatConfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        schedApp = applicationContext as SchedApplication

        // stackFromEnd keeps a short chat at the bottom, next to the input field.
        binding.ptflChatPage.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.ptflChatPage.adapter = adapter
        binding.chatActionButton.setOnClickListener { sendMessage() }
    }

    override fun onResume() {
        super.onResume()
        schedApp.controller.chatMessageDelegate = this
        // Refreshes once on resume to show messages that arrived while another screen was in
        // front.
        onMessageAdded()
    }

    override fun onPause() {
        super.onPause()
        // Checked so that a screen that has since become the delegate is not unset.
        if (schedApp.controller.chatMessageDelegate === this)
            schedApp.controller.chatMessageDelegate = null
    }

    /**
     * The controller's list is replaced when a conference opens, so it is read again each time.
     */
    override fun onMessageAdded() {
        // runOnUiThread runs the adapter update on the main thread, whichever thread calls the
        // delegate.
        runOnUiThread {
            adapter.messeges = schedApp.controller.chatModels
            adapter.notifyDataSetChanged()
            if (adapter.itemCount > 0)
                binding.ptflChatPage.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * An empty message is not sent; one the SDK accepts is added to the chat as outgoing.
     */
    private fun sendMessage() {
        // Surrounding spaces are trimmed first, so a message of spaces only is not sent.
        val text = binding.etChatMessage.text.toString().trim()
        if (text.isEmpty()) return

        val sdk = TrueConfSDK.getInstance()
        // An empty recipient sends the message to the whole conference.
        if (!sdk.sendChatMessage("", text)) return

        // The field is cleared only after the SDK accepts the message, so rejected text stays for
        // another try.
        binding.etChatMessage.setText("")
        // Stored as outgoing under the SDK's own name and id.
        schedApp.controller.addChatMessage(ConferenceManager.confId,
            ChatModel(ConferenceManager.confId, sdk.myName, text, sdk.myId, true))
    }
}
