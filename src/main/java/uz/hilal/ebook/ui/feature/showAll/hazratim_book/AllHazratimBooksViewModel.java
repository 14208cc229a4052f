/*
 * Backs a paginated list of one author's books, fed by the DAO flow queried with 2 and "book" and
 * placed into the UI state. The public paging methods hand this view model to static helpers in
 * Paging and ListActions. Those helpers reach back through the PagingController and
 * PageStateHolder overrides to read and write the shared fields loadState, hasMore, isFirstPage
 * and pageCache. The only event acted on is RefreshEvent, which goes to refresh.
 */
package uz.hilal.ebook.ui.feature.showAll.hazratim_book;

import base.BaseViewModel;
import base.UiEvent;

import runtime.MutableValue;
import runtime.StructuralPolicy;

import paging.PageStateHolder;
import paging.Paging;
import paging.PagingController;

import listing.ListActions;

import snapshot.StateList;

import lifecycle.Scopes;

import actions.ViewModelAction;

import hazratim.AllHazratimBooksEvent;
import hazratim.AllHazratimBooksState;
import hazratim.BooksUpdate;
import hazratim.RefreshEvent;

import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.f_2;

import common.Lists;

import checks.Checks;

import uz.hilal.ebook.room.dao.BookDao;

public final class AllHazratimBooksViewModel extends BaseViewModel implements PagingController, PageStateHolder {
    public final BookDao bookDao;
    /**
     * Starts at 1 in the constructor and is read and written only through getLoadState and
     * setLoadState.
     */
    public int loadState;
    public boolean hasMore;
    public boolean isFirstPage;
    public final MutableValue isLoadingState;
    public final MutableValue isErrorState;
    /**
     * Starts empty and is emptied by clearItems; the paging helpers reach it through getPageCache.
     */
    public final StateList pageCache;

    public AllHazratimBooksViewModel(BookDao bookDao) {
        Checks.requireParameter("bookDao", bookDao);
        this.bookDao = bookDao;
        // Collect the author's books into the state for as long as the view model lives
        e_2.V(e_2.Y(bookDao.getAuthorsBooksFlow(2, "book"), new BooksUpdate(this, null)), Scopes.scopeOf(this));
        this.loadState = 1;
        this.hasMore = true;
        this.isFirstPage = true;
        // The loading and error flags both start as false and share one structural policy.
        Boolean bool = Boolean.FALSE;
        StructuralPolicy policy = StructuralPolicy.INSTANCE;
        this.isLoadingState = com.bumptech.glide.c_2.V(bool, policy);
        this.isErrorState = com.bumptech.glide.c_2.V(bool, policy);
        this.pageCache = new StateList();
    }

    @Override
    public final void refresh() {
        Paging.refresh(this);
    }

    @Override
    public final void loadFirstPage() {
        ListActions.loadFirstPage(this);
    }

    @Override
    public final void loadNextPage() {
        ListActions.loadNextPage(this);
    }

    @Override
    public final void retry() {
        ListActions.retry(this);
    }

    @Override
    public final void setHasMore(boolean z9) {
        this.hasMore = z9;
    }

    @Override
    public final MutableValue getErrorState() {
        return this.isErrorState;
    }

    @Override
    public final int getLoadState() {
        return this.loadState;
    }

    @Override
    public final void onLoadFinished() {
        ListActions.onLoadFinished(this);
    }

    @Override
    public final int getNextPage() {
        return Paging.nextPage(this);
    }

    @Override
    public final void onLoadFailed() {
        ListActions.onLoadFailed(this);
    }

    @Override
    public final void setLoadState(int i10) {
        f_2.D("<set-?>", i10);
        this.loadState = i10;
    }

    @Override
    public final void setFirstPage(boolean z9) {
        this.isFirstPage = z9;
    }

    @Override
    public final void reset() {
        Paging.reset(this);
    }

    @Override
    public final void clearItems() {
        getPageCache().clear();
    }

    @Override
    public final void resetState() {
        // Resets by going through updateState with a ViewModelAction built from this view model
        // and 1, not by assigning uiState directly.
        updateState(new ViewModelAction(this, 1));
    }

    @Override
    public final boolean hasMore() {
        return this.hasMore;
    }

    @Override
    public final boolean isFirstPage() {
        return this.isFirstPage;
    }

    @Override
    public final StateList getPageCache() {
        return this.pageCache;
    }

    @Override
    public final void load() {
        // Passes the books currently held in the UI state, so paging works on whatever the DAO
        // flow last delivered; the cast relies on uiState holding an AllHazratimBooksState, as
        // createInitialState sets up.
        Paging.load(this, ((AllHazratimBooksState) this.uiState.getValue()).books);
    }

    @Override
    public final void onEvent(UiEvent uiEvent) {
        // The cast throws ClassCastException for events of other types, and any
        // AllHazratimBooksEvent other than RefreshEvent is ignored.
        AllHazratimBooksEvent event = (AllHazratimBooksEvent) uiEvent;
        Checks.requireParameter("event", event);
        if (Checks.isEqual(event, RefreshEvent.INSTANCE)) {
            refresh();
        }
    }

    @Override
    public final base.UiState createInitialState() {
        // Starts with an empty books list, so load sees no books until the state is updated.
        return new AllHazratimBooksState(Lists.EMPTY);
    }
}
