/*
 * Declares how a PlaybackServiceMy instance receives its injected dependencies.
 */
package uz.hilal.ebook.player;

public interface PlaybackServiceMy_GeneratedInjector {
  void injectPlaybackServiceMy(PlaybackServiceMy playbackService);
}
