/*
 * Fills five dependency fields of a CarPlayerFragment from providers that are stored when the
 * injector is built. injectMembers asks each provider for one instance, always in the same order,
 * and passes it to a static setter. Each setter writes straight into a fragment field, and it can
 * also be called on its own to set just that one field.
 */
package uz.hilal.ebook.ui.player.car_player;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.hilal.ebook.player.PlayerStateHelper;
import uz.hilal.ebook.player.player_use_case.Next10UseCase;
import uz.hilal.ebook.player.player_use_case.PlayPauseUseCase;
import uz.hilal.ebook.player.player_use_case.Prev10UseCase;
import uz.hilal.ebook.player.player_use_case.SeekPlayerUseCase;

public final class CarPlayerFragment_MembersInjector implements MembersInjector<CarPlayerFragment> {
  private final Provider<Prev10UseCase> prev10UseCaseProvider;

  private final Provider<Next10UseCase> next10UseCaseProvider;

  private final Provider<PlayPauseUseCase> playPauseUseCaseProvider;

  private final Provider<SeekPlayerUseCase> seekPlayerUseCaseProvider;

  private final Provider<PlayerStateHelper> playerStateProvider;

  public CarPlayerFragment_MembersInjector(Provider<Prev10UseCase> prev10UseCaseProvider,
      Provider<Next10UseCase> next10UseCaseProvider,
      Provider<PlayPauseUseCase> playPauseUseCaseProvider,
      Provider<SeekPlayerUseCase> seekPlayerUseCaseProvider,
      Provider<PlayerStateHelper> playerStateProvider) {
    this.prev10UseCaseProvider = prev10UseCaseProvider;
    this.next10UseCaseProvider = next10UseCaseProvider;
    this.playPauseUseCaseProvider = playPauseUseCaseProvider;
    this.seekPlayerUseCaseProvider = seekPlayerUseCaseProvider;
    this.playerStateProvider = playerStateProvider;
  }

  /**
   * Static factory that does the same as calling the constructor, with the five providers in the
   * same order.
   */
  public static MembersInjector<CarPlayerFragment> create(
      Provider<Prev10UseCase> prev10UseCaseProvider,
      Provider<Next10UseCase> next10UseCaseProvider,
      Provider<PlayPauseUseCase> playPauseUseCaseProvider,
      Provider<SeekPlayerUseCase> seekPlayerUseCaseProvider,
      Provider<PlayerStateHelper> playerStateProvider) {
    return new CarPlayerFragment_MembersInjector(prev10UseCaseProvider, next10UseCaseProvider, playPauseUseCaseProvider, seekPlayerUseCaseProvider, playerStateProvider);
  }

  @Override
  public void injectMembers(CarPlayerFragment instance) {
    injectPrev10UseCase(instance, prev10UseCaseProvider.get());
    injectNext10UseCase(instance, next10UseCaseProvider.get());
    injectPlayPauseUseCase(instance, playPauseUseCaseProvider.get());
    injectSeekPlayerUseCase(instance, seekPlayerUseCaseProvider.get());
    injectPlayerState(instance, playerStateProvider.get());
  }

  public static void injectPrev10UseCase(CarPlayerFragment instance, Prev10UseCase prev10UseCase) {
    // This writes the field directly, so the field in CarPlayerFragment must be visible from this
    // package and cannot be private.
    instance.prev10UseCase = prev10UseCase;
  }

  public static void injectNext10UseCase(CarPlayerFragment instance, Next10UseCase next10UseCase) {
    instance.next10UseCase = next10UseCase;
  }

  public static void injectPlayPauseUseCase(CarPlayerFragment instance,
      PlayPauseUseCase playPauseUseCase) {
    instance.playPauseUseCase = playPauseUseCase;
  }

  public static void injectSeekPlayerUseCase(CarPlayerFragment instance,
      SeekPlayerUseCase seekPlayerUseCase) {
    instance.seekPlayerUseCase = seekPlayerUseCase;
  }

  public static void injectPlayerState(CarPlayerFragment instance, PlayerStateHelper playerState) {
    instance.playerState = playerState;
  }
}
