/*
 * Supplies a HilolDownloadManager by delegating to DownloadManagerModule.provideDownloadManager,
 * and it turns a null result into a NullPointerException. This class keeps no instance of its own,
 * so every get calls the module method again.
 */
package uz.hilal.ebook.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uz.hilal.ebook.utils.HilolDownloadManager;

public final class DownloadManagerModule_ProvideDownloadManagerFactory implements Factory<HilolDownloadManager> {
  private final DownloadManagerModule module;

  public DownloadManagerModule_ProvideDownloadManagerFactory(DownloadManagerModule module) {
    this.module = module;
  }

  @Override
  public HilolDownloadManager get() {
    return provideDownloadManager(module);
  }

  public static DownloadManagerModule_ProvideDownloadManagerFactory create(
      DownloadManagerModule module) {
    return new DownloadManagerModule_ProvideDownloadManagerFactory(module);
  }

  public static HilolDownloadManager provideDownloadManager(DownloadManagerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadManager());
  }
}
