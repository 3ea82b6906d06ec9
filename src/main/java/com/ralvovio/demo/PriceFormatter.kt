package com.ralvovio.demo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats money (kept in cents), sizes, times and page text for the screens. */
object PriceFormatter {

    /** An amount in cents as units with two decimals, e.g. 1250 → "12.50". */
    fun format(cents: Number?): String = String.format(Locale.US, "%.2f", (cents?.toDouble() ?: 0.0) / 100)

    fun formatAmount(cents: Number?): String = format(cents)

    fun formatPrice(cents: Number?): String = format(cents)

    /** A size in kilobytes with its unit, e.g. 1536 → "1.50 MB". */
    fun formatSize(kilobytes: Number?): String {
        var value = kilobytes?.toDouble() ?: 0.0
        val units = arrayOf("KB", "MB", "GB", "TB")
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit])
    }

    /** Seconds as "HH:mm:ss". */
    fun formatTime(seconds: Long): String = DurationFormatter.format(seconds)

    /** A time in milliseconds as "yyyy-MM-dd HH:mm"; empty when there is none. */
    fun formatDate(millis: Long?): String =
        if (millis == null) "" else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(millis))

    fun formatContent(content: String?): CharSequence = fromHtml(content)

    fun fromHtml(html: String?): CharSequence = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_COMPACT)

    fun toHtml(html: String?): CharSequence = fromHtml(html)

    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
    }
}
