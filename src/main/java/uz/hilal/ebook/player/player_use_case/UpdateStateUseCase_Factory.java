/*
 * Dagger factory that creates UpdateStateUseCase from a MediaPlayer provider and a
 * PlayerStateHelper provider; get resolves both each time it is called and forwards them to
 * newInstance, which invokes the constructor.
 */
package uz.hilal.ebook.player.player_use_case;

import android.media.MediaPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.hilal.ebook.player.PlayerStateHelper;

public final class UpdateStateUseCase_Factory implements Factory<UpdateStateUseCase> {
  private final Provider<MediaPlayer> mediaPlayerProvider;

  private final Provider<PlayerStateHelper> playerStateProvider;

  public UpdateStateUseCase_Factory(Provider<MediaPlayer> mediaPlayerProvider,
      Provider<PlayerStateHelper> playerStateProvider) {
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.playerStateProvider = playerStateProvider;
  }

  @Override
  public UpdateStateUseCase get() {
    // No instance is cached here, so repeated get calls build separate use cases.
    return newInstance(mediaPlayerProvider.get(), playerStateProvider.get());
  }

  public static UpdateStateUseCase_Factory create(Provider<MediaPlayer> mediaPlayerProvider,
      Provider<PlayerStateHelper> playerStateProvider) {
    return new UpdateStateUseCase_Factory(mediaPlayerProvider, playerStateProvider);
  }

  public static UpdateStateUseCase newInstance(MediaPlayer mediaPlayer,
      PlayerStateHelper playerState) {
    return new UpdateStateUseCase(mediaPlayer, playerState);
  }
}
