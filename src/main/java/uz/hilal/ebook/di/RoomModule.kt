/*
 * Exposes the book database and its DAO to Hilt; the DAO comes from whatever database
 * provideBookDatabase returns.
 */
package uz.hilal.ebook.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.dao.BookDao

@Module
@InstallIn(SingletonComponent::class)
class RoomModule {

    /**
     * Unscoped, so each injection calls getInstance again.
     */
    @Provides
    fun provideBookDatabase(): BookDatabase = BookDatabase.getInstance()

    @Provides
    fun provideBookDao(bookDatabase: BookDatabase): BookDao = bookDatabase.bookDao()
}
