/*
 * Backs a paged list screen of audiobooks, fed by BookDao.getAuthorsBooksFlow with the author
 * number 2 and the type "audiobook". The constructor passes that flow and an
 * AllHazratimAudiosBooksCollector to e_2.Y, and hands the result with ViewModelScopes.of(this) to
 * e_2.V. It then sets the paging fields so paging starts at page 1. Unlike its siblings, loadPage
 * runs this screen's own AllHazratimAudiosAction with the integer 0 instead of a SharedAction.
 * Paging and lifecycle hooks delegate to PagingDefaults and ScreenDefaults with this object, and
 * the remaining overrides are field accessors.
 */
package uz.hilal.ebook.ui.feature.showAll.hazratim_audio;

import allhazratimaudios.AllHazratimAudiosAction;
import allhazratimaudios.AllHazratimAudiosBooksCollector;
import allhazratimaudios.AllHazratimAudiosLoadEvent;
import allhazratimaudios.AllHazratimAudiosState;

import base.BaseViewModel;
import base.UiEvent;
import base.UiState;

import checks.Checks;

import com.bumptech.glide.e_2;

import lists.Lists;

import paging.PagedScreen;
import paging.Pageable;
import paging.PagingDefaults;

import scope.ViewModelScopes;

import screen.ScreenDefaults;

import snapshot.ObservableList;

import state.EqualityPolicy;
import state.ObservableValue;

import uz.hilal.ebook.room.dao.BookDao;

public final class AllHazratimAudiosViewModel extends BaseViewModel implements Pageable, PagedScreen {
    public final BookDao bookDao;

    public AllHazratimAudiosViewModel(BookDao bookDao) {
        this.bookDao = bookDao;

        // Keep the list in sync with the audiobooks of author 2.
        e_2.V(
                e_2.Y(bookDao.getAuthorsBooksFlow(2, "audiobook"), new AllHazratimAudiosBooksCollector(this, null)),
                ViewModelScopes.of(this)
        );
        // Starting position: page 1, hasMore true so loading may continue, and isLoading true from
        // construction.
        currentPage = 1;
        hasMore = true;
        isLoading = true;
        Boolean initialValue = Boolean.FALSE;
        EqualityPolicy policy = EqualityPolicy.DEFAULT;
        // loadingState and refreshState both start at Boolean.FALSE under the DEFAULT equality
        // policy.
        loadingState = com.bumptech.glide.c_2.V(initialValue, policy);
        refreshState = com.bumptech.glide.c_2.V(initialValue, policy);
        items = new ObservableList();
    }

    @Override
    public final boolean getHasMore() {
        return hasMore;
    }

    @Override
    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public final void loadPage() {
        // Uses its own action type, AllHazratimAudiosAction, constructed with this view-model and
        // the integer 0, rather than the SharedAction the sibling screens use.
        runAction(new AllHazratimAudiosAction(this, 0));
    }

    public final ObservableList items;
    public int currentPage;
    public boolean hasMore;
    public boolean isLoading;

    public final ObservableValue loadingState;
    public final ObservableValue refreshState;

    @Override
    public final ObservableList getItems() {
        return items;
    }

    @Override
    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public final boolean getIsLoading() {
        return isLoading;
    }

    @Override
    public final void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public final ObservableValue getRefreshState() {
        return refreshState;
    }

    @Override
    public final void clearItems() {
        // Empties the list that getItems() returns, which is the items field itself, so the same
        // instance is kept.
        getItems().clear();
    }

    @Override
    public final UiState createInitialState() {
        // The initial state holds Lists.EMPTY, so the list stays empty until the state changes.
        return new AllHazratimAudiosState(Lists.EMPTY);
    }

    @Override
    public final void onEvent(UiEvent event) {
        // The only event needs no handling; the comparison result is unused.
        AllHazratimAudiosLoadEvent loadEvent = AllHazratimAudiosLoadEvent.INSTANCE;
        Checks.areEqual(event, loadEvent);
    }

    @Override
    public final void refresh() {
        PagingDefaults.refresh(this);
    }

    @Override
    public final void onScreenShown() {
        ScreenDefaults.onScreenShown(this);
    }

    @Override
    public final void retryLoad() {
        ScreenDefaults.retryLoad(this);
    }

    @Override
    public final void onScreenHidden() {
        ScreenDefaults.onScreenHidden(this);
    }

    @Override
    public final void loadMore() {
        ScreenDefaults.loadMore(this);
    }

    @Override
    public final int getPageSize() {
        // Page size is looked up through PagingDefaults on each call.
        return PagingDefaults.getPageSize(this);
    }

    @Override
    public final void cancelLoad() {
        ScreenDefaults.cancelLoad(this);
    }

    @Override
    public final void reset() {
        PagingDefaults.reset(this);
    }

    @Override
    public final void showItems() {
        // The cast needs an AllHazratimAudiosState in uiState, as createInitialState supplies; any
        // other state class throws ClassCastException here.
        PagingDefaults.showItems(this, ((AllHazratimAudiosState) uiState.getValue()).items);
    }
}
