/*
 * Gathers static helpers for an e-book app's local storage. They check whether a book database or
 * audio file is already on disk by scanning folder names, copy a book database from external
 * storage into the app's databases folder, delete book and audio files, convert between dp and px,
 * and move all downloaded databases and audio between three storage locations. No method keeps
 * state between calls; each reads its paths from MyApplication.context, Constants, path extensions
 * or the external storage root. The audio methods share one rule: the file name is the last URL
 * segment, and a file counts only when its length exceeds fileSize by 21. movefiles picks its
 * source from CommonPrefModel.path and its target from its argument, copies in the background via
 * doAsync, and reports through a LoaderListener.
 */
package uz.hilal.ebook.utils

import android.content.Context
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.jetbrains.anko.doAsync
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.api.LoaderListener
import uz.hilal.ebook.extensions.getAudiosPath
import uz.hilal.ebook.extensions.getDownloadPath
import uz.hilal.ebook.manager.VersionUtils
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.Item
import uz.hilal.ebook.prefmodel.CommonPrefModel

/**
 * A Kotlin object, so all callers share one instance; only appendLog is synchronized, and the
 * other methods may run at the same time on any thread.
 */
object ApplicationHelper {
    /**
     * Returns true when the download folder holds an entry named exactly friendly_url or
     * friendly_url plus .db, ignoring case. For example, with friendly_url "Tafsir" an entry
     * "tafsir.DB" matches. A missing folder is created first, so the first call returns false
     * instead of failing.
     */
    fun isBookDownloaded(book: BaseModel.Media): Boolean {
        val path = MyApplication.context.getDownloadPath()
        val f = File(path)
        if (!f.exists()) {
            f.mkdir()
        }
        // list() returns null when the path is not a readable directory; the null check turns that
        // case into false.
        val fileList = f.list()
        if (fileList != null && fileList.isNotEmpty()) {
            for (name in fileList) {
                if (name.equals(book.friendly_url, ignoreCase = true) || name.equals(book.friendly_url + ".db", ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Uses the same name test as isBookDownloaded, but against the .databases folder at the
     * external storage root, the folder copyDatabaseToData reads from and appendLog writes to.
     */
    fun isBookFileDownloaded(book: BaseModel.Media): Boolean {
        val path = Environment.getExternalStorageDirectory().toString() + "/.databases/"
        val f = File(path)
        if (!f.exists()) {
            f.mkdir()
        }
        val fileList = f.list()
        if (fileList != null && fileList.isNotEmpty()) {
            for (name in fileList) {
                if (name.equals(book.friendly_url, ignoreCase = true) || name.equals(book.friendly_url + ".db", ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Recomputed on every read. It lists the app-specific external folder "test" and keeps names
     * that contain .db anywhere, so "a.db-journal" is kept as well as "a.db".
     */
    val list: List<String>
        get() {
            val baseDir = MyApplication.context.getExternalFilesDir("test")
            // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
            // throws.
            val path = baseDir!!.path
            val f = File(path)
            Log.e("fileList", f.absolutePath)
            f.mkdir()
            val fileList = f.list()
            val filess = ArrayList<String>()
            for (file in fileList) {
                if (file.contains(".db")) {
                    filess.add(file)
                }
            }
            return filess
        }

    /**
     * Copies a book database from the external .databases folder into the databases folder beside
     * filesDir, adding .db to a name that lacks it; for example, "quran" becomes "quran.db".
     * Nothing happens when the target already exists, so a stale copy is never refreshed by this
     * call.
     */
    fun copyDatabaseToData(c: Context, databasePath: String) {
        var databasePath = databasePath
        if (!databasePath.contains(".db")) {
            databasePath += ".db"
        }
        // The path is relative to filesDir, so the target lands in the databases folder that sits
        // next to the app's files directory.
        val f = File(c.filesDir.toString() + "/../databases/" + databasePath)
        if (!f.exists()) {
            var input: InputStream? = null
            var output: OutputStream? = null
            try {
                val folder = c.filesDir.toString() + "/../databases/"
                val folderFile = File(folder)
                // A freshly created folder has nothing to clear; otherwise the else branch removes
                // every .db file already there before the new one is written.
                if (!folderFile.exists()) folderFile.mkdir() else {
                    // only one book database is kept in the app's databases folder
                    val files = folderFile.listFiles()
                    for (file in files) {
                        if (file.isFile && file.absolutePath.endsWith(".db")) {
                            try {
                                file.delete()
                            } catch (e: Exception) {
                            }

                        }
                    }
                }
                // A missing source file throws FileNotFoundException here; the catch below handles
                // it, and the target is never created.
                input = FileInputStream(Environment.getExternalStorageDirectory().toString() + "/.databases/" + databasePath)
                output = FileOutputStream(f)
                // Copies in 1024-byte chunks. read returns -1 at end of file, which ends the loop,
                // and each write uses len so a short last chunk is not padded.
                val buf = ByteArray(1024)
                var len: Int
                while (true) {
                    len = input!!.read(buf)
                    if (len == -1) {
                        break
                    }
                    output!!.write(buf, 0, len)
                }
                output!!.flush()
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // Removes any partly written target so the exists check at the top does not treat
                // a broken copy as finished, and a later call tries again.
                f.delete()
            } finally {
                // Closing is best effort; any exception here, including one from a stream that was
                // never opened, is ignored.
                try {
                    input!!.close()
                    output!!.close()
                } catch (e: Exception) {
                }

            }
        }
    }

    @Synchronized
    fun appendLog(text: String) {
        val fileDestination = File(Environment.getExternalStorageDirectory().toString() + "/.databases/" + "error.txt")
        if (!fileDestination.exists()) {
            try {
                fileDestination.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        try {
            // true to set append to file flag
            BufferedWriter(FileWriter(fileDestination, true)).use { buf ->
                buf.append(text)
                buf.newLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Deletes friendlyUrl plus .db from the download folder. The path is joined by plain
     * concatenation, so getDownloadPath must end with a separator. A missing file only makes
     * delete return false.
     */
    fun deleteBookFromData(friendlyUrl: String) {
        try {
            val path = MyApplication.context.getDownloadPath()
            val f = File(path + friendlyUrl + ".db")
            f.delete()
        } catch (e: Exception) {
        }

    }

    /**
     * Scales by xdpi / 160 rather than by density, so the result follows the screen's measured
     * horizontal dots per inch. For example, 10 dp at xdpi 320 gives round(10 * 2.0) = 20 px.
     */
    fun dpToPx(dp: Int): Int {
        return Math.round(dp * (MyApplication.application.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    @JvmStatic
    fun pxToDp(px: Float): Float {
        return px / MyApplication.application.resources.displayMetrics.density
    }

    /**
     * Returns false for a null item or an empty audio folder. The name is the text after the last
     * slash of tasixURL when tasIx is set, and of awsURL otherwise. A URL without a slash is used
     * whole, because lastIndexOf gives -1 and substring(0) keeps everything.
     */
    fun isAudioDownloaded(item: Item?): Boolean {
        if (item != null) {
            val path = MyApplication.context.getAudiosPath()
            val f = File(path)
            if (!f.exists()) {
                f.mkdir()
            }
            val fileList = f.list()
            if (fileList != null && fileList.isNotEmpty()) {
                val audiolink: String
                if (item.tasIx) {
                    audiolink = item.tasixURL.substring(item.tasixURL.lastIndexOf("/") + 1)
                } else {
                    audiolink = item.awsURL.substring(item.awsURL.lastIndexOf("/") + 1)
                }
                // The path is joined by concatenation, so getAudiosPath must end with a separator.
                // For a fileSize of 5000 the file must be exactly 5021 bytes; any other length,
                // such as a partial download, falls through, logs, and returns false.
                val file = File(path + audiolink)
                // a complete download is 21 bytes longer than the reported file size
                if (file.exists() && item!!.fileSize == file.length() - 21) {
                    return true
                } else {
                    Log.e("database", "db not found")
                }
            }
        }
        return false
    }

    /**
     * Deletes the audio file of each item whose dbToken is longer than two characters, using the
     * same name and length test as isAudioDownloaded. A file whose length does not match is left
     * in place. It returns true whether or not anything was deleted, and the !! throws on a null
     * list.
     */
    fun deleteAudioFile(item: List<Item>?): Boolean {
        for (i in item!!.indices) {
            if (item != null && item.get(i).dbToken != null && item.get(i).dbToken!!.length > 2) {
                val path = MyApplication.context.getAudiosPath()
                val f = File(path)
                if (!f.exists()) {
                    f.mkdir()
                }
                val audiolink: String
                if (item.get(i).tasIx) {
                    audiolink = item.get(i).tasixURL.substring(item.get(i).tasixURL.lastIndexOf("/") + 1)
                } else {
                    audiolink = item.get(i).awsURL.substring(item.get(i).awsURL.lastIndexOf("/") + 1)
                }
                val file = File(path + audiolink)
                if (file.exists() && item.get(i).fileSize == file.length() - 21) {
                    try {
                        file.delete()
                    } catch (e: Exception) {
                    }

                }
                // This log runs for every item that passes the token check, including items whose
                // file was just deleted.
                Log.e("database", "db not found")
            }
        }
        return true
    }

    /**
     * Single-item form with no dbToken check. It removes the item's audio file only when the
     * file's length equals fileSize plus 21.
     */
    fun deleteAudioFile(item: Item) {
        val path = MyApplication.context.getAudiosPath()
        val f = File(path)
        if (!f.exists()) {
            f.mkdir()
        }
        val fileList = f.list()
        val audiolink: String
        if (item.tasIx) {
            audiolink = item.tasixURL.substring(item.tasixURL.lastIndexOf("/") + 1)
        } else {
            audiolink = item.awsURL.substring(item.awsURL.lastIndexOf("/") + 1)
        }
        val file = File(path + audiolink)
        if (file.exists() && item.fileSize == file.length() - 21) {
            try {
                file.delete()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * When VersionUtils.isAfter23() is true it calls Context.getColor; otherwise it calls
     * Resources.getColor, which takes no theme. Both turn a color resource id into an ARGB int.
     */
    fun getColor(color: Int): Int {
        return if (VersionUtils.isAfter23()) {
            MyApplication.context.getColor(color)
        } else {
            MyApplication.context.resources.getColor(color)
        }
    }

    /**
     * Moves every database and audio file from the location named by CommonPrefModel.path to the
     * one named by to. Each file is copied with overwrite, then the source is deleted. A pair that
     * matches no branch, including the same location twice, does nothing and never calls l. Errors
     * on single files are swallowed.
     */
    fun movefiles(to: String, l: LoaderListener) {
        // "out" means the two Constants folders, "in" the audiobook and .databases folders under
        // filesDir, and "external" the hilolebook folders under the external storage root.
        val basePathAudio = Constants.basePathAudio
        val basePath = Constants.basePath
        val basePathIn = MyApplication.context.filesDir.absolutePath+"/audiobook/"
        // The doubled slash resolves to the same folder on the file system, so this still names
        // filesDir/.databases/.
        val basePathInDB = MyApplication.context.filesDir.absolutePath+"//.databases/"
        val basePathEx = Environment.getExternalStorageDirectory().path+"/hilolebook/audiobook/"
        val basePathExDB = Environment.getExternalStorageDirectory().path+"/hilolebook//.databases/"
        when(CommonPrefModel.path){
            "out"->{
                when(to){
                    "in"->{
                        doAsync {

                            // mkdir creates only the last folder of the path, so it succeeds only
                            // when the parent already exists.
                            val f= File(basePath)
                            val f1= File(basePathAudio)
                            if (!f.exists()) {
                                f.mkdir()
                            }
                            if (!f1.exists()) {
                                f1.mkdir()
                            }
                            val fileList = f.list()
                            val fileList1 = f1.list()
                            for (m in fileList) {
                                try {
                                    val file1 = File(basePath + m)
                                    // copyTo with overwrite true replaces a target of the same
                                    // name and uses a 1024-byte buffer. The source is deleted only
                                    // after the copy returns, so a failed copy leaves the original
                                    // in place.
                                    file1.copyTo(File(basePathInDB+ m), true, 1024)
                                    file1.delete()
                                } catch (e: Exception) {
                                }

                            }
                            for (k in fileList1) {
                                try {
                                    val file2 = File(basePathAudio + k)
                                    file2.copyTo(File(basePathIn + k), true, 1024)
                                    file2.delete()
                                } catch (e: Exception) {
                                }

                            }


                            // Called once both loops finish, however many files failed, so true
                            // does not mean every file was moved.
                            l.onComplete(true)
                        }
                    }
                    "external"->{
                        // Same steps as the branch above, but the targets are the hilolebook
                        // folders on external storage.
                        doAsync {
                            val f = File(basePath)
                            val f1 = File(basePathAudio)
                            if (!f.exists()) {
                                f.mkdir()
                            }
                            if (!f1.exists()) {
                                f1.mkdir()
                            }
                            val fileList = f.list()
                            val fileList1 = f1.list()
                            for (m in fileList) {
                                try {
                                    val file1 = File(basePath + m)
                                    file1.copyTo(File(basePathExDB + m), true, 1024)
                                    file1.delete()
                                } catch (e: Exception) {
                                }
                            }
                            for (k in fileList1) {
                                try {
                                    val file2 = File(basePathAudio + k)
                                    file2.copyTo(File(basePathEx + k), true, 1024)
                                    file2.delete()
                                } catch (e: Exception) {
                                }
                            }

                            l.onComplete(true)
                        }
                    }
                }
            }
            "in"->{
                when(to){
                    "out"->{
                        // The reverse of the out-to-in branch: it reads the two filesDir folders
                        // and writes into the Constants folders.
                        doAsync {
                            val f = File(basePathInDB)
                            val f1 = File(basePathIn)

                            if (!f.exists()) {
                                f.mkdir()
                            }
                            if (!f1.exists()) {
                                f1.mkdir()
                            }

                            val fileList = f.list()
                            val fileList1 = f1.list()

                            for (m in fileList) {
                                try {
                                    val file1 = File(basePathInDB + m)
                                    file1.copyTo(File(basePath + m), true, 1024)
                                    file1.delete()
                                } catch (e: Exception) {
                                }
                            }
                            for (k in fileList1) {
                                try {
                                    val file2 = File(basePathIn + k)
                                    file2.copyTo(File(basePathAudio + k), true, 1024)
                                    file2.delete()
                                } catch (e: Exception) {
                                }
                            }
                            l.onComplete(true)
                        }
                    }
                    "external"->{
                        // Moves the filesDir folders to the hilolebook folders, database files
                        // first and audio files second.
                        doAsync {

                            val f = File(basePathInDB)
                            val f1 = File(basePathIn)

                            if (!f.exists()) {
                                f.mkdir()
                            }
                            if (!f1.exists()) {
                                f1.mkdir()
                            }

                            val fileList = f.list()
                            val fileList1 = f1.list()

                            for (m in fileList) {
                                try {
                                    val file1 = File(basePathInDB + m)
                                    file1.copyTo(File(basePathExDB + m), true, 1024)
                                    file1.delete()
                                } catch (e: Exception) {
                                }
                            }
                            for (k in fileList1) {
                                try {
                                    val file2 = File(basePathIn + k)
                                    file2.copyTo(File(basePathEx + k), true, 1024)
                                    file2.delete()
                                } catch (e: Exception) {
                                }
                            }
                            l.onComplete(true)
                        }
                    }
                }
            }
            "external"->{
                when(to){
                    "out"->{
                        // Unlike the other source locations, the external branches check each
                        // listing for null before looping, so an unreadable folder skips only its
                        // own loop.
                        doAsync {

                            val f = File(basePathExDB)
                            val f1 = File(basePathEx)

                            if (!f.exists()) {
                                f.mkdir()
                            }
                            if (!f1.exists()) {
                                f1.mkdir()
                            }

                            val fileList = f.list()
                            val fileList1 = f1.list()


                            if (fileList != null) {
                                for (m in fileList) {
                                    try {
                                        val file1 = File(basePathExDB + m)
                                        file1.copyTo(File(basePath + m), true, 1024)
                                        file1.delete()
                                    } catch (e: Exception) {
                                    }
                                }
                            }


                            if (fileList1 != null) {
                                for (k in fileList1) {
                                    try {
                                        val file2 = File(basePathEx + k)
                                        file2.copyTo(File(basePathAudio + k), true, 1024)
                                        file2.delete()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                            l.onComplete(true)

                        }
                    }
                    "in"->{
                        // Moves the hilolebook folders back under filesDir, databases first and
                        // then audio.
                        doAsync {

                            val f = File(basePathExDB)
                            val f1 = File(basePathEx)

                            if (!f.exists()) {
                                f.mkdir()
                            }
                            if (!f1.exists()) {
                                f1.mkdir()
                            }

                            val fileList = f.list()
                            val fileList1 = f1.list()


                            if (fileList != null) {
                                for (m in fileList) {
                                    try {
                                        val file1 = File(basePathExDB + m)
                                        file1.copyTo(File(basePathInDB + m), true, 1024)
                                        file1.delete()
                                    } catch (e: Exception) {
                                    }
                                }
                            }


                            if (fileList1 != null) {
                                for (k in fileList1) {
                                    try {
                                        val file2 = File(basePathEx + k)
                                        file2.copyTo(File(basePathIn + k), true, 1024)
                                        file2.delete()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                            // As in every branch, the listener receives true on doAsync's
                            // background thread, so a caller that updates views must switch to the
                            // main thread itself.
                            l.onComplete(true)

                        }
                    }
                }
            }
        }
    }

}
