/*
 * Lists a user's attached documents and lets them add files from the camera, the gallery or a
 * document picker, open existing files, and delete them. Each add path ends in `hundleUriFile` or
 * the camera callback. Both upload through `DocumentsService`, then refresh the data and call
 * `updateInformaion`, which redraws the description and the adapter from
 * `schedApp.controller.sessionInfo`. Picker choices and delete confirmations come back as label
 * strings through `onActionClick`. `actionAttachmentId` carries the chosen attachment from the
 * adapter's delete callback to that handler and on to the next redraw.
 */
package ru.elmenia.medcabinet.doctor.documents

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.File
import ru.elmenia.common.models.ListDialogArgumentsModel
import ru.elmenia.common.models.UserActionModel
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDocumentsListBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.fragments.ListUserDialogFragment
import ru.elmenia.medcabinet.user.interfaces.OnActionClickListener

/**
 * Acts as its own `OnActionClickListener`, so every `ListUserDialogFragment` it opens reports the
 * picked label back to `onActionClick`.
 */
class DocumentsListActivity : CustomActivity(), OnActionClickListener {

    lateinit var binding : ActivityDocumentsListBinding
    var uri : Uri? = null

    private lateinit var schedApp: SchedApplication
    private lateinit var documentLauncher : ActivityResultLauncher<String>
    private lateinit var cameraLauncher : ActivityResultLauncher<Uri>
    private lateinit var galleryLauncher : ActivityResultLauncher<String>
    /**
     * Holds the attachment picked for deletion; an empty string means none is pending.
     */
    private var actionAttachmentId : String = ""
    /**
     * Set by `getTmpFileUri` before the camera starts, and read in the camera result to find the
     * captured image.
     */
    private var latestTmpFile: File? = null

    /**
     * Lazy because `schedApp` is only assigned in `onCreate`; building the service during
     * construction would read an uninitialized `lateinit`.
     */
    private val documentsService : DocumentsService by lazy { DocumentsService(schedApp, this) }

    /**
     * The first callback opens or saves a file, and the second starts deletion.
     */
    private val adapter = DocumentsListAdapter(listOf(),
        { id ->
            var item = schedApp.controller.sessionInfo.infoSearchRequest.information.files.find { it.attachmentId == id }
            // If no file matches the id, empty strings are passed on instead of nulls.
            documentsService.saveTreatAttachment(schedApp, item?.attachmentId ?: "", item?.value ?: "")
        },
        {
            id ->
            actionAttachmentId = id
            onClickDelete()
        })
    /**
     * Request code that `onRequestPermissionsResult` matches to tell the camera request apart from
     * others.
     */
    private val QRCODE_PERMISSIONS_REQUEST_CAMERA = 101


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        schedApp = applicationContext as SchedApplication
        initToolbar()

        binding.addFileBtn.setOnClickListener {
            onClickAddFile()
        }

        // All launchers are registered in `onCreate`, since AndroidX only accepts registration
        // before the activity is started.
        documentLauncher =
            registerForActivityResult(GetContentWithMultiFilter()) { uri ->
                uri?.let { hundleUriFile(it) }
            }

        cameraLauncher =
            registerForActivityResult(ActivityResultContracts.TakePicture()) {
                // `it` is the `TakePicture` success flag; on cancel or failure nothing is
                // uploaded.
                if (it) {
                    latestTmpFile?.let {
                        // The progress bar is shown only when `needUpdate()` returns false.
                        binding.progress.makeVisibleOrGone(!documentsService.needUpdate())
                        val fileName = getFileName(Uri.fromFile(it))
                        documentsService.uploadFile(it, fileName ?: "tmp") {
                            // Posted with `runOnUiThread` so the view change happens on the main
                            // thread whichever thread runs the upload callback.
                            runOnUiThread {
                                binding.progress.makeGone()
                            }
                            documentsService.updateDocumentsData {
                                updateInformaion()
                            }
                        }
                    }
                }
            }

        galleryLauncher =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                uri?.let { hundleUriFile(it) }
            }

        binding.editDescription.setOnClickListener {
            startActivity(Intent(this, DocumentsDescriptionActivity::class.java))
        }

        binding.listFiles.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listFiles.adapter = adapter

        // Employee profiles get a read-only screen, with no description editing, adding or
        // file-type hint.
        binding.editDescription.makeVisibleOrGone(!schedApp.controller.activeProfile.isEmployee)
        binding.addFileBtn.makeVisibleOrGone(!schedApp.controller.activeProfile.isEmployee)
        binding.descriptionFileTypes.makeVisibleOrGone(!schedApp.controller.activeProfile.isEmployee)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so edits made in `DocumentsDescriptionActivity` appear on
        // return.
        documentsService.updateDocumentsData {
            updateInformaion()
        }
    }

    /**
     * Rebuilds the screen from the session data inside `runOnUiThread`, so callers can call it
     * from service callbacks.
     */
    fun updateInformaion() {
        runOnUiThread {
            val info = schedApp.controller.sessionInfo.infoSearchRequest
            // A null or blank description shows grey placeholder text instead.
            if (info.information.description.isNullOrBlank()) {
                binding.textDescription.text = resources.getString(R.string.documents_list_description_placeholder)
                binding.textDescription.setTextColor(ResourcesCompat.getColor(resources, R.color.main_light_grey, null))
            }
            else {
                binding.textDescription.text = info.information.description
                binding.textDescription.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            }
            var list = info.information.files.map { Document(it.attachmentId, it.fileName) }
            // Hides the pending deleted item once, then clears the id. For example, ids a, b, c
            // with `actionAttachmentId` b show only a and c.
            if (actionAttachmentId.isNotBlank()) {
                list = list.filter { it.id != actionAttachmentId }
                actionAttachmentId = ""
            }
            adapter.setList(list)
            binding.placeholderFiles.makeVisibleOrGone(list.isEmpty())
        }
    }

    fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("_display_name"))
                }
            } finally {
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    private fun getTmpFileUri(): Uri {
        // Creates a fresh, uniquely named file in `cacheDir` on every call, so each photo gets its
        // own target.
        val tmpFile = File.createTempFile("tmp_image_file", ".png", cacheDir)
        latestTmpFile = tmpFile

        // The authority string must match a `FileProvider` declared for the app, or
        // `getUriForFile` throws.
        return FileProvider.getUriForFile(applicationContext, "ru.elmenia.mydoctor32.provider", tmpFile)
    }

    /**
     * Copies the picked content into a local temp file, uploads it under its display name, then
     * refreshes with `checkAlert = true`.
     */
    private fun hundleUriFile(result : Uri) {
        binding.progress.makeVisibleOrGone(!documentsService.needUpdate())
        val fileName = getFileName(result!!)
        val fileSplitted = fileName?.split(".")
        // The prefix is padded to three characters because `File.createTempFile` rejects shorter
        // ones. `a.pdf` gives prefix `a__` and suffix `.pdf`. A name with no dot, such as
        // `report`, gives suffix `.report`.
        val file = File.createTempFile((fileSplitted?.first() ?: "tmp").padEnd(3, '_'), ".${fileSplitted?.last()}")
        contentResolver.openInputStream(result!!)?.use {
            // Reads the whole stream into memory before writing it out.
            file.writeBytes(it.readBytes())
        }
        documentsService.uploadFile(file, getFileName(result) ?: "tmp") {
            runOnUiThread {
                binding.progress.makeGone()
            }
            documentsService.updateDocumentsData(checkAlert = true) {
                updateInformaion()
            }
        }
    }



    // Opens the picker for any type and narrows it to the ';'-separated MIME types passed as input
    class GetContentWithMultiFilter : ActivityResultContracts.GetContent() {
        override fun createIntent(context: Context, input: String): Intent {
            val intent = super.createIntent(context,"*/*")
            val extraMimeTypes = input.split(";").toTypedArray()
            intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
            return intent
        }
    }

    private fun initToolbar() {
        binding.documentsListToolbar.toolbarBack.setOnClickListener { finish() }
        binding.documentsListToolbar.toolbarTitle.text = resources.getString(R.string.documents_list_title)
    }

    private fun onClickAddFile() {
        // Counts the items currently shown in the adapter; at ten or more, only an information
        // dialog appears.
        if (adapter.itemCount >= 10) {
            AlertDialog.Builder(this).setTitle(R.string.title_information).setMessage(R.string.error_message_max_files).setPositiveButton(R.string.dialog_ok) { _, _ ->
            }.show()

            return
        }

        if (!checkInternetConnection())
            return

        // These labels are matched by text in `onActionClick`, so they must stay distinct from
        // each other and from the delete labels.
        val dialogList =
            mutableListOf(
                UserActionModel(getString(R.string.documents_list_add_file_option_camera), color = R.color.primary),
                UserActionModel(getString(R.string.documents_list_add_file_option_galerry), color = R.color.primary),
                UserActionModel(getString(R.string.documents_list_add_file_option_file), color = R.color.primary),
            )

        ListUserDialogFragment.showDialog(
            ListDialogArgumentsModel(getString(R.string.documents_list_add_file_title_alert), items = dialogList), this
        )
    }

    /**
     * Asks for confirmation, since `actionAttachmentId` is already set by the adapter callback.
     */
    private fun onClickDelete() {
        val dialogList =
            mutableListOf(
                UserActionModel(getString(R.string.documents_list_delete_option_delete), color = R.color.main_red),
                UserActionModel(getString(R.string.documents_list_delete_option_cancel), color = R.color.primary)
            )

        ListUserDialogFragment.showDialog(
            ListDialogArgumentsModel(getString(R.string.documents_list_delete_title), items = dialogList), this
        )
    }

    /**
     * Each launch creates a new temp file and replaces `latestTmpFile`.
     */
    private fun openCamera() {
        val uri = getTmpFileUri()
        cameraLauncher.launch(uri)
    }

    /**
     * Dispatches by comparing the returned label with string resources. The cancel label matches
     * no branch, so choosing it does nothing here.
     */
    override fun onActionClick(action: String, items: List<UserActionModel>) {
        when {
            action == getString(R.string.documents_list_add_file_option_camera) -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    // When permission is missing, the camera opens only after
                    // `onRequestPermissionsResult` reports a grant.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), QRCODE_PERMISSIONS_REQUEST_CAMERA)
                else
                    openCamera()
            }

            action == getString(R.string.documents_list_add_file_option_galerry) -> {
                galleryLauncher.launch("image/*")
            }

            action == getString(R.string.documents_list_add_file_option_file) -> {
                // Passed as one `;`-joined string, which `GetContentWithMultiFilter` splits back
                // into separate MIME types.
                documentLauncher.launch("application/*;" +
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document;" +
                        "text/plain")
            }

            action == getString(R.string.documents_list_delete_option_delete) -> {
                if (!checkInternetConnection()) {
                    // Clears the pending id so the next redraw does not hide a file that was never
                    // deleted.
                    actionAttachmentId = ""
                    return
                }
                binding.progress.makeVisible()
                // `actionAttachmentId` stays set until the following `updateInformaion`, which
                // hides that item and then clears it.
                documentsService.deleteFile(actionAttachmentId) {
                    binding.progress.makeGone()
                    documentsService.updateDocumentsData {
                        updateInformaion()
                    }
                }
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denied or empty result leaves the camera closed without any message.
        if (requestCode == QRCODE_PERMISSIONS_REQUEST_CAMERA  && grantResults.isNotEmpty() ){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openCamera()
        }
    }
}
