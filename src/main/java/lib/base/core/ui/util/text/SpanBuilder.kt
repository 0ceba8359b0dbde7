/*
 * Holds one text and an optional colour; build wraps the text in a SpannableString. concat joins
 * built parts into one SpannableStringBuilder. With no colour set, build returns the text
 * uncoloured.
 */
package lib.base.core.ui.util.text

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Builds a text in one colour; concat joins such texts. */
class SpanBuilder private constructor(private val text: CharSequence) {
    private var color: Int? = null

    fun color(color: Int): SpanBuilder = apply { this.color = color }

    fun build(): CharSequence {
        val span = SpannableString(text)
        // The span covers the whole text and is exclusive at both ends, so text appended later
        // does not take this colour.
        color?.let { span.setSpan(ForegroundColorSpan(it), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return span
    }

    companion object {
        @JvmStatic
        fun create(text: CharSequence): SpanBuilder = SpanBuilder(text)

        @JvmStatic
        fun concat(vararg parts: CharSequence): CharSequence = SpannableStringBuilder().apply { parts.forEach { append(it) } }
    }
}
