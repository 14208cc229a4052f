/*
 * Starts, tracks and cancels downloads of book files and audio items through one download manager
 * that is built on first use with a two-thread pool. Books first ask the API for download details
 * and then queue the returned URL; audio items queue their own URL directly. Each running download
 * is recorded in a map from the item's id string to the manager's download id. These maps block
 * duplicate starts, let cancelDownload find the request, and are cleared in the success and
 * failure callbacks. When a download fails on the awsURL, the entry is removed before the matching
 * Tasix method is called, because that method returns early for an id that is still recorded.
 */
package uz.hilal.ebook.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.coolerfall.download.DownloadCallback
import com.coolerfall.download.DownloadManager
import com.coolerfall.download.DownloadRequest
import com.coolerfall.download.OkHttpDownloader
import com.coolerfall.download.Priority
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.data.DownloadBook
import uz.hilal.ebook.extensions.getAudiosPath
import uz.hilal.ebook.extensions.getDownloadPath
import uz.hilal.ebook.extensions.getUrl
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.Item
import java.io.File
import java.util.concurrent.TimeUnit

class HilolDownloadManager {
    /**
     * Channel id passed to every audio progress notification built here.
     */
    private val downloadChannel = "hilol_download_channel"
    /**
     * Maps an audio item's id string to the download id returned by the manager. An entry exists
     * only while that download is queued or running, so a present key means "already downloading".
     */
    val audioDownloads = HashMap<String, Int>()
    /**
     * Same role as audioDownloads, but for books; isDownloadingBook and cancelDownload read it.
     */
    private val bookDownloads = HashMap<String, Int>()
    /**
     * Holds ids that were flagged with setDownloadMode. Only key presence matters, since the
     * stored value repeats the key.
     */
    private val downloadAllMode = HashMap<String, Int>()

    /**
     * Receives events from the audio methods. The book methods instead use the listener passed to
     * them as a parameter.
     */
    var listener: DownloadListener? = null
    /**
     * Callbacks for the download lifecycle: start, periodic progress, completion with an item id
     * and a token string, and failure with a message.
     */
    interface DownloadListener{
        fun onDownloadStart(position: Int, itemId: String)
        fun onDownloadProgress(position: Int, current: Long, all: Long, tasIx: Boolean)
        fun onDownloadFinish(position: Int, id: String, key: String)
        fun onDownloadFailure(message: String)
    }

    /**
     * Built on first use by whichever download method runs first, then shared by every method
     * here, including cancelDownload.
     */
    var downloadManager: DownloadManager? = null

    /**
     * Makes sure the base and .databases directories exist, creates the shared manager if needed,
     * and builds a request whose callbacks only write log lines.
     */
    fun downloadEpub() {
        // The destination is the app's download path plus a fixed file name.
        val destinationPath: String = MyApplication.context.getDownloadPath() + "epub_book.epub"
        val dir = File(Constants.basePath)
        val dbDir = File(MyApplication.context.filesDir.absolutePath, "/.databases/")
        if (!dbDir.exists()) {
            dbDir.mkdirs()
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }

        try {
            if (downloadManager == null) {
                downloadManager = DownloadManager.Builder().context(MyApplication.application)
                    .downloader(OkHttpDownloader.create()).threadPoolSize(2).build()
            }
            val downloadRequest = DownloadRequest.Builder()
                .url("https://www.freeditorial.com/en/books/the-black-cat--3/downloadbookepub?format2=epub")
                .retryTime(11)
                .retryInterval(2, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .priority(Priority.HIGH)
                .allowedNetworkTypes(3)
                .destinationFilePath(destinationPath)
                .downloadCallback(object : DownloadCallback {
                    override fun onStart(downloadId: Int, totalBytes: Long) {
                        Log.e("download", "download start")
                    }

                    override fun onRetry(downloadId: Int) {
                        Log.e("download", "download retry")
                    }

                    override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
                        Log.e("download", "download progress")
                    }

                    override fun onSuccess(downloadId: Int, filePath: String?) {
                        Log.e("download", "download success")
                    }

                    override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String) {
                        Log.e("download", "download failure")
                    }
                })
                .build()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops a tracked download and removes its notification. isAudio picks which map to search. A
     * null id, or an id with no map entry, fails one of the !! checks. The resulting exception is
     * caught and printed, so nothing is cancelled.
     */
    fun cancelDownload(id: String?, isAudio: Boolean) {
        try {
            if (isAudio) {
                val downloadID = audioDownloads[id!!]!!
                downloadManager?.cancel(downloadID)
                audioDownloads.remove(id)
                val notifyManager = (MyApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                // Notifications are posted with the item id as an Int, so the same conversion here
                // targets the matching notification. An id that is not numeric throws, but only
                // after the map entry has already been removed.
                notifyManager.cancel(id.toInt())
            } else {
                val downloadID = bookDownloads[id!!]!!
                downloadManager?.cancel(downloadID)
                bookDownloads.remove(id)
                val notifyManager = (MyApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                notifyManager.cancel(id.toInt())
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the API for a book's download details, then queues the returned URL. Its listener
     * parameter is used in place of the listener property. If the download on the awsURL fails, it
     * hands over to downloadBookTasix.
     */
    fun downloadBook(position: Int, book: BaseModel.Media, listener: DownloadListener?) {
        // Requires HilolManager.instance and its publicKey to be non-null. Otherwise this throws
        // before any request is sent, and nothing is reported to the listener.
        SerBuild().aPIService.getDownload(book.id.toInt(), HilolManager.instance!!.publicKey!!).enqueue(object : Callback<DownloadBook> {
            override fun onResponse(call: Call<DownloadBook>, response: Response<DownloadBook>) {
                // Any status other than 200 stops here with a generic error string. Only a 200
                // response with a body goes on.
                if (response.code() != 200) {
                    listener?.onDownloadFailure(MyApplication.application.resources.getString(R.string.error_occurred))
                    return
                }
                if (response.body() == null) {
                    listener?.onDownloadFailure(MyApplication.application.resources.getString(R.string.error_occurred_try_again))
                    return
                }
                val itemBook = response.body()!!
                val url = itemBook.getUrl()
                // Keeps only the text after the last slash. For example, ".../files/book12.epub"
                // gives "book12.epub", which is then appended to the download path. A URL with no
                // slash is used whole, because lastIndexOf returns -1 and the substring starts at
                // 0.
                val mediaFilename = url!!.substring(url.lastIndexOf("/") + 1)
                val destinationPath: String = MyApplication.context.getDownloadPath() + mediaFilename

                val dir = File(Constants.basePath)
                val dbDir = File(MyApplication.context.filesDir.absolutePath, "/.databases/")
                if (!dbDir.exists()) {
                    dbDir.mkdirs()
                }
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                try {
                    // A book that is already on disk is reported as finished right away with the
                    // first payload's dbToken. No request is queued.
                    if (ApplicationHelper.isBookDownloaded(book)) {
                        listener?.onDownloadFinish(position, book.id.toString(), itemBook.payload!![0].dbToken ?: "")
                        return
                    }
                    try {
                        // Stops silently if this book already has a download in progress, so
                        // repeated taps do not queue a second copy.
                        if (bookDownloads[book.id.toString()] != null) return
                    } catch (e: java.lang.Exception) {}

                    if (downloadManager == null) {
                        downloadManager = DownloadManager.Builder().context(MyApplication.application)
                            .downloader(OkHttpDownloader.create()).threadPoolSize(2).build()
                    }
                    val downloadRequest = DownloadRequest.Builder()
                        .url(url)
                        .retryTime(11)
                        .retryInterval(2, TimeUnit.SECONDS)
                        .progressInterval(1, TimeUnit.SECONDS)
                        .priority(Priority.HIGH)
                        .allowedNetworkTypes(3)
                        .destinationFilePath(destinationPath)
                        .downloadCallback(object : DownloadCallback {
                            override fun onStart(downloadId: Int, totalBytes: Long) {
                                listener?.onDownloadStart(position, book.id.toString())
                            }

                            override fun onRetry(downloadId: Int) {}

                            // The first argument here is the book id converted to Int, not the
                            // list position that the other callbacks pass. Errors such as an empty
                            // payload are caught so the download can go on.
                            override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
                                try {
                                    listener?.onDownloadProgress(book.id.toInt(), bytesWritten, totalBytes, itemBook.payload!![0].tasIx)
                                } catch (ex: java.lang.Exception) {
                                    ex.printStackTrace()
                                }
                            }

                            override fun onSuccess(downloadId: Int, filePath: String?) {
                                // Clearing the entry on success lets a later call start this book
                                // again.
                                bookDownloads.remove(book.id.toString())
                                listener?.onDownloadFinish(position, book.id.toString(), itemBook.payload!![0].dbToken)
                            }

                            override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String) {
                                // A failure on the awsURL moves to the Tasix download. The entry
                                // must be removed first, or downloadBookTasix would see it and
                                // return without doing anything. Any other failure shows a toast
                                // and reports errMsg.
                                if (url == itemBook.payload!![0].awsURL) {
                                    bookDownloads.remove(book.id.toString())
                                    downloadBookTasix(position, book, listener)
                                } else {
                                    bookDownloads.remove(book.id.toString())
                                    // ENOSPC is the system error for a full device, so it gets its
                                    // own fixed message instead of the raw text.
                                    if (errMsg.contains("ENOSPC")) {
                                        Toast.makeText(MyApplication.context, "Qurilma xotirasida bo'sh joy yo'q", Toast.LENGTH_SHORT).show()
                                    } else {
                                        Toast.makeText(MyApplication.context, errMsg, Toast.LENGTH_SHORT).show()
                                    }
                                    listener?.onDownloadFailure(errMsg)
                                }
                            }
                        })
                        .build()
                    // The id is stored only after add succeeds, so a request that throws while
                    // being built or added leaves no entry to block a retry.
                    val downloadID = downloadManager!!.add(downloadRequest)
                    bookDownloads[book.id.toString()] = downloadID
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onFailure(call: Call<DownloadBook>, t: Throwable) {
                // Network or parsing failures of the API call are all reported with the same
                // "Canceled" text.
                listener?.onDownloadFailure("Canceled")
            }
        })
    }

    /**
     * Fetches the download details again and downloads the first payload's tasixURL. It uses the
     * same checks, directories and map entry as downloadBook. On failure it only reports the error
     * and does not fall back any further.
     */
    fun downloadBookTasix(position: Int, book: BaseModel.Media, listener: DownloadListener?) {
        SerBuild().aPIService.getDownload(book.id.toInt(), HilolManager.instance!!.publicKey!!).enqueue(object : Callback<DownloadBook> {
            override fun onResponse(call: Call<DownloadBook>, response: Response<DownloadBook>) {
                if (response.code() != 200) {
                    listener?.onDownloadFailure(MyApplication.application.resources.getString(R.string.error_occurred))
                    return
                }
                if (response.body() == null) {
                    listener?.onDownloadFailure(MyApplication.application.resources.getString(R.string.error_occurred_try_again))
                    return
                }
                val itemBook = response.body()!!
                // The file name comes from the last path segment of tasixURL, the same way
                // downloadBook does it.
                val tasixURL = itemBook.payload!![0].tasixURL ?: ""
                val mediaFilename = tasixURL.substring(tasixURL.lastIndexOf("/") + 1)
                val destinationPath: String = MyApplication.context.getDownloadPath() + mediaFilename

                val dir = File(Constants.basePath)
                val dbDir = File(MyApplication.context.filesDir.absolutePath, "/.databases/")
                if (!dbDir.exists()) {
                    dbDir.mkdirs()
                }
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                try {
                    if (ApplicationHelper.isBookDownloaded(book)) {
                        listener?.onDownloadFinish(position, book.id.toString(), itemBook.payload!![0].dbToken)
                        return
                    }
                    try {
                        // This return would block the Tasix download if the caller had not removed
                        // the failed entry first.
                        if (bookDownloads[book.id.toString()] != null) return
                    } catch (e: java.lang.Exception) {}

                    if (downloadManager == null) {
                        downloadManager = DownloadManager.Builder().context(MyApplication.application)
                            .downloader(OkHttpDownloader.create()).threadPoolSize(2).build()
                    }
                    val downloadRequest = DownloadRequest.Builder()
                        .url(tasixURL)
                        .retryTime(11)
                        .retryInterval(2, TimeUnit.SECONDS)
                        .progressInterval(1, TimeUnit.SECONDS)
                        .priority(Priority.HIGH)
                        .allowedNetworkTypes(3)
                        .destinationFilePath(destinationPath)
                        .downloadCallback(object : DownloadCallback {
                            override fun onStart(downloadId: Int, totalBytes: Long) {
                                listener?.onDownloadStart(position, book.id.toString())
                            }

                            override fun onRetry(downloadId: Int) {}

                            override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
                                try {
                                    listener?.onDownloadProgress(book.id.toInt(), bytesWritten, totalBytes, itemBook.payload!![0].tasIx)
                                } catch (ex: java.lang.Exception) {
                                    ex.printStackTrace()
                                }
                            }

                            override fun onSuccess(downloadId: Int, filePath: String?) {
                                bookDownloads.remove(book.id.toString())
                                listener?.onDownloadFinish(position, book.id.toString(), itemBook.payload!![0].dbToken)
                            }

                            // This is the end of the fallback chain: the entry is removed, the
                            // error is shown and passed on, and no further attempt is made.
                            override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String) {
                                bookDownloads.remove(book.id.toString())
                                if (errMsg.contains("ENOSPC")) {
                                    Toast.makeText(MyApplication.context, "Qurilma xotirasida bo'sh joy yo'q", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(MyApplication.context, errMsg, Toast.LENGTH_SHORT).show()
                                }
                                listener?.onDownloadFailure(errMsg)
                            }
                        })
                        .build()
                    val downloadID = downloadManager!!.add(downloadRequest)
                    bookDownloads[book.id.toString()] = downloadID
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onFailure(call: Call<DownloadBook>, t: Throwable) {
                listener?.onDownloadFailure("Canceled")
            }
        })
    }

    /**
     * Downloads an audio item straight from item.getUrl() into the audio path. It shows a
     * notification with a percentage, keyed by the item id. It reports through the listener
     * property, and on an awsURL failure it moves to downloadAudioItemTasix.
     */
    fun downloadAudioItem(position: Int, item: Item) {
        val url = item.getUrl()
        try {
            // The duplicate check comes before the !! on url, so an item already downloading
            // returns without needing a URL.
            if (audioDownloads[item.id.toString()] != null) return
        } catch (e: java.lang.Exception) {}

        val mediaFilename = url!!.substring(url.lastIndexOf("/") + 1)
        val destinationPath: String = MyApplication.context.getAudiosPath() + mediaFilename
        val dir = File(Constants.basePathAudio)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val audio = File(MyApplication.context.filesDir, "audiobook")
        if (!audio.exists()) {
            audio.mkdirs()
        }

        try {
            // An audio file that is already on disk clears any stale entry and returns without
            // notifying the listener.
            if (ApplicationHelper.isAudioDownloaded(item)) {
                audioDownloads.remove(item.id.toString())
                return
            }

            // If the package has no launch intent, the !! throws. The outer catch then prints it,
            // and no download is queued.
            val intent = MyApplication.context.packageManager.getLaunchIntentForPackage(MyApplication.context.packageName)?.setPackage(null)?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_SINGLE_TOP)!!
            // Request code 0 is used for every item, so all audio notifications reuse one
            // PendingIntent that opens the app's launch activity.
            val pendingIntent = PendingIntent.getActivity(MyApplication.context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val notifyManager = (MyApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            val notifyBuilder: NotificationCompat.Builder = NotificationCompat.Builder(MyApplication.context, downloadChannel)
                .setContentTitle(item.title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentText(MyApplication.context.resources.getString(R.string.downloading))
                .setSmallIcon(R.drawable.download)

            if (downloadManager == null) {
                downloadManager = DownloadManager.Builder().context(MyApplication.context)
                    .downloader(OkHttpDownloader.create()).threadPoolSize(2).build()
            }
            val downloadRequest = DownloadRequest.Builder()
                .url(url)
                .retryTime(11)
                .retryInterval(2, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .priority(Priority.HIGH)
                .allowedNetworkTypes(3)
                .destinationFilePath(destinationPath)
                .downloadCallback(object : DownloadCallback {
                    override fun onStart(downloadId: Int, totalBytes: Long) {
                        listener?.onDownloadStart(position, item.id.toString())
                    }

                    override fun onRetry(downloadId: Int) {}

                    override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
                        // An unknown or zero total skips this update, which also prevents division
                        // by zero in the percentage below.
                        if (totalBytes <= 0) return
                        try {
                            // Multiplying before dividing keeps integer precision. For example,
                            // 250 of 1000 bytes gives 100*250/1000 = 25. Dividing first would give
                            // 0 until the download finished.
                            notifyBuilder.setProgress(100, ((100 * bytesWritten) / totalBytes).toInt(), false)
                            listener?.onDownloadProgress(position, bytesWritten, totalBytes, false)
                            notifyManager.notify(item.id.toInt(), notifyBuilder.build())
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                    }

                    override fun onSuccess(downloadId: Int, filePath: String?) {
                        notifyBuilder.apply {
                            setContentText(MyApplication.context.resources.getString(R.string.audio_downloaded))
                            // A zero max with zero progress removes the progress bar, so the
                            // finished notification shows only its text.
                            setProgress(0, 0, false)
                            notifyManager.notify(item.id.toInt(), build())
                        }

                        audioDownloads.remove(item.id.toString())
                        listener?.onDownloadFinish(position, item.id.toString(), item.dbToken ?: "")
                    }

                    override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String) {
                        // Compares the item's current URL with awsURL to decide on the Tasix
                        // fallback. The entry is removed first, because downloadAudioItemTasix
                        // returns early for a recorded id.
                        if (item.getUrl() == item.awsURL) {
                            audioDownloads.remove(item.id.toString())
                            downloadAudioItemTasix(position, item)
                        } else {
                            audioDownloads.remove(item.id.toString())
                            Toast.makeText(MyApplication.context, errMsg, Toast.LENGTH_LONG).show()
                            listener?.onDownloadFailure(errMsg)
                            notifyManager.cancel(item.id.toInt())
                        }
                    }
                })
                .build()
            // The manager was just created if it was null, so the !! holds here. The returned id
            // becomes the entry checked by later calls and by cancelDownload.
            val downloadID = downloadManager?.add(downloadRequest)!!
            audioDownloads[item.id.toString()] = downloadID
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * The Tasix version of downloadAudioItem, which takes its URL from item.tasixURL. Its failure
     * callback has no further fallback: it removes the entry, shows the error, informs the
     * listener and cancels the notification.
     */
    fun downloadAudioItemTasix(position: Int, item: Item) {
        val url = item.tasixURL
        try {
            if (audioDownloads[item.id.toString()] != null) return
        } catch (e: java.lang.Exception) {}

        // A null tasixURL is reported to the listener as a failure, and no download is started.
        if (url == null) {
            listener?.onDownloadFailure(MyApplication.context.resources.getString(R.string.error_occurred))
            return
        }
        // The item's file name comes from the last path segment of the Tasix URL. It is saved
        // under the same audio path as the direct download.
        val mediaFilename = url.substring(url.lastIndexOf("/") + 1)
        val destinationPath: String = MyApplication.context.getAudiosPath() + mediaFilename
        val dir = File(Constants.basePathAudio)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val audio = File(MyApplication.context.filesDir, "audiobook")
        if (!audio.exists()) {
            audio.mkdirs()
        }

        try {
            if (ApplicationHelper.isAudioDownloaded(item)) {
                audioDownloads.remove(item.id.toString())
                return
            }

            val intent = MyApplication.context.packageManager.getLaunchIntentForPackage(MyApplication.context.packageName)?.setPackage(null)?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_SINGLE_TOP)!!
            val pendingIntent = PendingIntent.getActivity(MyApplication.context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val notifyManager = (MyApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            val notifyBuilder: NotificationCompat.Builder = NotificationCompat.Builder(MyApplication.context, downloadChannel)
                .setContentTitle(item.title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentText(MyApplication.context.resources.getString(R.string.downloading))
                .setSmallIcon(R.drawable.download)

            if (downloadManager == null) {
                downloadManager = DownloadManager.Builder().context(MyApplication.context)
                    .downloader(OkHttpDownloader.create()).threadPoolSize(2).build()
            }
            val downloadRequest = DownloadRequest.Builder()
                .url(url)
                .retryTime(11)
                .retryInterval(2, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .priority(Priority.HIGH)
                .allowedNetworkTypes(3)
                .destinationFilePath(destinationPath)
                .downloadCallback(object : DownloadCallback {
                    override fun onStart(downloadId: Int, totalBytes: Long) {
                        listener?.onDownloadStart(position, item.id.toString())
                    }

                    override fun onRetry(downloadId: Int) {}

                    override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
                        if (totalBytes <= 0) return
                        try {
                            notifyBuilder.setProgress(100, ((100 * bytesWritten) / totalBytes).toInt(), false)
                            listener?.onDownloadProgress(position, bytesWritten, totalBytes, false)
                            notifyManager.notify(item.id.toInt(), notifyBuilder.build())
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                    }

                    override fun onSuccess(downloadId: Int, filePath: String?) {
                        notifyBuilder.apply {
                            setContentText(MyApplication.context.resources.getString(R.string.audio_downloaded))
                            setProgress(0, 0, false)
                            notifyManager.notify(item.id.toInt(), build())
                        }

                        audioDownloads.remove(item.id.toString())
                        listener?.onDownloadFinish(position, item.id.toString(), item.dbToken ?: "")
                    }

                    // Cancelling the notification by item id removes the progress notification for
                    // this failed attempt.
                    override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String) {
                        audioDownloads.remove(item.id.toString())
                        Toast.makeText(MyApplication.context, errMsg, Toast.LENGTH_LONG).show()
                        listener?.onDownloadFailure(errMsg)
                        notifyManager.cancel(item.id.toInt())
                    }
                })
                .build()
            val downloadID = downloadManager?.add(downloadRequest)!!
            audioDownloads[item.id.toString()] = downloadID
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Flags an id by storing it under its string form. Setting it twice has no further effect.
     */
    fun setDownloadMode(id: Int) {
        downloadAllMode[id.toString()] = id
    }

    /**
     * Returns true only while the id is stored, that is, after setDownloadMode and before
     * delDownloadMode.
     */
    fun getDownloadMode(id: Int): Boolean {
        return downloadAllMode[id.toString()] != null
    }

    fun delDownloadMode(id: Int) {
        downloadAllMode.remove(id.toString())
    }

    /**
     * Looks up the book map by the id's string form. This finds an entry only when that string
     * matches the key that downloadBook built from book.id.
     */
    fun isDownloadingBook(id: Long): Boolean {
        return bookDownloads[id.toString()] != null
    }
}
