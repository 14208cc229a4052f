/*
 * Single method contract for injecting dependencies into an AudiosFragment instance.
 */
package uz.hilal.ebook.ui.audios;

public interface AudiosFragment_GeneratedInjector {
  void injectAudiosFragment(AudiosFragment audiosFragment);
}
