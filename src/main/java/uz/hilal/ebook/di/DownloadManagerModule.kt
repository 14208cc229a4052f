package uz.hilal.ebook.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import uz.hilal.ebook.utils.HilolDownloadManager
import javax.inject.Singleton

/** One download manager, so the screens and the player see the same downloads in flight. */
@Module
@InstallIn(SingletonComponent::class)
class DownloadManagerModule {

    @Provides
    @Singleton
    fun provideDownloadManager(): HilolDownloadManager = HilolDownloadManager()
}
