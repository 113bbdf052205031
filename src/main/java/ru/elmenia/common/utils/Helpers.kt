/*
 * Formatting and lookup helpers that the screens share: rouble sums in the device locale, dp to
 * pixels, and the approval icon and state name for schedule, referral and service rows. Every
 * function is static on the object, so Java calls it as Helpers.name(...). The extension
 * toPriceOrEmpty is a member extension, so it can be called only where Helpers is the receiver in
 * scope.
 */
package ru.elmenia.common.utils

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import ru.elmenia.common.views.dp
import ru.elmenia.medcabinet.R
import ru.elmenia.protocol.ClientReferralList
import ru.elmenia.protocol.ScheduleRecListRequest
import ru.elmenia.protocol.ScheduleRecListServiceInfo

object Helpers {

    /**
     * A sum in roubles as the screens show it, grouped in the context's locale with kopecks only
     * when there are any: 1500.0 gives "1 500 ₽", 99.5 gives "99,50 ₽" (Russian locale); no sum
     * counts as 0.
     */
    @JvmStatic
    fun toPrice(price: Number?, context: Context): String {
        val value = price?.toDouble() ?: 0.0
        // Takes the first locale of the current configuration and falls back to the JVM default
        // when the locale list is empty.
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
        // Whole sums drop the decimals. For 250.0, 250.0 % 1.0 is 0.0, so the pattern is "#,##0".
        // For 12.3 the remainder is 0.3, so two decimals are kept and the Russian locale gives
        // "12,30 ₽".
        val pattern = if (value % 1.0 == 0.0) "#,##0" else "#,##0.00"
        return DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale)).format(value) + " ₽"
    }

    /** Like toPrice, but empty when there is nothing to pay (no sum or zero). */
    @JvmStatic
    fun toPriceOrEmpty(price: Double?, context: Context): String =
        if (price == null || price == 0.0) "" else toPrice(price, context)

    /**
     * The JvmName stops this member extension from clashing on the JVM with the static
     * toPriceOrEmpty above, which has the same parameter types.
     */
    @JvmName("toPriceOrEmptyExt")
    fun Double?.toPriceOrEmpty(context: Context): String = toPriceOrEmpty(this, context)

    /** Pixels for dp, by the display density. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dp.dp

    /** Services under an approval get the approval icon; null leaves the list's default. */
    @JvmStatic
    fun getStateIcon(service: ScheduleRecListServiceInfo): Int? =
        if (service.approvState != null && service.approvState != 0) R.drawable.ic_service_status_in_progress else null

    /**
     * A schedule record shows the approval icon when its approval info carries a non-zero code.
     * Absent info or an absent code counts as 0 and gives null; approvCode 3 gives the icon.
     */
    @JvmStatic
    fun getStateIcon(item: ScheduleRecListRequest.ScheduleRecListItem): Int? =
        if ((item.approvalInfo?.approvCode ?: 0) != 0) R.drawable.ic_service_status_in_progress else null

    /**
     * Referral rows follow the same rule as schedule records and read approvCode from their
     * approval info.
     */
    @JvmStatic
    fun getStateIcon(item: ClientReferralList.ClientReferralItem): Int? =
        if ((item.approvalInfo?.approvCode ?: 0) != 0) R.drawable.ic_service_status_in_progress else null

    /** The name the server gives the service's approval state. */
    @JvmStatic
    fun getStateText(service: ScheduleRecListServiceInfo, resources: Resources): String =
        service.approvStateName ?: ""
}
