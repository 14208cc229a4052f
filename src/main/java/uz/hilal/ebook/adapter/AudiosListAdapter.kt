/*
 * Binds a list of audio Items to RecyclerView rows, where each row takes one of four looks: new,
 * downloading, downloaded or playing. getItemViewType picks the look for each position from the
 * item's isPlaying flag, the dList map and the item's downloaded state. onCreateViewHolder turns
 * that look into a matching holder class, and onBindViewHolder branches on that class. Taps go to
 * a PlayOrDownload listener. The public mutators change fields on the shared Item objects in place
 * and then notify, so the affected rows pick their look again and rebind.
 */
package uz.hilal.ebook.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.progressindicator.CircularProgressIndicator
import uz.hilal.ebook.R
import uz.hilal.ebook.extensions.readableFileSize
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.Item
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * The dList check in getItemViewType only asks whether a key equal to the item's id string exists;
 * whatever Int it maps to, its presence alone makes the row show download progress.
 */
class AudiosListAdapter(
    private val mCtx: Context,
    private var tasklist: List<Item>,
    var dList: HashMap<String, Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set it through setOnClickListener before rows are tapped, since the new, progress and
     * playing handlers dereference it with !!; the downloaded row uses safe calls instead.
     */
    var mListener: PlayOrDownload? = null


    protected var mLastPosition = -1


    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_STATUS_NEW = 0
        private const val TYPE_STATUS_Downloaded = 1
        private const val TYPE_STATUS_Progress = 2
        private const val TYPE_STATUS_Playing = 3
        private const val TYPE_STATUS_CANCELLED = 4
    }

    /**
     * All four status types inflate the same audios_list layout, so only the holder class decides
     * which bind branch runs and which widgets it shows or hides.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View
        return if (viewType == TYPE_STATUS_NEW) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.audios_list, parent, false)
            TasksViewHolder(view)
        } else if (viewType == TYPE_STATUS_Downloaded) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.audios_list, parent, false)
            DownloadedViewHolder(view)
        } else if (viewType == TYPE_STATUS_Progress) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.audios_list, parent, false)
            ProgressViewHolder(view)
        } else if (viewType == TYPE_STATUS_Playing) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.audios_list, parent, false)
            PlayingViewHolder(view)
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.empty, parent, false)
            Empty(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TasksViewHolder) {
            val t: Item = tasklist[position]
            if (t.title != null) {
                holder.audioName.text =
                    Transliterator.getInstance().getText(t.title.toString())
            }
            holder.progressBar.visibility = View.GONE
            // The down-arrow background marks a row that is not downloaded yet; both the whole row
            // and the button start the download.
            holder.playButton.setBackgroundResource(R.drawable.ic_baseline_arrow_circle_down_24)
            holder.itemView.setOnClickListener { view -> mListener!!.download(t, position) }

            holder.playButton.setOnClickListener { view ->
                if (mListener != null) mListener!!.download(
                    t,
                    position
                )
            }
            // The info line is elapsed time plus readable size; for example, t.second of 125
            // formats as "02:05" before the size. Here a failure prints the stack trace, while the
            // other branches swallow it.
            try {
                holder.audioInfo.text =
                    "${DateUtils.formatElapsedTime(t.second)} ${t.fileSize.readableFileSize()}"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is DownloadedViewHolder) {
            val t: Item = tasklist[position]
            if (t.title != null) {
                holder.audioName.text =
                    Transliterator.getInstance().getText(t.title.toString())
            }
            holder.progressBar.visibility = View.GONE
            // A tap on the row or its button plays the item, and a long press asks the listener to
            // delete it.
            holder.itemView.setOnClickListener { v -> mListener?.play(t, position) }
            holder.playButton.setOnClickListener { v -> mListener?.play(t, position) }
            // Returns true, so the long press is reported as consumed.
            holder.itemView.setOnLongClickListener { v ->
                mListener?.delete(t, position)
                true
            }
            try {
                holder.audioInfo.text =
                    "${DateUtils.formatElapsedTime(t.second)} ${t.fileSize.readableFileSize()}"
            } catch (e: Exception) {
            }
        } else if (holder is ProgressViewHolder) {
            val t: Item = tasklist[position]
            if (t.title != null) {
                holder.audioName.text =
                    Transliterator.getInstance().getText(t.title.toString())
            }
            holder.playButton.visibility = View.GONE
            // Percentage of bytes received, e.g. progress 2500000 of fileSize 10000000 gives 0.25
            // * 100 = 25.
            holder.progressBar.progress = ((t.progress.toDouble() / t.fileSize * 100).toInt())
            holder.progressBar.visibility = View.VISIBLE
            holder.cancelButton.visibility = View.VISIBLE
            holder.cancelButton.setOnClickListener { v -> mListener!!.onCancel(t, position) }
            holder.progressBar.setOnClickListener { v -> mListener!!.onCancel(t, position) }
            try {
                // When tasIx is set, an HTML string resource is appended after the time and size.
                // A SpannableStringBuilder is used so the spans produced by HtmlCompat keep their
                // styling in the TextView.
                if (tasklist[position].tasIx) {
                    val sb = SpannableStringBuilder("")
                    sb.append("${DateUtils.formatElapsedTime(t.second)} ${t.fileSize.readableFileSize()} ")
                    sb.append(
                        HtmlCompat.fromHtml(
                            holder.audioInfo.context.getString(R.string.tasix1),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    )

                    holder.audioInfo.setText(sb)
                } else {
                    holder.audioInfo.text =
                        "${DateUtils.formatElapsedTime(t.second)} ${t.fileSize.readableFileSize()}"
                }
            } catch (e: Exception) {
            }
        } else if (holder is PlayingViewHolder) {
            val t: Item = tasklist[position]
            if (t.title != null) {
                holder.audioName.text =
                    Transliterator.getInstance().getText(t.title.toString())
            }
            // The playing row tints the title and info text green, hides the play button and
            // spinner, and shows the Lottie animation; taps call pausePlay.
            holder.audioName.setTextColor(Color.parseColor("#00a651"))
            holder.playButton.visibility = View.GONE
            holder.progressBar.visibility = View.GONE
            holder.lottie.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { v -> mListener!!.pausePlay(t, position) }
            holder.playButton.setOnClickListener { v -> mListener!!.pausePlay(t, position) }
            try {
                holder.audioInfo.text =
                    "${DateUtils.formatElapsedTime(t.second)} ${t.fileSize.readableFileSize()}"
                holder.audioInfo.setTextColor(Color.parseColor("#00a651"))
            } catch (e: Exception) {
            }
        }
    }

    private inner class Empty(view: View?) : RecyclerView.ViewHolder(view!!)
    /**
     * The order of the checks sets the priority: playing, then downloading, then downloaded, then
     * new. For example, an item with isPlaying 1 whose id is also in dList is shown as playing.
     */
    override fun getItemViewType(position: Int): Int {
        return if (tasklist[position].isPlaying == 1) {
            TYPE_STATUS_Playing
        } else if (dList[tasklist[position].getID().toString()] != null) {
            TYPE_STATUS_Progress
        } else if (ApplicationHelper.isAudioDownloaded(tasklist[position])) {
            TYPE_STATUS_Downloaded
        } else {
            TYPE_STATUS_NEW
        }
    }

    override fun getItemCount(): Int {
        return tasklist.size
    }

    /**
     * Each callback gets the item and the position captured when that row was last bound, not a
     * position looked up at tap time.
     */
    interface PlayOrDownload {
        fun download(item: Item, position: Int)
        fun play(item: Item, position: Int)
        fun pausePlay(item: Item, position: Int)
        fun onCancel(item: Item, position: Int)
        fun delete(item: Item, position: Int)
    }


    /**
     * The holders look up the same view ids in their init blocks; only ProgressViewHolder also
     * binds cancelButton, and PlayingViewHolder types progressBar as a plain ProgressBar.
     */
    inner class TasksViewHolder(var mView: View) :
        RecyclerView.ViewHolder(mView) {
        var audioName: TextView
        var audioInfo: TextView
        var playButton: ImageButton
        var progressBar: CircularProgressIndicator
        var lottie: LottieAnimationView

        init {
            audioName =
                itemView.findViewById(R.id.nameAudio)
            audioInfo =
                itemView.findViewById(R.id.infoAudio)
            playButton =
                itemView.findViewById(R.id.playButton)
            progressBar =
                itemView.findViewById(R.id.progressBar)
            lottie =
                itemView.findViewById(R.id.lottie)
        }
    }

    inner class ProgressViewHolder(var mView: View) :
        RecyclerView.ViewHolder(mView) {
        var audioName: TextView
        var audioInfo: TextView
        var playButton: ImageButton
        var cancelButton: ImageButton
        var progressBar: CircularProgressIndicator
        var lottie: LottieAnimationView

        init {
            audioName =
                itemView.findViewById(R.id.nameAudio)
            audioInfo =
                itemView.findViewById(R.id.infoAudio)
            playButton =
                itemView.findViewById(R.id.playButton)
            cancelButton =
                itemView.findViewById(R.id.cancelButton)
            progressBar =
                itemView.findViewById(R.id.progressBar)
            lottie =
                itemView.findViewById(R.id.lottie)
        }
    }

    inner class DownloadedViewHolder(var mView: View) :
        RecyclerView.ViewHolder(mView) {
        var audioName: TextView
        var audioInfo: TextView
        var playButton: ImageButton
        var progressBar: CircularProgressIndicator
        var lottie: LottieAnimationView

        init {
            audioName =
                itemView.findViewById(R.id.nameAudio)
            audioInfo =
                itemView.findViewById(R.id.infoAudio)
            playButton =
                itemView.findViewById(R.id.playButton)
            progressBar =
                itemView.findViewById(R.id.progressBar)
            lottie =
                itemView.findViewById(R.id.lottie)
        }
    }

    inner class PlayingViewHolder(var mView: View) :
        RecyclerView.ViewHolder(mView) {
        var audioName: TextView
        var audioInfo: TextView
        var playButton: ImageButton
        var progressBar: ProgressBar
        var lottie: LottieAnimationView

        init {
            audioName =
                itemView.findViewById(R.id.nameAudio)
            audioInfo =
                itemView.findViewById(R.id.infoAudio)
            playButton =
                itemView.findViewById(R.id.playButton)
            progressBar =
                itemView.findViewById(R.id.progressBar)
            lottie =
                itemView.findViewById(R.id.lottie)
        }
    }

    fun count(baseModel: BaseModel.Media): Int {
        return if (baseModel.pricesum!!.isEmpty() || baseModel.old_price == null) 100 else {
            (((baseModel.old_price!!.toDouble() - baseModel.pricesum!!.toDouble()) / baseModel.old_price!!.toDouble()) * 100).toInt()
        }
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    fun setOnClickListener(playOrDownload: PlayOrDownload?) {
        mListener = playOrDownload
    }

    /**
     * Rebinding one row also makes RecyclerView call getItemViewType for it again, so the row can
     * change look.
     */
    fun notifyItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Uses the same formula as the progress bar binding, but a zero fileSize returns 100 instead
     * of dividing, e.g. 750 of 1000 gives 75.
     */
    fun progress(baseModel: Item): Int {
        return if (baseModel.fileSize == 0L) 100 else {
            ((baseModel.progress.toDouble() / baseModel.fileSize) * 100).toInt()
        }
    }

    /**
     * map is used only for its side effect of setting isPlaying to 0 on every item, and its result
     * is discarded. notifyDataSetChanged then rebinds all rows.
     */
    fun clearPlaying() {
        tasklist.map {
            it.isPlaying = 0
        }
        notifyDataSetChanged()
    }

    /**
     * An index at or past the end is ignored, and so is an item that is already playing. Otherwise
     * every flag is cleared first, so at most one item carries isPlaying 1.
     */
    fun setPlaying(pos: Int) {
        if (pos >= tasklist.size) return
        if (tasklist[pos].isPlaying != 1) {
            clearPlaying()
            tasklist[pos].isPlaying = 1
            notifyItemChanged(pos)
        }
    }

    /**
     * Stores the raw progress in the same unit as fileSize, because binding divides one by the
     * other. It does not touch dList, so the row shows progress only while its id is still a key
     * there.
     */
    fun setprogress(pos: Int, progress: Int) {
        tasklist[pos].progress = progress
        notifyItemChanged(pos)
    }

    /**
     * Resets progress to 0 and rebinds. The row leaves the downloading look only once its id has
     * been removed from dList, because getItemViewType checks dList rather than progress.
     */
    fun cancelDownload(position: Int) {
        tasklist[position].progress = 0
        notifyItemChanged(position)
    }
}
