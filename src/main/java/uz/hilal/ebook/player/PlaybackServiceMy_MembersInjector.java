/*
 * Fills the injected fields of a PlaybackServiceMy with a player state helper, a MediaPlayer and
 * six playback use cases, each taken from its own Provider. The static create method builds the
 * injector from the eight providers. injectMembers fetches one value from each provider and hands
 * it to the matching static inject method, which assigns the service's field directly. Those
 * fields must therefore be visible in this package rather than private.
 */
package uz.hilal.ebook.player;

import android.media.MediaPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.hilal.ebook.player.player_use_case.ClosePlayerUseCase;
import uz.hilal.ebook.player.player_use_case.DecryptAudioUseCase;
import uz.hilal.ebook.player.player_use_case.NextAudioUseCase;
import uz.hilal.ebook.player.player_use_case.PlayPauseUseCase;
import uz.hilal.ebook.player.player_use_case.PreviousAudioUseCase;
import uz.hilal.ebook.player.player_use_case.UpdateStateUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlaybackServiceMy_MembersInjector implements MembersInjector<PlaybackServiceMy> {
  private final Provider<PlayerStateHelper> playerStateProvider;

  private final Provider<UpdateStateUseCase> updatePlayerStateProvider;

  private final Provider<MediaPlayer> mPlayerProvider;

  private final Provider<DecryptAudioUseCase> decryptAudioUseCaseProvider;

  private final Provider<PlayPauseUseCase> playPauseUseCaseProvider;

  private final Provider<ClosePlayerUseCase> closePlayerUseCaseProvider;

  private final Provider<PreviousAudioUseCase> prevAudioProvider;

  private final Provider<NextAudioUseCase> nextAudioProvider;

  // Stores the eight providers unchanged; no value is fetched until injectMembers runs.
  public PlaybackServiceMy_MembersInjector(Provider<PlayerStateHelper> playerStateProvider,
      Provider<UpdateStateUseCase> updatePlayerStateProvider,
      Provider<MediaPlayer> mPlayerProvider,
      Provider<DecryptAudioUseCase> decryptAudioUseCaseProvider,
      Provider<PlayPauseUseCase> playPauseUseCaseProvider,
      Provider<ClosePlayerUseCase> closePlayerUseCaseProvider,
      Provider<PreviousAudioUseCase> prevAudioProvider,
      Provider<NextAudioUseCase> nextAudioProvider) {
    this.playerStateProvider = playerStateProvider;
    this.updatePlayerStateProvider = updatePlayerStateProvider;
    this.mPlayerProvider = mPlayerProvider;
    this.decryptAudioUseCaseProvider = decryptAudioUseCaseProvider;
    this.playPauseUseCaseProvider = playPauseUseCaseProvider;
    this.closePlayerUseCaseProvider = closePlayerUseCaseProvider;
    this.prevAudioProvider = prevAudioProvider;
    this.nextAudioProvider = nextAudioProvider;
  }

  // Takes the same eight providers in the same order as the constructor, so the argument order
  // must match the field each provider feeds.
  public static MembersInjector<PlaybackServiceMy> create(
      Provider<PlayerStateHelper> playerStateProvider,
      Provider<UpdateStateUseCase> updatePlayerStateProvider,
      Provider<MediaPlayer> mPlayerProvider,
      Provider<DecryptAudioUseCase> decryptAudioUseCaseProvider,
      Provider<PlayPauseUseCase> playPauseUseCaseProvider,
      Provider<ClosePlayerUseCase> closePlayerUseCaseProvider,
      Provider<PreviousAudioUseCase> prevAudioProvider,
      Provider<NextAudioUseCase> nextAudioProvider) {
    return new PlaybackServiceMy_MembersInjector(playerStateProvider, updatePlayerStateProvider, mPlayerProvider, decryptAudioUseCaseProvider, playPauseUseCaseProvider, closePlayerUseCaseProvider, prevAudioProvider, nextAudioProvider);
  }

  // Calls get() on every provider on each call, so whether the service shares an instance with
  // other objects depends on how each provider is bound. Fields are set in the order listed; if
  // any get() throws, the fields after it stay unset.
  @Override
  public void injectMembers(PlaybackServiceMy instance) {
    injectPlayerState(instance, playerStateProvider.get());
    injectUpdatePlayerState(instance, updatePlayerStateProvider.get());
    injectMPlayer(instance, mPlayerProvider.get());
    injectDecryptAudioUseCase(instance, decryptAudioUseCaseProvider.get());
    injectPlayPauseUseCase(instance, playPauseUseCaseProvider.get());
    injectClosePlayerUseCase(instance, closePlayerUseCaseProvider.get());
    injectPrevAudio(instance, prevAudioProvider.get());
    injectNextAudio(instance, nextAudioProvider.get());
  }

  // Each static inject method can also be called on its own to set one field from a value already
  // in hand, without a provider.
  public static void injectPlayerState(PlaybackServiceMy instance, PlayerStateHelper playerState) {
    instance.playerState = playerState;
  }

  public static void injectUpdatePlayerState(PlaybackServiceMy instance,
      UpdateStateUseCase updatePlayerState) {
    instance.updatePlayerState = updatePlayerState;
  }

  // Assigns the MediaPlayer as given, without preparing or resetting it.
  public static void injectMPlayer(PlaybackServiceMy instance, MediaPlayer mPlayer) {
    instance.mPlayer = mPlayer;
  }

  public static void injectDecryptAudioUseCase(PlaybackServiceMy instance,
      DecryptAudioUseCase decryptAudioUseCase) {
    instance.decryptAudioUseCase = decryptAudioUseCase;
  }

  public static void injectPlayPauseUseCase(PlaybackServiceMy instance,
      PlayPauseUseCase playPauseUseCase) {
    instance.playPauseUseCase = playPauseUseCase;
  }

  public static void injectClosePlayerUseCase(PlaybackServiceMy instance,
      ClosePlayerUseCase closePlayerUseCase) {
    instance.closePlayerUseCase = closePlayerUseCase;
  }

  public static void injectPrevAudio(PlaybackServiceMy instance, PreviousAudioUseCase prevAudio) {
    instance.prevAudio = prevAudio;
  }

  public static void injectNextAudio(PlaybackServiceMy instance, NextAudioUseCase nextAudio) {
    instance.nextAudio = nextAudio;
  }
}
