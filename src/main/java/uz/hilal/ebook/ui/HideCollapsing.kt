/*
 * Declares start and stop callbacks for an implementer to receive.
 */
package uz.hilal.ebook.ui

interface HideCollapsing {
    fun onStart()
    fun onStop()
}
