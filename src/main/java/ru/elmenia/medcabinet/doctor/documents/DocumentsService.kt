/*
 * Runs the network calls behind a visit's document screen: saving the visit's description text,
 * uploading and deleting attached files, opening an attachment and reloading the visit data. The
 * protocol, treat code, place and record ids all come from the request cached in
 * sessionInfo.infoSearchRequest. updateDocumentsData replaces that request after each successful
 * reload, so the other calls read whatever the last reload stored. Each action's doAfterRequest
 * callback runs only once a reply arrives, and transport failures are only logged. uploadFile
 * first chains saveChanges and updateDocumentsData when needUpdate reports a blank protocol id.
 */
package ru.elmenia.medcabinet.doctor.documents

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.squareup.okhttp.Callback
import com.squareup.okhttp.Response
import java.io.File
import java.io.IOException
import okhttp3.Request
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.AlertActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medframework.RequestExecuteTask
import ru.elmenia.protocol.CustomLoadRequest
import ru.elmenia.protocol.DeleteFileRequest
import ru.elmenia.protocol.DocumentSaveDescriptionRequest
import ru.elmenia.protocol.ParamsInfoSearchRequest
import ru.elmenia.protocol.ProtocolAddRequest
import ru.elmenia.protocol.TreatPlaceAttachLoadRequest
import ru.elmenia.protocol.UploadFileRequest
import ru.elmenia.tasks.LoadAsyncTask
import ru.elmenia.tasks.RequestAsyncTask

/**
 * Holds the application, used for its controller and session state, and the activity, used for
 * UI-thread posting, dialogs, loaders and starting viewers, so an instance is bound to that one
 * activity.
 */
class DocumentsService(val schedApp: SchedApplication, val activity: AppCompatActivity) {

    /**
     * Each getter walks the cached search request with safe calls and falls back to an empty
     * string, so a missing request, a missing information block or a null field all yield "".
     */
    private fun getProtocolId(): String {
        return schedApp.controller.sessionInfo.infoSearchRequest?.information?.protocolId?: ""
    }

    private fun getTreatCode(): String {
        return schedApp.controller.sessionInfo.infoSearchRequest?.information?.treatCode?: ""
    }

    private fun getPlaceId(): String {
        return schedApp.controller.sessionInfo.infoSearchRequest?.placeId?: ""
    }

    private fun getSchedId(): String {
        return schedApp.controller.sessionInfo.infoSearchRequest?.recId?: ""
    }

    /**
     * True only when both hold: the cached protocol id is null or blank, and sprResult equals
     * "-3". If infoSearchRequest itself is null, the first test passes, but sprResult is then null
     * and the comparison gives false.
     */
    fun needUpdate(): Boolean {
        if (schedApp.controller.sessionInfo.infoSearchRequest?.information?.protocolId.isNullOrBlank()
            && schedApp.controller.sessionInfo.infoSearchRequest?.information?.sprResult=="-3")
            return true
        return false
    }

    private fun Request.Builder.addAutorizationHeader(): Request.Builder {
        header("Authorization", "Bearer ${schedApp.controller.oAuth.authInfo.accessToken}")
        return this
    }

    /**
     * Sends the text as the comment of a ProtocolAddRequest, addressed with the cached place,
     * record and filial values, to the active profile's site address.
     */
    fun changeDescription (value: String, doAfterRequest: ()-> Unit) {
        val request = ProtocolAddRequest(schedApp.controller, schedApp.imageController)
        request.pCode = schedApp.controller.clientAuthId
        request.placeId = getPlaceId()
        request.comment = value
        request.reqFilial = schedApp.controller.sessionInfo.infoSearchRequest?.reqFilial
        request.recId = schedApp.controller.sessionInfo.infoSearchRequest?.recId
        val url = schedApp.controller.activeProfile.siteAddress
        object: RequestExecuteTask<ProtocolAddRequest>(url) {
            /**
             * The callback is posted with runOnUiThread so it runs on the main thread whichever
             * thread reports success; on error only a log line is written and the callback never
             * runs.
             */
            override fun onSuccessExecute() {
                activity.runOnUiThread {
                    doAfterRequest()
                }
            }

            override fun onErrorExecute(errorText: String) {
                Log.d("Network", "Change description fail")
            }
        }.execute(request)
    }

    /**
     * Sends the value as the description text for the cached place and record ids. uploadFile
     * calls this with an empty string before a first upload.
     */
    fun saveChanges (value: String, doAfterRequest: ()-> Unit) {
        val request = DocumentSaveDescriptionRequest(schedApp.controller)
        request.placeid = getPlaceId()
        request.schedid = getSchedId()
        request.valuetext = value
        request.execute(object: Callback {
            @Throws(IOException::class)
            override fun onFailure(request: com.squareup.okhttp.Request?, e: IOException?) {
                Log.d("Network", "Change description fail")
            }

            @Throws(IOException::class)
            override fun onResponse(response: Response) {
                Log.d("Network: ", response.toString())
                activity.runOnUiThread{
                    doAfterRequest()
                }
            }
        })
    }

    /**
     * Deletes the attachment with the given id from the cached protocol on behalf of the signed-in
     * client.
     */
    fun deleteFile(attachmentid: String,doAfterRequest: ()-> Unit) {
        val request = DeleteFileRequest(schedApp.controller)
        request.protocolid= getProtocolId()
        request.attachmentId = attachmentid
        request.pcode = schedApp.controller.clientAuthId
        request.execute(object: Callback{
            override fun onResponse(response: Response?) {
                Log.d("Network: ", response.toString())
                // The callback is posted to the main looper with a 1000 ms delay rather than run
                // at once, so it starts one second after the delete reply arrives.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    doAfterRequest()
                }, 1000)
            }

            override fun onFailure(request: com.squareup.okhttp.Request?, e: IOException?) {
                Log.d("Network", "Change description fail")
            }

        })
    }

    fun uploadFile(file: File, fileName: String, doAfterRequest: ()-> Unit){

        // The upload is wrapped in a lambda so getProtocolId is read when the lambda runs, not
        // when uploadFile is called; after the refresh below, it picks up the protocol id that the
        // reload stored.
        val action: ()->Unit = {
            val request = UploadFileRequest(schedApp.controller)
            request.file = file
            request.fileName = fileName
            request.protocolid= getProtocolId()
            request.pCode = schedApp.controller.clientAuthId
            request.execute(object: Callback {
                override fun onResponse(response: Response?) {
                    // body().string() reads the whole body, which can be read only once. Unlike
                    // the other methods, doAfterRequest is called straight from the response
                    // callback without being posted to the UI thread.
                    Log.d("Network: ", response?.body()?.string() ?: "")
                    doAfterRequest()
                }

                override fun onFailure(request: com.squareup.okhttp.Request?, e: IOException?) {
                    Log.d("Network", "upload file fail")
                }
            })
        }
        // With a blank protocol id and sprResult "-3", an empty description is saved first, and
        // then the data is reloaded with checkAlert on. If the reload still reports needUpdate,
        // the alert finishes the activity and the upload never runs.
        if (needUpdate()) {
            saveChanges(""){
                updateDocumentsData(true) { action() }
            }
        }
        else action()
    }

    /**
     * The schedApp parameter shadows the property of the same name; only its controller is read
     * here, while the id getters still use the property.
     */
    fun saveTreatAttachment(schedApp: SchedApplication, attachmentId: String, attachmentName: String) {


        val request = TreatPlaceAttachLoadRequest(schedApp.controller, CustomLoadRequest.LoadRequestMode.lrFile)
        request.attachmentId = attachmentId
        request.fileName = attachmentName
        request.protocolId = getProtocolId()
        request.treatCode = getTreatCode()
        request.pCode = schedApp.controller.clientAuthId

        val task = object : LoadAsyncTask<TreatPlaceAttachLoadRequest>(
            activity.applicationContext,
            activity.supportLoaderManager,
            activity.supportFragmentManager,
            schedApp,
            activity.getString(R.string.progress_load_file)
        ) {
            override fun onSuccessExecute() {
                // A 303 reply carries the file location in the Location header, which is opened in
                // a viewer instead of a downloaded file. An empty header ends the method without
                // any message.
                if (request.responseCode == 303) {
                    var url = request.getResponseHeader("Location")
                    if ( url == "") return
                    // the header may come wrapped in square brackets
                    if (url.startsWith("[")) url = url.substring(1)
                    // For a header of "[abc]" the two steps give "abc". Each bracket is removed on
                    // its own, so a value with only one of them loses just that one.
                    if (url.endsWith("]")) url = url.substring(0, url.length-1)

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(intent)
                } else {
                    // Otherwise the downloaded file, if any, is shared through the FileProvider
                    // authority with read permission granted to the chosen viewer; a null file
                    // does nothing.
                    val resultFile = request.responseFile
                    if (resultFile != null) {
                        val intentView = Intent(Intent.ACTION_VIEW)
                        val resultUri = FileProvider.getUriForFile(
                            taskContext,
                            "ru.elmenia.mydoctor32.provider",
                            resultFile
                        )
                        // The MIME type comes from the name's extension, so "scan.pdf" gives "pdf"
                        // and then "application/pdf"; an unknown or missing extension leaves type
                        // null.
                        val ext = MimeTypeMap.getFileExtensionFromUrl(resultFile.name)
                        val mime = MimeTypeMap.getSingleton()
                        val type = mime.getMimeTypeFromExtension(ext)

                        intentView.setDataAndType(resultUri, type)
                        intentView.addCategory(Intent.CATEGORY_DEFAULT)
                        intentView.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                        intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val resultIntent =
                            Intent.createChooser(intentView, taskContext.getString(R.string.dialog_open))

                        try {
                            activity.startActivity(resultIntent)
                        } catch (e: ActivityNotFoundException) {
                            val alertIntent = Intent(taskContext, AlertActivity::class.java)
                            alertIntent.putExtra(
                                "message",
                                activity.getString(R.string.error_file_support)
                            )
                            alertIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            taskContext.startActivity(alertIntent)
                        }
                    }
                }
            }
        }
        task.execute(request)
    }

    /**
     * Reloads the visit parameters and stores the finished request as the session's
     * infoSearchRequest, which needUpdate and every id getter then read.
     */
    fun updateDocumentsData(checkAlert:  Boolean = false, doAfterRequest: ()-> Unit) {
        // Building and starting the request is posted to the UI thread, so the method can be
        // called from any thread.
        activity.runOnUiThread {

            val request = ParamsInfoSearchRequest(schedApp.controller, schedApp.imageController)
                val scheduleRecListItem =
                    schedApp.controller.sessionInfo.scheduleRecListItem

                    // Ids come from the selected schedule list item when there is one, otherwise
                    // from the reserve info. The filial falls back from the payment info to the
                    // session's filial item, and then to an empty string.
                    if (scheduleRecListItem == null) {

                        val info = schedApp.controller.sessionInfo.scheduleRecReserveInfo
                        request.pCode = schedApp.controller.clientAuthId
                        request.placeId = info.schedPlaceId
                        request.recId = info.reserveSchedId
                        request.reqFilial =
                            info.paymentInfo?.filial ?: schedApp.controller.sessionInfo.filialItem?.filial ?: ""
                    } else {
                        request.pCode = schedApp.controller.clientAuthId
                        request.placeId = scheduleRecListItem.schedPlaceId
                        request.recId = scheduleRecListItem.schedId
                        request.reqFilial = scheduleRecListItem.filial ?: ""
                    }

                val task = object : RequestAsyncTask<ParamsInfoSearchRequest>(
                    activity.applicationContext,
                    activity.supportLoaderManager,
                    activity.supportFragmentManager,
                    schedApp,
                    activity.getString(R.string.progress_schedule_cancel)
                ) {
                    override fun onSuccessExecute() {

                        // The file count is only logged; the list itself is not used further here.
                        val documents = request.information.files
                        Log.d("Network", "count files:${documents.size}")
                        // Получение нового списка протоколов в кэш

                        schedApp.controller.sessionInfo.infoSearchRequest = request

                        // The cache is replaced before needUpdate is checked, so the check sees
                        // the fresh data. With checkAlert set and the data still needing an
                        // update, a non-cancelable dialog is shown whose OK button finishes the
                        // activity, and doAfterRequest is skipped.
                        if (checkAlert && needUpdate()) {
                            val builder = AlertDialog.Builder(activity)
                            builder.setTitle("Ошибка")
                                .setMessage(activity.resources.getString(R.string.error_message_update_later))
                                .setCancelable(false)
                                .setPositiveButton(R.string.dialog_ok
                                ) { _, _ ->
                                    activity.finish()
                                }

                            // Создаем AlertDialog
                            val dialog = builder.create()

                            // и отображаем его
                            dialog.show()
                            return
                        }
                        doAfterRequest()

                    }

                        // Supplies the activity itself as the task's context, rather than the
                        // application context passed to the constructor.
                        override fun getActivityContext(): Context {
                            return activity
                        }

                }
                task.execute(request)
        }

    }

}
