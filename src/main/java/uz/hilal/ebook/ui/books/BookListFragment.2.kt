package uz.hilal.ebook.ui.books

/**
 * Bundle keys for this fragment's arguments; private to this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
