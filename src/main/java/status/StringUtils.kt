/*
 * Null-tolerant String extensions for HTML to Spanned, null to empty, and lenient integer parsing.
 */
package status

import android.os.Build
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.google.common.base.Strings

fun String?.toHtml(): Spanned? {
    if(this.isNullOrEmpty()) return null
    // Above Android N compact mode puts one newline between blocks, legacy mode two.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
        HtmlCompat.fromHtml(
            this,  //source为html文本
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    } else {
        HtmlCompat.fromHtml(
            this,  //source为html文本
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}

fun String?.nullToEmpty() = Strings.nullToEmpty(this)

fun String?.toIntOrZero() : Int {
    // Null, empty or non-numeric text such as "12a" gives 0.
    return if(this.isNullOrEmpty()) 0 else (this.toIntOrNull()?: 0)
}
