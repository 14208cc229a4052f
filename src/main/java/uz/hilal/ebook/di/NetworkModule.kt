/*
 * Gives Hilt an ApiRepository; the provider is unscoped, so each injection point receives a new
 * instance.
 */
package uz.hilal.ebook.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import uz.hilal.ebook.api.ApiRepository

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    @Provides
    fun provideApiService(): ApiRepository = ApiRepository()
}
