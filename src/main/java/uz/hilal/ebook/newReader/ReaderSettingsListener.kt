package uz.hilal.ebook.newReader

/** Told of the changes made in the reader settings sheet. */
interface ReaderSettingsListener {
    fun onFontSizeChanged(fontSize: Float, isIncreased: Boolean)
    fun onColorChanged(color: Int)
    fun onFontChanged(fontType: String)
    fun onOrientationChanged(orientation: String)
}
