/*
 * Shows a list of Document items in a RecyclerView, one item_document row each, and passes a
 * document's id to the view or delete callback when the matching button in its row is tapped.
 * setList swaps the whole list and redraws every row. The delete button is shown or hidden on each
 * bind, depending on whether the active profile is an employee.
 */
package ru.elmenia.medcabinet.doctor.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.SchedApplication

class DocumentsListAdapter(listFiles: List<Document>,
                           val onClickView: ((String) -> Unit),
                           val onClickDelete: ((String) -> Unit)) :
    RecyclerView.Adapter<DocumentsListAdapter.ViewHolder>() {


    var listFiles: List<Document> = listFiles


    /**
     * Replaces the list reference and rebinds all rows, with no per-item diffing.
     */
    fun setList(newListFiles: List<Document>) {
        listFiles = newListFiles
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_document, viewGroup, false)
        return ViewHolder(view)

    }


    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // An index past the end of the list binds nothing, so the row keeps whatever it showed
        // before.
        listFiles.getOrNull(i)?.let {
            viewHolder.setData(it)
        }
    }


    override fun getItemCount() = listFiles.size


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.textNameFile)
        private val view: TextView = view.findViewById(R.id.btnView)
        private val delete: TextView = view.findViewById(R.id.btnDelete)


        /**
         * A null document leaves the row's text, listeners and button visibility unchanged.
         */
        fun setData(doc: Document?) {
            if (doc != null) {
                name.text = doc.name

                // Listeners are set again on every bind, so a recycled row always reports the id
                // of the document it now shows.
                view.setOnClickListener {
                    onClickView.invoke(doc.id)
                }

                // The delete button is visible only when the active profile is not an employee;
                // otherwise it is gone.
                makeVisibleOrGone(
                    delete, !(itemView.context.applicationContext as SchedApplication)
                        .controller.getActiveProfile().isEmployee
                )

                delete.setOnClickListener {
                    onClickDelete.invoke(doc.id)
                }
            }
        }


    }
}
