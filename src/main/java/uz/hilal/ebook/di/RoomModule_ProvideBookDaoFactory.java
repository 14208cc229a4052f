/*
 * Supplies a BookDao by taking a BookDatabase from its provider and passing it to
 * RoomModule.provideBookDao, then rejecting a null result. On every get the database is fetched
 * first and the DAO is made from it second.
 */
package uz.hilal.ebook.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.hilal.ebook.room.BookDatabase;
import uz.hilal.ebook.room.dao.BookDao;

public final class RoomModule_ProvideBookDaoFactory implements Factory<BookDao> {
  private final RoomModule module;

  /**
   * Held as a Provider so the database is obtained only when get runs, not when the factory is
   * created.
   */
  private final Provider<BookDatabase> bookDatabaseProvider;

  public RoomModule_ProvideBookDaoFactory(RoomModule module,
      Provider<BookDatabase> bookDatabaseProvider) {
    this.module = module;
    this.bookDatabaseProvider = bookDatabaseProvider;
  }

  @Override
  public BookDao get() {
    return provideBookDao(module, bookDatabaseProvider.get());
  }

  public static RoomModule_ProvideBookDaoFactory create(RoomModule module,
      Provider<BookDatabase> bookDatabaseProvider) {
    return new RoomModule_ProvideBookDaoFactory(module, bookDatabaseProvider);
  }

  public static BookDao provideBookDao(RoomModule instance, BookDatabase bookDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookDao(bookDatabase));
  }
}
