/*
 * Lets the user pick which represented client the account is for and edit that client's phone and
 * email, then sends the changes. onCreate fills the fields from data cached on schedApp.controller
 * and starts updateClientInfo to fetch fresh client info. When the fetch succeeds,
 * refreshClientInfo applies each field's editability flag and text listeners are attached that
 * turn Save on only while a field differs from the stored value. Picking a name loads that
 * client's profile into controller.clientAuth and fetches client info again. Save validates the
 * fields and sends a ClientModifyRequest holding only the enabled fields; on success it copies the
 * new values into the cached client info and closes the screen.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.google.android.material.textview.MaterialTextView
import com.redmadrobot.inputmask.MaskedTextChangedListener

import kotlinx.android.synthetic.main.activity_account_edit.*

import ru.elmenia.common.MainEditText
import ru.elmenia.common.utils.onTextChanged
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomEditActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ClientInfoRequest
import ru.elmenia.protocol.ClientModifyRequest
import ru.elmenia.requests.ProfileClientInfoRequest
import ru.elmenia.tasks.RequestAsyncTask

class AccountEditActivity : CustomEditActivity() {

    lateinit var schedApp: SchedApplication
    /**
     * Filled once in onCreate and only when clientAuth is set; the dialog builds its items in the
     * same order, so a chosen index maps straight back to this list.
     */
    private val arrayOfClientRepresents = ArrayList<ClientInfoRequest.ClientRepresentItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_edit)

        schedApp = applicationContext as SchedApplication
        // Save starts disabled; only the text listeners attached after a successful info load turn
        // it on.
        handleButton(false)

        initToolbar()
        // Shows any cached client info before the network refresh finishes.
        refreshClientInfo()

        val clientAuth = schedApp.controller.clientAuth
        if (clientAuth != null) {
            arrayOfClientRepresents.addAll(schedApp.controller.getMainClientRepresents())
        }

        // If clientAuth or its main info is null, the exception is swallowed and the name field
        // stays empty.
        try {
            editName.setText(clientAuth!!.clientMainInfo!!.pName)
        } catch (e: Exception) {
        }

        // The name chooses which of the represented clients the account is for.
        editName.isFocusable = false
        editName.setOnClickListener { selectClientRepresent() }

        btnSave.setOnClickListener {
            if (validateCompleteFields()) {
                saveAccount()
            }
        }

        refreshClientInfo()

        viewChangePassword.setOnClickListener({
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
        })

        // In this mask, each [0] is a required digit, so typing 9123456789 shows as
        // +7(912)345-67-89.
        val listener = MaskedTextChangedListener(
            "+7([000])[000]-[00]-[00]",
            editPhone
        )
        editPhone.addTextChangedListener(listener)
        // The listener is attached before this call, so the stored phone is shown through the
        // mask.
        editPhone.setText((clientAuth?.clientMainInfo?.pPhone))
        // The email field first shows the login of clientAuth; refreshClientInfo replaces it with
        // pMail once the server reply arrives.
        editEmail.setText(clientAuth?.clientMainInfo?.login)
        updateClientInfo()
    }

    internal fun handleButton(isEnabled: Boolean) {
        btnSave.isEnabled = isEnabled
        btnSave.isClickable = isEnabled
        btnSave.alpha = if (isEnabled) 1f else 0.5f
    }

    private fun initToolbar() {
        accountEditToolbarLayout.findViewById<MaterialTextView>(R.id.toolbarTitle).text =
            resources.getString(R.string.account_title)
        accountEditToolbarLayout.findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Both fields are checked before the result is computed, so errors appear on both at once
     * rather than stopping at the first.
     */
    private fun validateCompleteFields(): Boolean {
        with(editEmail) {
            checkValid(listOf(MainEditText.TypeError.EmptyField, MainEditText.TypeError.WrongEmail))
        }
        with(editPhone) {
            checkValid(listOf(MainEditText.TypeError.EmptyField, MainEditText.TypeError.WrongPhone))
        }

        return !(editEmail.haveError() || editPhone.haveError())
    }

    private fun refreshClientInfo() {
        val info = schedApp.controller.clientInfo
        if (info != null) {
            editPhone.setText(info.clientMainInfo!!.pPhone)
            editEmail.setText(info.clientMainInfo!!.pMail)

            // A field is editable only when its edit type is exactly "1"; any other value,
            // including null, disables it.
            editPhone.isEnabled = info.clientMainInfo!!.phoneEditType == "1"
            editEmail.isEnabled = info.clientMainInfo!!.mailEditType == "1"

            // Read-only fields are greyed out when filled, otherwise show a placeholder hint
            if (!editPhone.isEnabled) {
                // The trim drops every character up to and including space, so a field holding
                // only blanks counts as empty and gets the hint.
                if (editPhone.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                    editPhone.setTextColor(ContextCompat.getColor(this, R.color.TextGrayColor))
                } else {
                    editPhone.setHint(R.string.account_phone_empty)
                }
            }
            if (!editEmail.isEnabled) {
                if (editEmail.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                    editEmail.setTextColor(ContextCompat.getColor(this, R.color.TextGrayColor))
                } else {
                    editEmail.setHint(R.string.account_email_empty)
                }
            }
        }
    }

    /**
     * Fetches client info for controller.clientAuthId and, on success, stores the request itself
     * as controller.clientInfo, which the listeners below read their comparison values from.
     */
    internal fun updateClientInfo() {
        val request =
            ClientInfoRequest(schedApp.controller, schedApp.imageController).apply {
                pCode = schedApp.controller.clientAuthId
            }
        val text = getString(R.string.progress_loading)

        object : RequestAsyncTask<ClientInfoRequest>(
            applicationContext,
            supportLoaderManager,
            supportFragmentManager,
            schedApp,
            text
        ) {

            override fun getActivityContext(): Context {
                return this@AccountEditActivity
            }

            override fun onSuccessExecute() {
                schedApp.controller.clientInfo = request

                refreshClientInfo()
                editEmail.onTextChanged {
                    // Typing the email back to its stored value turns Save off again.
                    if (!(it.equals(schedApp.controller.clientInfo.clientMainInfo.pMail))) {
                        handleButton(true)
                    } else {
                        handleButton(false)
                    }
                }

                editPhone.onTextChanged {
                    if (!(it.equals(schedApp.controller.clientInfo.clientMainInfo.pPhone))) {
                        handleButton(true)
                    } else {
                        handleButton(false)
                    }
                }
            }
        }.execute(request)
    }

    private fun selectClientRepresent() {
        val arrayOfNames =
            Array<CharSequence>(arrayOfClientRepresents.size) { i -> arrayOfClientRepresents[i].pName }
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.select_client_represent)
        builder.setItems(arrayOfNames) { _, which ->
            if (which < arrayOfClientRepresents.size) {
                val request = ProfileClientInfoRequest(
                    schedApp,
                    schedApp.controller,
                    schedApp.imageController
                ).apply {
                    pCode = arrayOfClientRepresents[which].pCode
                }

                val text = getString(R.string.progress_loading)
                object : RequestAsyncTask<ClientInfoRequest>(
                    applicationContext,
                    supportLoaderManager,
                    supportFragmentManager,
                    schedApp,
                    text
                ) {

                    override fun getActivityContext(): Context {
                        return this@AccountEditActivity
                    }

                    override fun onSuccessExecute() {
                        // The loaded profile becomes the current clientAuth; updateClientInfo then
                        // refreshes the fields and listeners for that selection.
                        schedApp.controller.clientAuth = request
                        editName.setText(request.clientMainInfo.pName)
                        updateClientInfo()
                    }
                }.execute(request)
            }
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Checks every given field rather than stopping at the first empty one, so each blank field
     * gets its own error.
     */
    private fun validateEdit(vararg ids: Int): Boolean {
        var result = true
        ids.forEach {
            val edit = findViewById<EditText>(it)
            // Blank disabled fields pass: with phone disabled and blank and email "a@b", this
            // returns true.
            val isEmpty = edit.text.toString().trim { c -> c <= ' ' }.isEmpty() && edit.isEnabled
            if (isEmpty) {
                edit.error = getString(R.string.error_required)
            }
            result = result && !isEmpty
        }
        return result
    }

    private fun saveAccount() {
        if (!validateEdit(
                ru.elmenia.mydoctor32.R.id.editPhone,
                ru.elmenia.mydoctor32.R.id.editEmail
            )
        ) {
            return
        }

        val request = ClientModifyRequest(schedApp.controller, schedApp.imageController)
            .apply {
                pCode = schedApp.controller.clientAuthId
                login = schedApp.controller.clientAuthLogin
            }

        // This local shadows the screen's editPhone property, and onSuccessExecute below reads its
        // isEnabled.
        val editPhone = findViewById<EditText>(ru.elmenia.mydoctor32.R.id.editPhone)
        // Disabled fields leave their modify value unset, so the server gets only fields the user
        // may change.
        if (editPhone.isEnabled) {
            request.modifyPhone =
                findViewById<EditText>(ru.elmenia.mydoctor32.R.id.editPhone).text.toString()
        }
        val editEmail = findViewById<EditText>(ru.elmenia.mydoctor32.R.id.editEmail)
        if (editEmail.isEnabled) {
            request.modifyMail =
                findViewById<EditText>(ru.elmenia.mydoctor32.R.id.editEmail).text.toString()
        }

        // When no field supplied a value, for example when both are disabled, nothing is sent and
        // the screen stays open.
        if ((request.modifyMail.isEmpty() and request.modifyPassword.isEmpty() and request.modifyPhone.isEmpty())) {
            return
        }

        val text = getString(R.string.progress_save)
        object : RequestAsyncTask<ClientModifyRequest>(
            applicationContext,
            supportLoaderManager,
            supportFragmentManager,
            schedApp,
            text
        ) {

            override fun getActivityContext(): Context {
                return this@AccountEditActivity
            }

            override fun onSuccessExecute() {
                // The cache is updated only when the request login matches some stored profile's
                // userLogin; finish runs whether or not one matched.
                for (item in schedApp.profileStorage.profileList) {
                    if (request.login == item.userLogin) {
                        if (editPhone.isEnabled) {
                            schedApp.controller.clientInfo.clientMainInfo.pPhone =
                                request.modifyPhone
                        }
                        if (editEmail.isEnabled) {
                            schedApp.controller.clientInfo.clientMainInfo.pMail =
                                request.modifyMail
                        }
                    }
                }
                finish()
            }
        }.execute(request)
    }
}
