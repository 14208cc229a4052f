package uz.hilal.ebook.ui.search

/**
 * Keys for this fragment's argument Bundle; top-level private, so only this file can use them.
 */
private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"
