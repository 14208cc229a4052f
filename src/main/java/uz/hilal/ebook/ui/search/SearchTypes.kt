/*
 * Holds integer codes that distinguish search categories, as companion-object constants.
 */
package uz.hilal.ebook.ui.search

class SearchTypes {
    companion object {
        val BOOK = 1
        val AUDIOBOOK = 3
        val HAZRATIM = 5
        val HAZRATIM_BOOKS = 6
        val HAZRATIM_AUDIOS = 7
    }
}
