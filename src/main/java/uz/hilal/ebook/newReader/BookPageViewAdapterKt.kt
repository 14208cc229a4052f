/*
 * Builds styled text: getBionic bolds the first half of each space-separated word, and toBoldSpan
 * wraps a whole string in one bold span.
 */
@file:JvmName("BookPageViewAdapterKt")

package uz.hilal.ebook.newReader

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

fun SpannableStringBuilder.getBionic(): SpannableStringBuilder {
    val newVal = SpannableStringBuilder("")
    // Half is length/2 rounded down, so "reader" gives bold "rea" then "der "; a one-letter word
    // stays plain.
    this.split(" ").forEachIndexed { index, s ->

        val first = s.substring(0, s.length / 2).toBoldSpan()
        newVal.append(first)
        newVal.append(s.substring(s.length / 2) + " ")
    }
    return newVal
}

fun String.toBoldSpan(): SpannableStringBuilder {
    val spannable = SpannableStringBuilder(this)
    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable
}
