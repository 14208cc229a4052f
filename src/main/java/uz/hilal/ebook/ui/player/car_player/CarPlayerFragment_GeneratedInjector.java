/*
 * Declares the hook that injects dependencies into a CarPlayerFragment.
 */
package uz.hilal.ebook.ui.player.car_player;

public interface CarPlayerFragment_GeneratedInjector {
  void injectCarPlayerFragment(CarPlayerFragment carPlayerFragment);
}
