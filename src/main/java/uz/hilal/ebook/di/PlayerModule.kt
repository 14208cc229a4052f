/*
 * Provides the player objects to Hilt at app scope, and builds the completion listener from that
 * same MediaPlayer and PlayerStateHelper plus two use cases taken from the graph.
 */
package uz.hilal.ebook.di

import android.media.MediaPlayer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import uz.hilal.ebook.player.PlayerStateHelper
import uz.hilal.ebook.player.listener.HilolCompletionListener
import uz.hilal.ebook.player.player_use_case.DecryptAudioUseCase
import uz.hilal.ebook.player.player_use_case.UpdateStateUseCase
import javax.inject.Singleton

/** The one MediaPlayer and the one player state that the service, screens and use cases share. */
@Module
@InstallIn(SingletonComponent::class)
class PlayerModule {

    @Provides
    @Singleton
    fun provideMediaPlayer(): MediaPlayer = MediaPlayer()

    @Provides
    @Singleton
    fun providePlayerState(): PlayerStateHelper = PlayerStateHelper()

    /**
     * Because both arguments are the singletons above, the listener works on the same player and
     * state that other injected code controls.
     */
    @Provides
    @Singleton
    fun provideOnCompletionListener(
        playerState: PlayerStateHelper,
        mediaPlayer: MediaPlayer,
        decryptAudioUseCase: DecryptAudioUseCase,
        updateStateUseCase: UpdateStateUseCase
    ): HilolCompletionListener =
        HilolCompletionListener(playerState, mediaPlayer, decryptAudioUseCase, updateStateUseCase)
}
