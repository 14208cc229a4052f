/*
 * Builds SetNextAudioUseCase objects for Dagger from three providers: a SetRepeatModeUseCase, a
 * PlayerStateHelper and a SetDurationUseCase. The constructor and create only store the providers.
 * Each get call asks every provider for a value at that moment and passes the three results, in
 * that order, to newInstance, which calls the use case constructor. Whether two use cases share
 * one helper depends on how the providers are scoped.
 */
package uz.hilal.ebook.player.player_use_case;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.hilal.ebook.player.PlayerStateHelper;

public final class SetNextAudioUseCase_Factory implements Factory<SetNextAudioUseCase> {
  private final Provider<SetRepeatModeUseCase> setRepeatModeUseCaseProvider;

  private final Provider<PlayerStateHelper> playerStateProvider;

  private final Provider<SetDurationUseCase> setDurationUseCaseProvider;

  public SetNextAudioUseCase_Factory(
      Provider<SetRepeatModeUseCase> setRepeatModeUseCaseProvider,
      Provider<PlayerStateHelper> playerStateProvider,
      Provider<SetDurationUseCase> setDurationUseCaseProvider) {
    this.setRepeatModeUseCaseProvider = setRepeatModeUseCaseProvider;
    this.playerStateProvider = playerStateProvider;
    this.setDurationUseCaseProvider = setDurationUseCaseProvider;
  }

  @Override
  public SetNextAudioUseCase get() {
    // Providers are read on every call rather than in the constructor, so each get can yield a new
    // use case with freshly provided dependencies.
    return newInstance(setRepeatModeUseCaseProvider.get(), playerStateProvider.get(), setDurationUseCaseProvider.get());
  }

  public static SetNextAudioUseCase_Factory create(
      Provider<SetRepeatModeUseCase> setRepeatModeUseCaseProvider,
      Provider<PlayerStateHelper> playerStateProvider,
      Provider<SetDurationUseCase> setDurationUseCaseProvider) {
    return new SetNextAudioUseCase_Factory(setRepeatModeUseCaseProvider, playerStateProvider, setDurationUseCaseProvider);
  }

  public static SetNextAudioUseCase newInstance(SetRepeatModeUseCase setRepeatModeUseCase,
      PlayerStateHelper playerState, SetDurationUseCase setDurationUseCase) {
    // Static, so a caller that already holds the three objects can build the use case without any
    // providers; argument order matches the constructor.
    return new SetNextAudioUseCase(setRepeatModeUseCase, playerState, setDurationUseCase);
  }
}
