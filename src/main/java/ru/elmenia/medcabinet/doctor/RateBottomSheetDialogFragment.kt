/*
 * Shows a bottom sheet where the user picks a star rating and types a comment for the appointment
 * held in the application's session, then sends both as a mark request. The rating view's callback
 * stores the star count and enables the send button. leaveFeedback builds a ScheduleRecMarkRequest
 * from controller data and runs it through a RequestAsyncTask. On success the mark is copied into
 * the session's current appointment and into the matching entry of the cached appointment list.
 * The sheet is then dismissed and an alert shows the request's spComment, and closing that alert
 * runs actionAfterSuccess.
 */
package ru.elmenia.medcabinet.doctor

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.elmenia.common.views.RatingView
import ru.elmenia.common.views.getDp
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityRateDoctorBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ScheduleRecListRequest
import ru.elmenia.protocol.ScheduleRecMarkRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * actionAfterSuccess runs only when the user closes the success alert, not when the sheet itself
 * is cancelled.
 */
class RateBottomSheetDialogFragment(private val actionAfterSuccess: () -> Unit) : BottomSheetDialogFragment(){

    private lateinit var binding: ActivityRateDoctorBinding
    /**
     * Stays 0 until the rating view reports a choice, and is sent unchanged as markValue.
     */
    private var numberOfStars: Int = 0
    /**
     * Assigned in onViewCreated; leaveFeedback and its success handler read it, so they must not
     * run before the view exists.
     */
    private lateinit var schedApp: SchedApplication

    companion object {
        const val TAG = "RateBottomSheetDialogFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivityRateDoctorBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rating view is built in code and added to the layout's frame; each selection enables
        // sending and records the chosen star count.
        view.findViewById<FrameLayout>(R.id.ratingFrameLayout).apply {
            val ratingView = RatingView(context) {
                activateSendButton()
                numberOfStars = it
            }

            ratingView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            addView(ratingView)
        }

        // With ADJUST_NOTHING the keyboard neither resizes nor pans the dialog window, so the
        // full-height sheet keeps its layout.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Keep the parent from intercepting touches while the comment field is being scrolled
        binding.addCommentEditText.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // On finger release the parent may intercept again; returning false leaves the
            // EditText to handle the touch itself.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        schedApp = requireActivity().applicationContext as SchedApplication
        binding.rateClose.setOnClickListener {
            dialog?.cancel()
        }

        binding.rateSendButton.setOnClickListener {
            leaveFeedback()
        }

        // The doctor's name is filled in only when the session has a current appointment item.
        schedApp.controller.sessionInfo.scheduleRecListItem?.let {
            binding.rateDoctorName.text = it.dName
        }
    }

    private fun activateSendButton(){
        binding.rateSendButton.isEnabled = true
        binding.rateSendButton.alpha = 1f
        binding.rateSendButton.setOnClickListener {
            leaveFeedback()
        }
    }
    private fun openSuccessDialog(text: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("")
        builder.setMessage(text)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.notification_close,
            DialogInterface.OnClickListener {
                    dialog, _ ->
                actionAfterSuccess.invoke()
                dialog.dismiss()
            })
        val dialog = builder.create()
        dialog.show()
    }

    private fun leaveFeedback() {
        // Without a connection nothing is sent and the sheet stays open.
        if (!(requireActivity() as CustomActivity).checkInternetConnection()) {
            return
        }
        val profile = schedApp.controller.activeProfile
        val clientAuth = schedApp.controller.clientAuth
        val session = schedApp.controller.sessionInfo
        val scheduleRecListItem = session.scheduleRecListItem//карточка приёма
        // If either the profile or the client auth is missing, the method does nothing and gives
        // no feedback.
        if (profile != null && clientAuth != null) {
            val markRequest = ScheduleRecMarkRequest(schedApp.controller, schedApp.imageController)
            markRequest.schedId = scheduleRecListItem.schedId
            markRequest.markValue = numberOfStars
            // A null text yields an empty comment rather than a null field.
            markRequest.markComment = binding.addCommentEditText.text?.toString() ?: ""
            markRequest.pCode = clientAuth.clientMainInfo.pCode
            markRequest.extpCode = schedApp.controller.userAuthId
            object : RequestAsyncTask<ScheduleRecMarkRequest>(
                requireActivity().applicationContext,
                requireActivity().supportLoaderManager,
                requireActivity().supportFragmentManager,
                schedApp,
                getString(R.string.progress_loading)

            ) {
                override fun getActivityContext(): Context {
                    return requireActivity()
                }
                /**
                 * The base onSuccessExecute is not called, so the lint warning about the missing
                 * super call is suppressed.
                 */
                @SuppressLint("MissingSuperCall")
                override fun onSuccessExecute() {

                    val scheduleRecListRequest =
                        ScheduleRecListRequest(schedApp.controller, schedApp.imageController)
                    // A fresh list request exists only to create the inner mark-info holder, which
                    // receives the values just sent.
                    val markInfo = scheduleRecListRequest.ScheduleRecListMarkInfo()
                    markInfo.markValue = markRequest.markValue
                    markInfo.markComment = markRequest.markComment

                    schedApp.controller.scheduleRecMarkRequest = markRequest

                    schedApp.controller.sessionInfo.scheduleRecListItem?.markInfo = markInfo

                    val currentRecListRequest = schedApp.controller.scheduleRecListRequest
                    // The cached list entry is matched by schedId against the session item, for
                    // example schedId 42 updates only the entry with schedId 42. If none matches,
                    // the list entries are left unchanged.
                    val ratingToUpdate = currentRecListRequest.scheduleRecList.find {
                            it.schedId == schedApp.controller.sessionInfo.scheduleRecListItem.schedId
                    }
                    ratingToUpdate?.markInfo = markInfo
                    // The same list object is assigned back to the controller after its matching
                    // entry was edited in place.
                    schedApp.controller.scheduleRecListRequest = currentRecListRequest

                    // The sheet is dismissed before the alert opens, so only the alert remains on
                    // screen.
                    dismiss()
                    openSuccessDialog(markRequest.spComment)
                }
            }.execute(markRequest)

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetDialogTheme)
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            // Adds 48 dp of top padding inside the sheet view each time the dialog is shown.
            bottomSheet?.setPadding(0, 48.getDp(), 0, 0)

            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // The sheet's height is set to MATCH_PARENT before expanding, so the expanded
                // state fills the screen instead of wrapping its content.
                setupFullHeight(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onStop() {
        super.onStop()
        // Each stop clears the typed comment, but the star count in numberOfStars is kept.
        binding.addCommentEditText.setText("")
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning the params back is what makes the view lay out again with the new height.
        bottomSheet.layoutParams = layoutParams

    }
}
