/*
 * Backs the finished-books page. The constructor pairs the DAO's completed-books source with an
 * OnCompletedBooksChanged handler tied to the view-model scope. The class keeps page, expanded and
 * reversed for the paging helpers in BookListPagingDefaults. Unlike DiscountViewModel it
 * implements only BookListPaging, so it has no error state, pending effects or item-syncing
 * methods.
 */
package uz.hilal.ebook.ui.feature.finished;

import base.BaseViewModel;
import base.UiEvent;
import base.UiState;

import booklist.BookListPaging;

import collections.EmptyItems;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

import finished.FinishedEvent;
import finished.FinishedEventKeys;
import finished.FinishedState;
import finished.OnCompletedBooksChanged;

import lambdas.IndexedLambda;

import lifecycle.ViewModelScopes;

import paging.BookListPagingDefaults;

import state.EqualityPolicy;
import state.ObservableValue;

import support.KotlinSupport;

import uz.hilal.ebook.room.dao.BookDao;

public final class FinishedPageViewModel extends BaseViewModel implements BookListPaging {

    public final BookDao bookDao;
    public int page;

    /**
     * Starts from Boolean.FALSE with EqualityPolicy.INSTANCE, and this class exposes no getter for
     * it.
     */
    public final ObservableValue loadingState;
    public boolean expanded;
    public boolean reversed;

    public FinishedPageViewModel(BookDao bookDao) {
        this.bookDao = bookDao;
        e_2.V(
                e_2.Y(bookDao.getAllCompletedFlow(), new OnCompletedBooksChanged(this, null)),
                ViewModelScopes.of(this)
        );
        this.page = 1;
        // Both flags start true, and only the setters change them because the toggle methods have
        // empty bodies.
        this.expanded = true;
        this.reversed = true;
        this.loadingState = c_2.V(Boolean.FALSE, EqualityPolicy.INSTANCE);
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
    public void loadNextPage() {
        BookListPagingDefaults.loadNextPage(this);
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
    public void onEvent(UiEvent event) {
        // The cast throws ClassCastException for any event that is not a FinishedEvent.
        FinishedEvent finishedEvent = (FinishedEvent) event;
        KotlinSupport.areEqual(finishedEvent, FinishedEventKeys.INSTANCE);
    }

    @Override
    public UiState createInitialState() {
        EmptyItems emptyList = EmptyItems.INSTANCE;
        // The first state holds EmptyItems.INSTANCE, so the page starts with an empty list rather
        // than null.
        return new FinishedState(emptyList);
    }

    @Override
    public void reloadBooks() {
        // The reload is a setState call with an IndexedLambda bound to this view model, not a
        // launched task.
        setState(new IndexedLambda(this, 22));
    }

    @Override
    public void toggleReversed() {
    }

    @Override
    public void toggleExpanded() {
    }
}
