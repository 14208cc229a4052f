/*
 * Backs the discounted-books list. The constructor pairs the DAO's discounted-books source with an
 * OnDiscountedBooksChanged handler tied to the view-model scope, then sets up the paging and list
 * state. Paging and list actions are delegated to BookListPagingDefaults and
 * BookListActionsDefaults, with this view model as their target. reloadBooks works through
 * setState with an IndexedLambda, and syncItems hands the books in the current DiscountState to
 * the list helpers.
 */
package uz.hilal.ebook.ui.feature.finished;

import base.BaseViewModel;
import base.UiEvent;
import base.UiState;

import booklist.BookListActions;
import booklist.BookListActionsDefaults;
import booklist.BookListPaging;

import collections.EmptyItems;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

import discount.DiscountEvent;
import discount.DiscountEventKeys;
import discount.DiscountState;

import finished.OnDiscountedBooksChanged;

import lambdas.IndexedLambda;

import lifecycle.ViewModelScopes;

import paging.BookListPagingDefaults;

import snapshot.ObservableList;

import state.EqualityPolicy;
import state.ObservableValue;

import support.KotlinSupport;

import uz.hilal.ebook.room.dao.BookDao;

public final class DiscountViewModel extends BaseViewModel implements BookListPaging, BookListActions {

    public final BookDao bookDao;
    public int page;

    public final ObservableValue loadingState;

    public final ObservableValue errorState;
    public boolean expanded;
    public boolean reversed;

    /**
     * Shared with the list helpers through getPendingEffects, and clearPendingEffects empties this
     * same list.
     */
    public final ObservableList pendingEffects;

    public DiscountViewModel(BookDao bookDao) {
        this.bookDao = bookDao;
        e_2.V(
                e_2.Y(bookDao.getDiscountedBooksFlow(), new OnDiscountedBooksChanged(this, null)),
                ViewModelScopes.of(this)
        );
        this.page = 1;
        // Both flags start true. toggleExpanded and toggleReversed have empty bodies here, so only
        // the setters change these flags.
        this.expanded = true;
        this.reversed = true;
        // Both observable states start from Boolean.FALSE with EqualityPolicy.INSTANCE. Only
        // errorState has a getter in this class.
        this.loadingState = c_2.V(Boolean.FALSE, EqualityPolicy.INSTANCE);
        this.errorState = c_2.V(Boolean.FALSE, EqualityPolicy.INSTANCE);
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
    public void stopLoading() {
        BookListActionsDefaults.stopLoading(this);
    }

    @Override
    public void clearPendingEffects() {
        getPendingEffects().clear();
    }

    @Override
    public void syncItems() {
        // The cast throws ClassCastException if the current state is not a DiscountState.
        BookListActionsDefaults.syncItems(this, ((DiscountState) state.getValue()).books);
    }

    @Override
    public void onEvent(UiEvent event) {
        // The cast throws ClassCastException for an event that is not a DiscountEvent.
        DiscountEvent discountEvent = (DiscountEvent) event;
        KotlinSupport.areEqual(discountEvent, DiscountEventKeys.INSTANCE);
    }

    @Override
    public UiState createInitialState() {
        EmptyItems emptyList = EmptyItems.INSTANCE;
        // The first state holds the shared empty list EmptyItems.INSTANCE, not null.
        return new DiscountState(emptyList);
    }

    @Override
    public void reloadBooks() {
        // Unlike AuthorsBookViewModel, no task is launched here. The reload is a state update
        // built from an IndexedLambda bound to this view model.
        setState(new IndexedLambda(this, 21));
    }

    @Override
    public void toggleReversed() {
    }

    @Override
    public void toggleExpanded() {
    }
}
