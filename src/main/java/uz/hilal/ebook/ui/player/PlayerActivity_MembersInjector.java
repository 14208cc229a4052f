/*
 * Fills twelve fields of a PlayerActivity from Dagger providers: a download manager, a
 * player-state helper and ten player use cases. The providers are stored once at construction.
 * Each injectMembers call pulls one value from every provider and hands it to a matching static
 * setter, which assigns the activity field directly. The static setters can also be called on
 * their own to set a single field without building an injector.
 */
package uz.hilal.ebook.ui.player;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import uz.hilal.ebook.player.PlayerStateHelper;
import uz.hilal.ebook.player.player_use_case.ClosePlayerUseCase;
import uz.hilal.ebook.player.player_use_case.Next10UseCase;
import uz.hilal.ebook.player.player_use_case.PlayPauseUseCase;
import uz.hilal.ebook.player.player_use_case.PlayUseCase;
import uz.hilal.ebook.player.player_use_case.Prev10UseCase;
import uz.hilal.ebook.player.player_use_case.SeekPlayerUseCase;
import uz.hilal.ebook.player.player_use_case.SetDurationUseCase;
import uz.hilal.ebook.player.player_use_case.SetNextAudioUseCase;
import uz.hilal.ebook.player.player_use_case.SetRepeatModeUseCase;
import uz.hilal.ebook.player.player_use_case.SetSpeedUseCase;
import uz.hilal.ebook.utils.HilolDownloadManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  // Holds one provider per injected field; all are final and set only in the constructor, so an
  // injector always draws from the same sources.
  private final Provider<HilolDownloadManager> hilolDownloadManagerProvider;

  // Feeds the activity field playerState, not a field named after PlayerStateHelper;
  // injectPlayerState uses the same shorter name.
  private final Provider<PlayerStateHelper> playerStateProvider;

  private final Provider<Prev10UseCase> prev10UseCaseProvider;

  private final Provider<Next10UseCase> next10UseCaseProvider;

  private final Provider<SeekPlayerUseCase> seekPlayerUseCaseProvider;

  private final Provider<SetSpeedUseCase> setSpeedUseCaseProvider;

  private final Provider<PlayUseCase> playUseCaseProvider;

  private final Provider<PlayPauseUseCase> playPauseUseCaseProvider;

  // The ClosePlayerUseCase provider feeds the activity's stopUseCase field, so the field name and
  // its type differ.
  private final Provider<ClosePlayerUseCase> stopUseCaseProvider;

  private final Provider<SetDurationUseCase> setDurationUseCaseProvider;

  private final Provider<SetRepeatModeUseCase> setRepeatModeUseCaseProvider;

  private final Provider<SetNextAudioUseCase> setNextAudioUseCaseProvider;

  // Parameters are stored as they are and no provider is called here, so nothing is created until
  // injectMembers runs.
  public PlayerActivity_MembersInjector(Provider<HilolDownloadManager> hilolDownloadManagerProvider,
      Provider<PlayerStateHelper> playerStateProvider, Provider<Prev10UseCase> prev10UseCaseProvider,
      Provider<Next10UseCase> next10UseCaseProvider,
      Provider<SeekPlayerUseCase> seekPlayerUseCaseProvider,
      Provider<SetSpeedUseCase> setSpeedUseCaseProvider, Provider<PlayUseCase> playUseCaseProvider,
      Provider<PlayPauseUseCase> playPauseUseCaseProvider,
      Provider<ClosePlayerUseCase> stopUseCaseProvider,
      Provider<SetDurationUseCase> setDurationUseCaseProvider,
      Provider<SetRepeatModeUseCase> setRepeatModeUseCaseProvider,
      Provider<SetNextAudioUseCase> setNextAudioUseCaseProvider) {
    // Plain assignments with no null checks; a null provider is accepted here and only fails with
    // a NullPointerException when injectMembers calls get() on it.
    this.hilolDownloadManagerProvider = hilolDownloadManagerProvider;
    this.playerStateProvider = playerStateProvider;
    this.prev10UseCaseProvider = prev10UseCaseProvider;
    this.next10UseCaseProvider = next10UseCaseProvider;
    this.seekPlayerUseCaseProvider = seekPlayerUseCaseProvider;
    this.setSpeedUseCaseProvider = setSpeedUseCaseProvider;
    this.playUseCaseProvider = playUseCaseProvider;
    this.playPauseUseCaseProvider = playPauseUseCaseProvider;
    this.stopUseCaseProvider = stopUseCaseProvider;
    this.setDurationUseCaseProvider = setDurationUseCaseProvider;
    this.setRepeatModeUseCaseProvider = setRepeatModeUseCaseProvider;
    this.setNextAudioUseCaseProvider = setNextAudioUseCaseProvider;
  }

  // Static factory that passes its twelve providers unchanged to the constructor in the same
  // order, adding no checks or caching.
  public static MembersInjector<PlayerActivity> create(
      Provider<HilolDownloadManager> hilolDownloadManagerProvider,
      Provider<PlayerStateHelper> playerStateProvider, Provider<Prev10UseCase> prev10UseCaseProvider,
      Provider<Next10UseCase> next10UseCaseProvider,
      Provider<SeekPlayerUseCase> seekPlayerUseCaseProvider,
      Provider<SetSpeedUseCase> setSpeedUseCaseProvider, Provider<PlayUseCase> playUseCaseProvider,
      Provider<PlayPauseUseCase> playPauseUseCaseProvider,
      Provider<ClosePlayerUseCase> stopUseCaseProvider,
      Provider<SetDurationUseCase> setDurationUseCaseProvider,
      Provider<SetRepeatModeUseCase> setRepeatModeUseCaseProvider,
      Provider<SetNextAudioUseCase> setNextAudioUseCaseProvider) {
    return new PlayerActivity_MembersInjector(hilolDownloadManagerProvider, playerStateProvider, prev10UseCaseProvider, next10UseCaseProvider, seekPlayerUseCaseProvider, setSpeedUseCaseProvider, playUseCaseProvider, playPauseUseCaseProvider, stopUseCaseProvider, setDurationUseCaseProvider, setRepeatModeUseCaseProvider, setNextAudioUseCaseProvider);
  }

  // Calls get() on every provider each time it runs, so whether the activity gets fresh or shared
  // objects depends on how each binding is scoped; injecting the same activity twice overwrites
  // all twelve fields.
  @Override
  public void injectMembers(PlayerActivity instance) {
    // Fields are assigned one by one in declaration order; if a provider throws partway, the
    // fields before it are already set and the rest keep their previous values.
    injectHilolDownloadManager(instance, hilolDownloadManagerProvider.get());
    injectPlayerState(instance, playerStateProvider.get());
    injectPrev10UseCase(instance, prev10UseCaseProvider.get());
    injectNext10UseCase(instance, next10UseCaseProvider.get());
    injectSeekPlayerUseCase(instance, seekPlayerUseCaseProvider.get());
    injectSetSpeedUseCase(instance, setSpeedUseCaseProvider.get());
    injectPlayUseCase(instance, playUseCaseProvider.get());
    injectPlayPauseUseCase(instance, playPauseUseCaseProvider.get());
    // Draws from stopUseCaseProvider, whose value is a ClosePlayerUseCase.
    injectStopUseCase(instance, stopUseCaseProvider.get());
    injectSetDurationUseCase(instance, setDurationUseCaseProvider.get());
    injectSetRepeatModeUseCase(instance, setRepeatModeUseCaseProvider.get());
    injectSetNextAudioUseCase(instance, setNextAudioUseCaseProvider.get());
  }

  // The annotation names the fully qualified target field; since the setter writes that field
  // directly from this package, the field cannot be private.
  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.hilolDownloadManager")
  public static void injectHilolDownloadManager(PlayerActivity instance,
      HilolDownloadManager hilolDownloadManager) {
    instance.hilolDownloadManager = hilolDownloadManager;
  }

  // Assigns without a null check, so passing null clears the activity's playerState field.
  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.playerState")
  public static void injectPlayerState(PlayerActivity instance, PlayerStateHelper playerState) {
    instance.playerState = playerState;
  }

  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.prev10UseCase")
  public static void injectPrev10UseCase(PlayerActivity instance, Prev10UseCase prev10UseCase) {
    instance.prev10UseCase = prev10UseCase;
  }

  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.next10UseCase")
  public static void injectNext10UseCase(PlayerActivity instance, Next10UseCase next10UseCase) {
    instance.next10UseCase = next10UseCase;
  }

  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.seekPlayerUseCase")
  public static void injectSeekPlayerUseCase(PlayerActivity instance,
      SeekPlayerUseCase seekPlayerUseCase) {
    instance.seekPlayerUseCase = seekPlayerUseCase;
  }

  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.setSpeedUseCase")
  public static void injectSetSpeedUseCase(PlayerActivity instance,
      SetSpeedUseCase setSpeedUseCase) {
    instance.setSpeedUseCase = setSpeedUseCase;
  }

  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.playUseCase")
  public static void injectPlayUseCase(PlayerActivity instance, PlayUseCase playUseCase) {
    instance.playUseCase = playUseCase;
  }

  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.playPauseUseCase")
  public static void injectPlayPauseUseCase(PlayerActivity instance,
      PlayPauseUseCase playPauseUseCase) {
    instance.playPauseUseCase = playPauseUseCase;
  }

  // Takes a ClosePlayerUseCase but writes it to stopUseCase, matching stopUseCaseProvider.
  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.stopUseCase")
  public static void injectStopUseCase(PlayerActivity instance, ClosePlayerUseCase stopUseCase) {
    instance.stopUseCase = stopUseCase;
  }

  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.setDurationUseCase")
  public static void injectSetDurationUseCase(PlayerActivity instance,
      SetDurationUseCase setDurationUseCase) {
    instance.setDurationUseCase = setDurationUseCase;
  }

  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.setRepeatModeUseCase")
  public static void injectSetRepeatModeUseCase(PlayerActivity instance,
      SetRepeatModeUseCase setRepeatModeUseCase) {
    instance.setRepeatModeUseCase = setRepeatModeUseCase;
  }

  // Last of the twelve setters; like the others it is static, so a caller can set this one field
  // on an existing activity without an injector.
  @InjectedFieldSignature("uz.hilal.ebook.ui.player.PlayerActivity.setNextAudioUseCase")
  public static void injectSetNextAudioUseCase(PlayerActivity instance,
      SetNextAudioUseCase setNextAudioUseCase) {
    instance.setNextAudioUseCase = setNextAudioUseCase;
  }
}
