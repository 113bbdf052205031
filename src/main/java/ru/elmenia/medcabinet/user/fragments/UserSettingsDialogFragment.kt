/*
 * Shows a non-cancelable settings dialog for one profile, using a Serializable UserSettingsModel
 * built from a ProfileStorage.ProfileItem and optionally a new name and code. onCreateDialog reads
 * the model from the arguments or, on recreation, from saved state. It then wires the select,
 * delete and close buttons and swaps the delete label when a new code is present. Button taps
 * forward the button's current text and the model to the host activity obtained in onAttach. A
 * companion helper removes every instance of this dialog from an activity's fragment manager.
 */
package ru.elmenia.medcabinet.user.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import ru.elmenia.common.models.UserSettingsModel
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.LayoutUserSettingsDialogBinding
import ru.elmenia.medcabinet.share.ProfileStorage
import ru.elmenia.medcabinet.user.interfaces.OnUserSettingsClickListener

class UserSettingsDialogFragment : DialogFragment(),
    OnUserSettingsClickListener {

    private lateinit var binding: LayoutUserSettingsDialogBinding
    private lateinit var userSettingsModel: UserSettingsModel
    private lateinit var onUserSettingsClickListener: OnUserSettingsClickListener

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because the early-return path in onCreateDialog leaves the model unset, and
        // reading an unset lateinit property throws.
        if (::userSettingsModel.isInitialized) outState.putSerializable(ARGUMENTS_SETTINGS, userSettingsModel)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = LayoutUserSettingsDialogBinding.inflate(LayoutInflater.from(context))

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root)
        this.isCancelable = false

        val alertDialog = builder.create()

        // Arguments take precedence over saved state; if both are absent or hold another type, the
        // plain dialog is returned with no button handlers.
        val model =
            (arguments?.getSerializable(ARGUMENTS_SETTINGS)
                ?: savedInstanceState?.getSerializable(ARGUMENTS_SETTINGS)) as? UserSettingsModel ?: return alertDialog
        userSettingsModel = model
        // Arguments are cleared after reading, so if the fragment is recreated the model is
        // read back from the saved instance state instead.
        this.arguments = null

        binding.btnSelect.setOnClickListener {
            // The action string is the button's visible label, so what the host receives depends
            // on the label text, including the swap made below.
            val action = binding.btnSelect.text.toString()
            onUserSettingsClick(action, userSettingsModel)
            alertDialog.cancel()
        }

        binding.btnDelete.setOnClickListener {
            val action = binding.btnDelete.text.toString()
            onUserSettingsClick(action, userSettingsModel)
            alertDialog.dismiss()
        }

        binding.close.setOnClickListener {
            alertDialog.dismiss()
        }

        // When isPatient is true, the delete button shows the dialog_cancel string, and a tap on
        // it then sends that label as the action.
        if (isPatient) {
            binding.btnDelete.setText(R.string.dialog_cancel)
        }

        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return alertDialog
    }

    /**
     * Evaluated once, on its first read in onCreateDialog after the model is assigned; true only
     * when newCode is neither null nor blank, so "1234" gives true and null gives false.
     */
    private val isPatient by lazy {
        !userSettingsModel.newCode.isNullOrBlank() && !userSettingsModel.newCode.isNullOrBlank()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Precondition: the host activity must implement OnUserSettingsClickListener, otherwise
        // this cast throws ClassCastException.
        onUserSettingsClickListener = activity as OnUserSettingsClickListener
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The fragment implements the listener interface itself, and the button handlers call this
     * method, which only relays to the host.
     */
    override fun onUserSettingsClick(userSettingsAction: String, user: UserSettingsModel?) {
        onUserSettingsClickListener.onUserSettingsClick(userSettingsAction, user)
    }

    companion object {

        private const val ARGUMENTS_SETTINGS = "ARGUMENTS_SETTINGS"

        /**
         * Opens the dialog for an existing profile, building the model from the profile alone.
         */
        fun showUserSettingsDialog(activity: AppCompatActivity, user: ProfileStorage.ProfileItem) {
            val dialogFragment = UserSettingsDialogFragment()
            val args = Bundle().apply {
                putSerializable(ARGUMENTS_SETTINGS, UserSettingsModel(user))
            }
            dialogFragment.arguments = args
            dialogFragment.show(
                activity.supportFragmentManager,
                "custom_dialog"
            )
        }

        /**
         * Also carries newName and newCode into the model; a non-blank newCode switches the delete
         * button to the cancel label.
         */
        fun showPatientSettingsDialog(
            activity: AppCompatActivity,
            user: ProfileStorage.ProfileItem,
            newName: String,
            newCode: String,
        ) {
            val dialogFragment = UserSettingsDialogFragment()
            val args = Bundle().apply {
                putSerializable(
                    ARGUMENTS_SETTINGS,
                    UserSettingsModel(user, newName, newCode)
                )
            }
            dialogFragment.arguments = args
            dialogFragment.show(
                activity.supportFragmentManager,
                "custom_dialog"
            )
        }

        /**
         * Matches by type rather than by the shared "custom_dialog" tag, so a
         * ListUserDialogFragment shown under that tag is left in place; each removal is committed
         * in its own transaction.
         */
        fun dismissDialogs(activity: AppCompatActivity) {
            val fragManager = activity.supportFragmentManager
            val fragments = fragManager.fragments
            for (frag in fragments) {
                if (frag is UserSettingsDialogFragment) {
                    fragManager.beginTransaction().remove(frag).commit()
                }
            }
        }
    }
}
