/*
 * A screen shown when there is no connection, with a button to try again. A tap checks
 * connectivity again and shows a toast if the connection is still down. Once connected, it reopens
 * the splash screen when it is the task's root, then closes itself.
 */
package ru.elmenia.medcabinet.share

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.auth.SplashActivity
import ru.elmenia.medcabinet.databinding.ActivityNoConnectionBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity

class NoConnectionActivity : CustomActivity() {

    private lateinit var binding: ActivityNoConnectionBinding

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNoConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.updateBtn.setOnClickListener {
            if (!(applicationContext as SchedApplication).checkInternetConnection()) {
                Toast.makeText(this, R.string.text_no_connection_toast, Toast.LENGTH_SHORT).show()
            } else {
                // As the root, finishing alone would leave an empty task, so the splash screen is
                // started first. Otherwise finishing returns to the screen below.
                if (isTaskRoot) {
                    startActivity(
                        Intent(this, SplashActivity::class.java)
                    )
                }
                finish()
            }
        }

    }

    override
    fun onDestroy() {
        super.onDestroy()
    }

}
