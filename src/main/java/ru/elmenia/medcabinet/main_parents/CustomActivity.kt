package ru.elmenia.medcabinet.main_parents

import android.content.Intent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textview.MaterialTextView

import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.NoConnectionActivity
import ru.elmenia.medcabinet.share.SchedApplication

/**
 * Базовый класс для [AppCompatActivity] для проекта с авторизацией и отображением подзаголовка в [Toolbar]
 */
open class CustomActivity : AppCompatActivity {

    constructor(): super()

    constructor(idLayout: Int): super(idLayout)


    /** Показывать ли в заголовке [Toolbar] имя активного профиля [ClientMainInfo] */
    open var showSubtitleToolbarMember: Boolean = true


    /** Проверка на наличие интернет-соединения
     * (возвращает true, если соединение есть и false в противном случае) и переход на View отсутствия интернета */
    fun checkInternetConnection(): Boolean {
        // Returns false after opening NoConnectionActivity, so callers should stop their own work
        // when it fails.
        val connection = (applicationContext as SchedApplication).checkInternetConnection()
        if (!connection) {
            val intent = Intent(applicationContext, NoConnectionActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        return connection
    }



    /**
     * Переопределение запуска Activity для отображения авторизированного члена,
     * если активный профиль не является работником
     */
    override fun onStart() {
        super.onStart()

        val schedApplication = (applicationContext as SchedApplication)
        val sessionController = schedApplication.controller


        // The subtitle is shown only if the flag is on, there is an active profile, the profile is
        // not an employee, and the client name is non-null. Otherwise the view is left as the
        // layout defines it, not explicitly hidden.
        if (showSubtitleToolbarMember) {
            sessionController.getActiveProfile()?.let {
                if (!it.isEmployee) {
                    sessionController.getClientAuth()?.clientMainInfo?.pName?.let {
                        // Safe calls let layouts without toolbarSubTitle skip this step silently.
                        findViewById<MaterialTextView>(R.id.toolbarSubTitle)?.visibility = View.VISIBLE
                        findViewById<MaterialTextView>(R.id.toolbarSubTitle)?.text = it
                    }
                }
            }
        }
    }


}
