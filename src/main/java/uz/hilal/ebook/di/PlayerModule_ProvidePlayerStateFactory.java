/*
 * Supplies the PlayerStateHelper made by PlayerModule.providePlayerState and throws a
 * NullPointerException on a null result. Each get, and each call of the static providePlayerState,
 * invokes the module method once, with no caching in this class.
 */
package uz.hilal.ebook.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uz.hilal.ebook.player.PlayerStateHelper;

public final class PlayerModule_ProvidePlayerStateFactory implements Factory<PlayerStateHelper> {
  private final PlayerModule module;

  public PlayerModule_ProvidePlayerStateFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlayerStateHelper get() {
    return providePlayerState(module);
  }

  public static PlayerModule_ProvidePlayerStateFactory create(PlayerModule module) {
    return new PlayerModule_ProvidePlayerStateFactory(module);
  }

  public static PlayerStateHelper providePlayerState(PlayerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePlayerState());
  }
}
