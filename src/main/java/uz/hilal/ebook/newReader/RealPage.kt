package uz.hilal.ebook.newReader

/**
 * Where one screen page lies in the book: book page id and start/end offsets. Saved with Gson in the ranges table,
 * so the JSON keys are id, startIndex and endIndex.
 */
class RealPage(var id: Int, var startIndex: Int, var endIndex: Int)
