/*
 * Shows a non-cancelable list dialog built from a parcelable ListDialogArgumentsModel, which
 * showDialog passes in through the fragment arguments. onCreateDialog inflates the binding and
 * reads the model. It then fills the adapter with the model's actions, sets up the recycler, title
 * and optional subtitle, and returns an AlertDialog with a transparent window. The adapter calls
 * back into onUserActionClick, which forwards the chosen name and the full action list to the host
 * activity captured in onAttach, then dismisses the dialog.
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
import androidx.recyclerview.widget.LinearLayoutManager
import ru.elmenia.common.models.ListDialogArgumentsModel
import ru.elmenia.common.models.UserActionModel
import ru.elmenia.common.utils.VerticalSpaceItemDecoration
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.LayoutListUserDialogBinding
import ru.elmenia.medcabinet.user.adapters.UserActionsAdapter
import ru.elmenia.medcabinet.user.interfaces.OnActionClickListener
import ru.elmenia.medcabinet.user.interfaces.OnUserActionClickListener

class ListUserDialogFragment : DialogFragment(), OnUserActionClickListener {

    private lateinit var binding: LayoutListUserDialogBinding
    private lateinit var argumentsModel: ListDialogArgumentsModel
    private lateinit var onActionClickListener: OnActionClickListener

    /**
     * Built with this fragment as its click listener, so row taps arrive in onUserActionClick.
     */
    private val adapter = UserActionsAdapter(this)
    private val userActions: MutableList<UserActionModel> = mutableListOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = LayoutListUserDialogBinding.inflate(LayoutInflater.from(context))

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root)
        // Back presses and outside touches do not close the dialog; only the close button or
        // picking an action does.
        this.isCancelable = false

        val dialog = builder.create()

        // Without a model the bare dialog is returned: no list, title or close handler is set up,
        // and argumentsModel stays uninitialized.
        val model = arguments?.getParcelable<ListDialogArgumentsModel>(ARGUMENTS_MODEL)
            ?: return dialog

        argumentsModel = model

        // Actions are handed to the adapter before initRecycler attaches it to the recycler.
        setUserActions()
        initRecycler()
        handleSubtitle()

        binding.listUserTitle.text = argumentsModel.dialogTitle

        binding.close.setOnClickListener {
            dialog.dismiss()
        }

        // A transparent window background leaves only the inflated layout's own background visible
        // instead of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    private fun handleSubtitle() {
        // A null subtitle hides the view with makeGone rather than leaving an empty line of text.
        if(argumentsModel.dialogSubtitle != null) {
            binding.listUserSubtitle.makeVisible()
            binding.listUserSubtitle.text = argumentsModel.dialogSubtitle
        } else {
            binding.listUserSubtitle.makeGone()
        }
    }

    private fun setUserActions() {
        // Copies the model's actions into the fragment-owned list, which is then given to the
        // adapter.
        userActions.addAll(argumentsModel.actions)
        adapter.updateUserActions(userActions)
    }

    private fun initRecycler() {
        binding.listUserRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.listUserRecycler.adapter = adapter
        binding.listUserRecycler.addItemDecoration(
            VerticalSpaceItemDecoration(
                resources.getDimensionPixelSize(R.dimen.default_margin),
                resources.getDimensionPixelSize(R.dimen.default_twenty),
                resources.getDimensionPixelSize(R.dimen.default_double_margin),
                resources.getDimensionPixelSize(R.dimen.default_margin)
            )
        )
    }

    override fun onUserActionClick(actionName: String) {
        // The listener receives the whole action list alongside the tapped name, not just the
        // matching entry.
        onActionClickListener.onActionClick(actionName, argumentsModel.actions)
        this.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Precondition: the host activity must implement OnActionClickListener, otherwise this
        // cast throws ClassCastException.
        onActionClickListener = activity as OnActionClickListener
    }

    companion object {

        private const val ARGUMENTS_MODEL = "ARGUMENTS_MODEL"

        fun showDialog(argumentsModel: ListDialogArgumentsModel, activity: AppCompatActivity) {
            val dialogFragment = ListUserDialogFragment()
            val args = Bundle().apply {
                putParcelable(ARGUMENTS_MODEL, argumentsModel)
            }
            dialogFragment.arguments = args
            // Registered under the same "custom_dialog" tag that UserSettingsDialogFragment uses.
            dialogFragment.show(activity.supportFragmentManager, "custom_dialog")
        }
    }
}
