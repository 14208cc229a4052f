/*
 * Resolves download URLs for books and items, picks storage directories from the
 * CommonPrefModel.path setting, and formats byte counts for display.
 */
package uz.hilal.ebook.extensions

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.data.DownloadBook
import uz.hilal.ebook.model.Item
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.utils.Constants

fun DownloadBook.getUrl(): String {
    // Uses the first payload entry; when tasIx is false, a null awsURL becomes an empty string,
    // and a null payload throws from !!.
    return payload!![0].run { if (tasIx) tasixURL else awsURL ?: "" }
}

fun Item.getUrl(): String {
    return if (tasIx) tasixURL else awsURL
}

fun Context.getDownloadPath(): String {
    // Only the "external" branch creates its directory before returning; unrecognised settings
    // fall back to internal storage here but to Constants.basePathAudio for audio.
    return when (CommonPrefModel.path) {
        "external" -> {
            File(Environment.getExternalStorageDirectory().path + "/hilolebook//.databases/").mkdirs()
            Environment.getExternalStorageDirectory().path + "/hilolebook//.databases/"
        }
        "in" -> MyApplication.context.filesDir.absolutePath + "/.databases/"
        "out" -> Constants.basePath
        else-> MyApplication.context.filesDir.absolutePath + "/.databases/"
    }
}
fun Context.getAudiosPath(): String {
    return when (CommonPrefModel.path) {
        "external" -> {
            File(Environment.getExternalStorageDirectory().path + "/hilolebook/audiobook").mkdirs()
            Environment.getExternalStorageDirectory().path + "/hilolebook/audiobook/"
        }
        "in" -> MyApplication.context.filesDir.absolutePath + "/audiobook/"
        "out" -> Constants.basePathAudio
        else-> Constants.basePathAudio
    }
}
fun Long.readableFileSize(): String {
    if (this <= 0) return "0"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // digitGroups is the power of 1024 at or below the value: 1536 gives a base-1024 log of about
    // 1.06, truncated to 1, which formats as 1.5 KB.
    val digitGroups = (log10(this.toDouble()) / log10(1024.0)).toInt()
    return DecimalFormat("#,##0.#").format(this / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
}
