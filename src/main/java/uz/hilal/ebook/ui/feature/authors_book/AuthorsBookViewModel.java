/*
 * Holds paging, ordering and list state for one author's book list. Paging calls go to
 * BookListPagingDefaults, and loading, counting and syncing go to BookListActionsDefaults, each
 * given this view model. The fields here are therefore what those helpers can reach through this
 * class's getters and setters. Flipping expanded or reversed starts a ReloadAuthorBooksTask in the
 * view-model scope. UI events are ignored.
 */
package uz.hilal.ebook.ui.feature.authors_book;

import base.BaseViewModel;
import base.UiEvent;
import base.UiState;

import booklist.AuthorsBookState;
import booklist.BookListActions;
import booklist.BookListActionsDefaults;
import booklist.BookListPaging;
import booklist.ReloadAuthorBooksTask;

import collections.EmptyItems;

import com.bumptech.glide.c_2;

import coroutines.RunningTask;

import java.util.List;

import lifecycle.ViewModelScopes;

import paging.BookListPagingDefaults;

import snapshot.ObservableList;

import state.EqualityPolicy;
import state.ObservableValue;

import support.KotlinSupport;

import uz.hilal.ebook.room.dao.AuthorsDao;
import uz.hilal.ebook.room.dao.BookDao;

public final class AuthorsBookViewModel extends BaseViewModel implements BookListPaging, BookListActions {

    public final BookDao bookDao;

    public final AuthorsDao authorsDao;
    /**
     * Starts at 1, and within this class it changes only through setPage.
     */
    public int page = 1;

    public final ObservableValue loadingState;

    public final ObservableValue errorState;
    public boolean expanded;
    public boolean reversed;
    public RunningTask jobPrimary;
    public RunningTask jobSecondary;

    public final ObservableList pendingEffects;
    public List books;

    public AuthorsBookViewModel(BookDao bookDao, AuthorsDao authorsDao) {
        this.bookDao = bookDao;
        this.authorsDao = authorsDao;
        this.page = 1;
        // Both flags start true, so the first toggleExpanded or toggleReversed call makes the
        // matching flag false before the reload.
        this.expanded = true;
        this.reversed = true;
        // The loading and error states both start from Boolean.FALSE with EqualityPolicy.INSTANCE.
        // Only the error state has a getter in this class.
        this.loadingState = c_2.V(Boolean.FALSE, EqualityPolicy.INSTANCE);
        this.errorState = c_2.V(Boolean.FALSE, EqualityPolicy.INSTANCE);
        // Shared with the list helpers through getPendingEffects, and clearPendingEffects empties
        // this same list.
        this.pendingEffects = new ObservableList();
    }

    @Override
    public int getPage() {
        return this.page;
    }

    @Override
    public void setPage(int i) {
        this.page = i;
    }

    @Override
    public ObservableValue getErrorState() {
        return this.errorState;
    }

    @Override
    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public void setExpanded(boolean z) {
        this.expanded = z;
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }

    @Override
    public void setReversed(boolean z) {
        this.reversed = z;
    }

    @Override
    public ObservableList getPendingEffects() {
        return this.pendingEffects;
    }

    @Override
    public void startLoading() {
        BookListActionsDefaults.startLoading(this);
    }

    @Override
    public void loadNextPage() {
        BookListPagingDefaults.loadNextPage(this);
    }

    @Override
    public void toggleExpanded() {
        // XOR with true flips the flag, so true becomes false and false becomes true. The flag is
        // already flipped by the time reloadBooks runs.
        this.expanded ^= true;
        reloadBooks();
    }

    @Override
    public void loadPreviousPage() {
        BookListPagingDefaults.loadPreviousPage(this);
    }

    @Override
    public void resetPaging() {
        BookListPagingDefaults.resetPaging(this);
    }

    @Override
    public int getItemCount() {
        return BookListActionsDefaults.getItemCount(this);
    }

    @Override
    public void toggleReversed() {
        this.reversed ^= true;
        // Same order as toggleExpanded: the flag changes first, then a reload is launched.
        reloadBooks();
    }

    @Override
    public void stopLoading() {
        BookListActionsDefaults.stopLoading(this);
    }

    @Override
    public void clearPendingEffects() {
        getPendingEffects().clear();
    }

    @Override
    public void reloadBooks() {
        // Each call launches a new ReloadAuthorBooksTask without waiting for or stopping an
        // earlier one, so two quick toggles start two reloads.
        KotlinSupport.launch(ViewModelScopes.of(this), null, 0, new ReloadAuthorBooksTask(this, null), 3);
    }

    @Override
    public void syncItems() {
        // The cast throws ClassCastException if the state is ever anything other than an
        // AuthorsBookState.
        BookListActionsDefaults.syncItems(this, ((AuthorsBookState) state.getValue()).books);
    }

    @Override
    public void onEvent(UiEvent event) {
        // This screen handles no events.
    }

    @Override
    public UiState createInitialState() {
        EmptyItems emptyList = EmptyItems.INSTANCE;
        return new AuthorsBookState(null, emptyList, false, false, null);
    }
}
