/*
 * Builds a HilolCompletionListener through PlayerModule.provideOnCompletionListener from four
 * dependencies: a PlayerStateHelper, a MediaPlayer, a DecryptAudioUseCase and an
 * UpdateStateUseCase. Each dependency is held as a Provider. get resolves all four providers at
 * the moment it is called and passes the results to the static method, which rejects a null
 * listener.
 */
package uz.hilal.ebook.di;

import android.media.MediaPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.hilal.ebook.player.PlayerStateHelper;
import uz.hilal.ebook.player.listener.HilolCompletionListener;
import uz.hilal.ebook.player.player_use_case.DecryptAudioUseCase;
import uz.hilal.ebook.player.player_use_case.UpdateStateUseCase;

public final class PlayerModule_ProvideOnCompletionListenerFactory implements Factory<HilolCompletionListener> {
  private final PlayerModule module;

  /**
   * Providers are stored instead of instances, so each dependency is resolved when get runs rather
   * than when the factory is built.
   */
  private final Provider<PlayerStateHelper> playerStateProvider;

  private final Provider<MediaPlayer> mediaPlayerProvider;

  private final Provider<DecryptAudioUseCase> decryptAudioUseCaseProvider;

  private final Provider<UpdateStateUseCase> updateStateUseCaseProvider;

  public PlayerModule_ProvideOnCompletionListenerFactory(PlayerModule module,
      Provider<PlayerStateHelper> playerStateProvider,
      Provider<MediaPlayer> mediaPlayerProvider,
      Provider<DecryptAudioUseCase> decryptAudioUseCaseProvider,
      Provider<UpdateStateUseCase> updateStateUseCaseProvider) {
    this.module = module;
    this.playerStateProvider = playerStateProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.decryptAudioUseCaseProvider = decryptAudioUseCaseProvider;
    this.updateStateUseCaseProvider = updateStateUseCaseProvider;
  }

  @Override
  public HilolCompletionListener get() {
    // The providers are queried in argument order: player state, media player, decrypt use case,
    // then update state. Whether two calls share one MediaPlayer depends on what
    // mediaPlayerProvider returns.
    return provideOnCompletionListener(module, playerStateProvider.get(), mediaPlayerProvider.get(), decryptAudioUseCaseProvider.get(), updateStateUseCaseProvider.get());
  }

  public static PlayerModule_ProvideOnCompletionListenerFactory create(PlayerModule module,
      Provider<PlayerStateHelper> playerStateProvider,
      Provider<MediaPlayer> mediaPlayerProvider,
      Provider<DecryptAudioUseCase> decryptAudioUseCaseProvider,
      Provider<UpdateStateUseCase> updateStateUseCaseProvider) {
    return new PlayerModule_ProvideOnCompletionListenerFactory(module, playerStateProvider, mediaPlayerProvider, decryptAudioUseCaseProvider, updateStateUseCaseProvider);
  }

  /**
   * Static, so a caller that already has all four objects can build the listener without a
   * factory; each call invokes the module method once.
   */
  public static HilolCompletionListener provideOnCompletionListener(PlayerModule instance,
      PlayerStateHelper playerState, MediaPlayer mediaPlayer,
      DecryptAudioUseCase decryptAudioUseCase, UpdateStateUseCase updateStateUseCase) {
    return Preconditions.checkNotNullFromProvides(instance.provideOnCompletionListener(playerState, mediaPlayer, decryptAudioUseCase, updateStateUseCase));
  }
}
