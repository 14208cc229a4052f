/*
 * Dagger factory that creates SetSpeedUseCase from a MediaPlayer provider and a PlayerStateHelper
 * provider; get resolves both on every call and passes them to newInstance, which invokes the
 * constructor.
 */
package uz.hilal.ebook.player.player_use_case;

import android.media.MediaPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.hilal.ebook.player.PlayerStateHelper;

public final class SetSpeedUseCase_Factory implements Factory<SetSpeedUseCase> {
  private final Provider<MediaPlayer> mediaPlayerProvider;

  private final Provider<PlayerStateHelper> playerStateProvider;

  public SetSpeedUseCase_Factory(Provider<MediaPlayer> mediaPlayerProvider,
      Provider<PlayerStateHelper> playerStateProvider) {
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.playerStateProvider = playerStateProvider;
  }

  @Override
  public SetSpeedUseCase get() {
    // The player goes first and the state helper second, matching newInstance's parameter order.
    return newInstance(mediaPlayerProvider.get(), playerStateProvider.get());
  }

  public static SetSpeedUseCase_Factory create(Provider<MediaPlayer> mediaPlayerProvider,
      Provider<PlayerStateHelper> playerStateProvider) {
    return new SetSpeedUseCase_Factory(mediaPlayerProvider, playerStateProvider);
  }

  public static SetSpeedUseCase newInstance(MediaPlayer mediaPlayer, PlayerStateHelper playerState) {
    return new SetSpeedUseCase(mediaPlayer, playerState);
  }
}
