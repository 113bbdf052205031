/*
 * Fills one payment list row from a DataPaymentItem with its price, the doctor name and comment,
 * an optional date and an avatar. bind sends clicks on the row root and on the avatar to the same
 * callback with the item id and the clicked view's id, so the caller can tell the two apart.
 */
package ru.elmenia.medcabinet.user.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

import ru.elmenia.common.PicassoCache
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R

class DataPaymentItemHolder(view: View): PaymentsAdapter.PaymentItemHolder(view) {

    private val avatar: ImageView = view.findViewById(R.id.list_item_payment_avatar)
    private val paymentPrice: TextView = view.findViewById(R.id.list_item_payment_price)
    private val orderDescription: TextView = view.findViewById(R.id.list_item_payment_name)
    private val date: TextView = view.findViewById(R.id.list_item_payment_date)

    @SuppressLint("SetTextI18n")
    override fun bind(item: PaymentItem, onClickItem: (String, Int) -> Unit) {
        // Throws ClassCastException if the adapter hands this holder any other PaymentItem
        // subtype.
        val dataItem = item  as DataPaymentItem
        itemView.rootView.setOnClickListener{ onClickItem(dataItem.id, itemView.rootView.id) }
        // The date is shown only for a paid payment with a non-empty time; it is made invisible
        // rather than removed, so its space stays.
        if(dataItem.time != "" && dataItem.isPaidPayment) {
            date.makeVisible()
            date.text = dataItem.time
        } else
            date.makeInvisible()
        avatar.setOnClickListener{ onClickItem(dataItem.id, avatar.id) }
        paymentPrice.text = Helpers.toPrice(dataItem.paymentPrice, itemView.context)
        orderDescription.text = "${dataItem.doctorName}\n${dataItem.orderComment}"
        // A null or empty avatar shows the local doctor icon; otherwise Picasso loads the URL with
        // that icon as placeholder.
        if (dataItem.avatar.isNullOrEmpty())
            avatar.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_doctor))
        else
            PicassoCache.getPicassoInstance(itemView.context).load(dataItem.avatar).placeholder(R.drawable.ic_doctor).fit().centerCrop()
                    .transform(RoundedCornersTransformation(5,0)).into(avatar)
    }

}
