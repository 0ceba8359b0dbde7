package lib.base.common.util.data.text

import lib.base.core.ui.util.text.SpanBuilder

/** A text in one colour (built by SpanBuilder); merge joins such texts. */
class HighlightText private constructor(text: CharSequence) {
    private val builder = SpanBuilder.create(text)

    fun setColor(color: Int): HighlightText = apply { builder.color(color) }

    fun build(): CharSequence = builder.build()

    companion object {
        @JvmStatic
        fun of(text: CharSequence): HighlightText = HighlightText(text)

        @JvmStatic
        fun merge(vararg parts: CharSequence): CharSequence = SpanBuilder.concat(*parts)
    }
}
