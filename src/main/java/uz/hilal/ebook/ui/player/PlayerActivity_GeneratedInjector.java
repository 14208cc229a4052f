/*
 * Declares one hook through which a PlayerActivity receives its injected dependencies.
 */
package uz.hilal.ebook.ui.player;

public interface PlayerActivity_GeneratedInjector {
  void injectPlayerActivity(PlayerActivity playerActivity);
}
