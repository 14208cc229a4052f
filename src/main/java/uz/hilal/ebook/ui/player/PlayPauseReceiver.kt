/*
 * Converts media-button intents into an in-app broadcast. On the key-down of a play or
 * headset-hook key it sends an intent whose action is INTENT_FILTER, with CODE set to 1. Key-up
 * events, other keys and other actions do nothing.
 */
package uz.hilal.ebook.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

class PlayPauseReceiver : BroadcastReceiver() {

    companion object {
        const val INTENT_FILTER = "uz.hilal.ebook.player.playpauseResiever"
        const val PREV = "prev"
        const val NEXT = "next"
        const val CODE = "code"
    }

    override fun onReceive(context: Context, intent: Intent) {

        if (Intent.ACTION_MEDIA_BUTTON == intent.action) {
            val event =
                intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)

            val keyCode = event?.keyCode

            // Headsets report either the play key or the hook key; both toggle playback.
            if (keyCode != null && event?.action == KeyEvent.ACTION_DOWN) {
                if (KeyEvent.KEYCODE_MEDIA_PLAY == keyCode || KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                    val intent = Intent(INTENT_FILTER)
                    // Receivers of INTENT_FILTER read CODE, and 1 is the only value sent from
                    // here.
                    intent.putExtra(CODE, 1)
                    context.sendBroadcast(intent)
                }
            }

        }
    }
}
