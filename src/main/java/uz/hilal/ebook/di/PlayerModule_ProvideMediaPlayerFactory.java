/*
 * Supplies a MediaPlayer from PlayerModule.provideMediaPlayer and fails with a
 * NullPointerException if the module returns null. Nothing is cached here, so each get asks the
 * module again.
 */
package uz.hilal.ebook.di;

import android.media.MediaPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvideMediaPlayerFactory implements Factory<MediaPlayer> {
  private final PlayerModule module;

  public PlayerModule_ProvideMediaPlayerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public MediaPlayer get() {
    return provideMediaPlayer(module);
  }

  public static PlayerModule_ProvideMediaPlayerFactory create(PlayerModule module) {
    return new PlayerModule_ProvideMediaPlayerFactory(module);
  }

  public static MediaPlayer provideMediaPlayer(PlayerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMediaPlayer());
  }
}
