/*
 * Supplies SetRepeatModeUseCase objects for Dagger by wiring a MediaPlayer, a PlayerStateHelper
 * and a SetDurationUseCase into them. The providers are stored at construction and resolved only
 * when get runs. get then hands the results to newInstance, which calls the use case constructor
 * directly.
 */
package uz.hilal.ebook.player.player_use_case;

import android.media.MediaPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.hilal.ebook.player.PlayerStateHelper;

public final class SetRepeatModeUseCase_Factory implements Factory<SetRepeatModeUseCase> {
  private final Provider<MediaPlayer> mediaPlayerProvider;

  private final Provider<PlayerStateHelper> playerStateProvider;

  private final Provider<SetDurationUseCase> setDurationUseCaseProvider;

  public SetRepeatModeUseCase_Factory(Provider<MediaPlayer> mediaPlayerProvider,
      Provider<PlayerStateHelper> playerStateProvider,
      Provider<SetDurationUseCase> setDurationUseCaseProvider) {
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.playerStateProvider = playerStateProvider;
    this.setDurationUseCaseProvider = setDurationUseCaseProvider;
  }

  @Override
  public SetRepeatModeUseCase get() {
    // Each call pulls a fresh value from all three providers, in the same order as newInstance's
    // parameters: player, state helper, duration.
    return newInstance(mediaPlayerProvider.get(), playerStateProvider.get(), setDurationUseCaseProvider.get());
  }

  public static SetRepeatModeUseCase_Factory create(
      Provider<MediaPlayer> mediaPlayerProvider, Provider<PlayerStateHelper> playerStateProvider,
      Provider<SetDurationUseCase> setDurationUseCaseProvider) {
    return new SetRepeatModeUseCase_Factory(mediaPlayerProvider, playerStateProvider, setDurationUseCaseProvider);
  }

  public static SetRepeatModeUseCase newInstance(MediaPlayer mediaPlayer,
      PlayerStateHelper playerState, SetDurationUseCase setDurationUseCase) {
    // Usable without providers when the caller already holds the player, the state helper and the
    // duration use case.
    return new SetRepeatModeUseCase(mediaPlayer, playerState, setDurationUseCase);
  }
}
