/*
 * Turns one playlist entry into playback on the shared MediaPlayer. The track's encrypted file is
 * found under the audios folder by the last segment of its URL. That file is decrypted once into
 * the app's files folder under the track title, and the decrypted file's descriptor goes to
 * playSong. Playlist, repeat mode and event channels come from PlayerStateHelper.
 */
package uz.hilal.ebook.player.player_use_case

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import javax.inject.Inject
import uz.ehilolnashr.hilolcrypto.HCMain
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.cipher.CryptoManager
import uz.hilal.ebook.extensions.getAudiosPath
import uz.hilal.ebook.model.Item
import uz.hilal.ebook.player.PlayerStateHelper

class DecryptAudioUseCase @Inject constructor(
    @ApplicationContext val context: Context,
    private val playerState: PlayerStateHelper,
    val mediaPlayer: MediaPlayer,
    private val updateStateUseCase: UpdateStateUseCase
) {

    fun invokeDecryptAndPlay(position: Int) {
        if (playerState.mPlaylist?.size == 0) {
            return
        }
        val song = playerState.mPlaylist!![position]
        // Uses the URL of the source the entry is marked for (tasIx) and keeps the text after the
        // last slash; with no slash, lastIndexOf gives -1 and the whole URL is kept.
        val filename =
            if (song.tasIx)
                song.tasixURL.substring(song.tasixURL.lastIndexOf("/") + 1)
            else
                song.awsURL.substring(song.awsURL.lastIndexOf("/") + 1)
        val path = MyApplication.context.getAudiosPath()

        val encFile = File(path + filename)
        // An entry with no token is neither decrypted nor played, and no event is sent.
        if ((!song.dbToken.isNullOrEmpty()) && song.dbToken != "") {
            val toSavePath = context.filesDir.toString() + "/" + song.title + ".mp3"
            val decFile = File(toSavePath)
            // An existing decrypted file is reused; otherwise every plain file in filesDir is
            // deleted first, so only the latest decrypted track stays there.
            if (!decFile.exists()) {

                for (file in context.filesDir.listFiles()!!) {
                    if (!file.isDirectory) {
                        try {
                            file.delete()
                        } catch (_: Exception) {
                        }
                    }
                }

                val hcMain = HCMain.getInstance()
                val key = CryptoManager.decodeAudioKey(
                    MyApplication.context,
                    song.dbToken
                )
                if (key == null) {
                    // The stored key is no longer valid: drop the file and token
                    try {
                        File(encFile.absolutePath).delete()
                        song.dbToken = ""
                        // Listeners hear of the bad key before state is refreshed; the player is
                        // left untouched.
                        playerState.onOldKey.trySend(Unit)
                        updateStateUseCase.invoke()
                    } catch (_: Exception) {
                    }
                    return
                }
                hcMain.decryptHEAR(key, encFile.absolutePath, toSavePath)
            }
            try {
                // The stream is closed after setDataSource returns, which MediaPlayer allows.
                FileInputStream(decFile).use { fis -> playSong(song, fis.fd) }
            } catch (e: IOException) {
                Log.e("PlayerError", e.toString())
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets first because setDataSource needs an idle player; prepareAsync returns at once and
     * start is never called here. On IOException the player is reset again.
     */
    private fun playSong(song: Item, fd: FileDescriptor) {
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(fd)
            mediaPlayer.isLooping = playerState.repeatMode
            playerState.playAudioState.tryEmit(song)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            Log.e("PlayerError2", e.toString())
            mediaPlayer.reset()
        }
    }

}
