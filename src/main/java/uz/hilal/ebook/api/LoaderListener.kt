/*
 * Callback that reports whether a load finished, as one Boolean.
 */
package uz.hilal.ebook.api

interface LoaderListener {
    fun onComplete(isComplete: Boolean)
}
