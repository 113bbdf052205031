/*
 * Reads the message stored in sessionInfo and renders it as one text block under a fixed title.
 */
package ru.elmenia.medcabinet.user.messages

import android.os.Bundle
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityMessageInfoBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication

/**
 * One message, the one MessageListActivity put in the session.
 */
class MessageInfoActivity : CustomActivity() {

    private lateinit var binding: ActivityMessageInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val message = (applicationContext as SchedApplication).controller.sessionInfo.messageItem

        binding.toolbarLayout.toolbarTitle.text = getString(R.string.notification_title)
        binding.toolbarLayout.toolbarBack.setOnClickListener { onBackPressed() }
        // Date and time share the first line, followed by an empty line and then the message text;
        // with no message in the session the view stays empty.
        binding.viewInfo.text = message?.let { "${it.msgDateText} ${it.msgTimeText}\n\n${it.msgText}" } ?: ""
    }
}
