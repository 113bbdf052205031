/*
 * Lets the employee edit the text description of a visit's documents and save it. The field starts
 * from the description in the session's infoSearchRequest, or is empty when there is none. With a
 * connection, save shows the progress bar and hands the text to DocumentsService.saveChanges. Its
 * callback hides the progress and closes the screen.
 */
package ru.elmenia.medcabinet.doctor.documents

import android.os.Bundle
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDocumentDescriptionBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication

/**
 * Edits the description of the visit's documents (the session's infoSearchRequest); saving sends
 * it with DocumentSaveDescriptionRequest and returns to the list, which reloads it.
 */
class DocumentsDescriptionActivity : CustomActivity() {

    private lateinit var binding: ActivityDocumentDescriptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val schedApp = applicationContext as SchedApplication
        val documentsService = DocumentsService(schedApp, this)

        binding.documentDescriptionToolbar.toolbarTitle.text = getString(R.string.documents_description_title)
        binding.documentDescriptionToolbar.toolbarBack.setOnClickListener { finish() }
        binding.editTextDescription.setText(schedApp.controller.sessionInfo.infoSearchRequest?.information?.description ?: "")
        // The progress bar stays hidden until a save is under way.
        binding.progress.makeGone()

        binding.saveBtn.setOnClickListener {
            // Without a connection nothing is sent and the edited text stays in the field.
            if (!checkInternetConnection()) return@setOnClickListener
            binding.progress.makeVisible()
            // The screen closes only from this callback, after the save reports back.
            documentsService.saveChanges(binding.editTextDescription.text.toString()) {
                binding.progress.makeGone()
                finish()
            }
        }
    }
}
