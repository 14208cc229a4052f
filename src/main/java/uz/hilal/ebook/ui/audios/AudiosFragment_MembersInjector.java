/*
 * Fills an AudiosFragment's player-related fields from four Providers, implementing Dagger's
 * MembersInjector. The Providers are kept from construction, whether through create or the
 * constructor. Each injectMembers call asks every Provider for a fresh value, so whether fragments
 * share instances depends on how each Provider is bound. The static inject methods each write one
 * field and can also be called on their own.
 */
package uz.hilal.ebook.ui.audios;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.hilal.ebook.player.PlayerStateHelper;
import uz.hilal.ebook.player.player_use_case.ClosePlayerUseCase;
import uz.hilal.ebook.player.player_use_case.PlayPauseUseCase;
import uz.hilal.ebook.player.player_use_case.Prev10UseCase;

public final class AudiosFragment_MembersInjector implements MembersInjector<AudiosFragment> {
  private final Provider<PlayerStateHelper> playerStateProvider;

  private final Provider<Prev10UseCase> prev10UseCaseProvider;

  private final Provider<PlayPauseUseCase> playPauseUseCaseProvider;

  private final Provider<ClosePlayerUseCase> closePlayerUseCaseProvider;

  public AudiosFragment_MembersInjector(Provider<PlayerStateHelper> playerStateProvider,
      Provider<Prev10UseCase> prev10UseCaseProvider,
      Provider<PlayPauseUseCase> playPauseUseCaseProvider,
      Provider<ClosePlayerUseCase> closePlayerUseCaseProvider) {
    this.playerStateProvider = playerStateProvider;
    this.prev10UseCaseProvider = prev10UseCaseProvider;
    this.playPauseUseCaseProvider = playPauseUseCaseProvider;
    this.closePlayerUseCaseProvider = closePlayerUseCaseProvider;
  }

  /**
   * create only wraps the constructor and checks nothing, so a null Provider fails only later,
   * when injectMembers calls get on it.
   */
  public static MembersInjector<AudiosFragment> create(
      Provider<PlayerStateHelper> playerStateProvider, Provider<Prev10UseCase> prev10UseCaseProvider,
      Provider<PlayPauseUseCase> playPauseUseCaseProvider,
      Provider<ClosePlayerUseCase> closePlayerUseCaseProvider) {
    return new AudiosFragment_MembersInjector(playerStateProvider, prev10UseCaseProvider, playPauseUseCaseProvider, closePlayerUseCaseProvider);
  }

  @Override
  public void injectMembers(AudiosFragment instance) {
    // Fields are set in a fixed order with one get per Provider per call; if a get throws, the
    // fields after it stay unset.
    injectPlayerState(instance, playerStateProvider.get());
    injectPrev10UseCase(instance, prev10UseCaseProvider.get());
    injectPlayPauseUseCase(instance, playPauseUseCaseProvider.get());
    injectClosePlayerUseCase(instance, closePlayerUseCaseProvider.get());
  }

  public static void injectPlayerState(AudiosFragment instance, PlayerStateHelper playerState) {
    // The field is assigned directly, so the fragment's field must be visible from this package.
    instance.playerState = playerState;
  }

  public static void injectPrev10UseCase(AudiosFragment instance, Prev10UseCase prev10UseCase) {
    instance.prev10UseCase = prev10UseCase;
  }

  public static void injectPlayPauseUseCase(AudiosFragment instance,
      PlayPauseUseCase playPauseUseCase) {
    instance.playPauseUseCase = playPauseUseCase;
  }

  public static void injectClosePlayerUseCase(AudiosFragment instance,
      ClosePlayerUseCase closePlayerUseCase) {
    instance.closePlayerUseCase = closePlayerUseCase;
  }
}
