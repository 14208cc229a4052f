/*
 * Filters a book list in memory by title. setBooks stores a new list, and onEvent stores a new
 * query from QueryChanged. Both then call filterBooks, so the results follow whichever of the list
 * or the query changed last. filterBooks posts START_FILTERING and then SearchResults with the
 * matches. Paging, ordering and loading go to BookListPagingDefaults and BookListActionsDefaults,
 * with this view model as their target.
 */
package uz.hilal.ebook.ui.feature.search;

import base.BaseViewModel;
import base.UiEvent;
import base.UiState;

import booklist.BookListActions;
import booklist.BookListActionsDefaults;
import booklist.BookListPaging;

import collections.EmptyItems;

import com.bumptech.glide.c_2;

import lambdas.IndexedLambda;

import paging.BookListPagingDefaults;

import search.QueryChanged;
import search.SearchEffects;
import search.SearchEvent;
import search.SearchResults;
import search.SearchState;

import snapshot.ObservableList;

import state.EqualityPolicy;
import state.ObservableValue;

import strings.StringFunctions;

import text.Transliteration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uz.hilal.ebook.model.BaseModel;
import uz.hilal.ebook.room.dao.BookDao;

public final class SearchViewModel extends BaseViewModel implements BookListPaging, BookListActions {

    public final BookDao bookDao;
    public int page;

    public final ObservableValue loadingState;

    public final ObservableValue errorState;
    public boolean expanded;
    public boolean reversed;

    public final ObservableList pendingEffects;

    /**
     * Null until setBooks is first called, and filterBooks reports null results until then.
     */
    public List books;

    /**
     * Starts empty, and each QueryChanged event replaces it rather than adding to it.
     */
    public String query = "";

    public SearchViewModel(BookDao bookDao) {
        this.bookDao = bookDao;
        this.page = 1;
        this.expanded = true;
        this.reversed = true;
        this.loadingState = c_2.V(Boolean.FALSE, EqualityPolicy.INSTANCE);
        this.errorState = c_2.V(Boolean.FALSE, EqualityPolicy.INSTANCE);
        this.pendingEffects = new ObservableList();
    }

    /**
     * The list is stored before filtering because filterBooks reads this.books rather than taking
     * the list as an argument.
     */
    public static final void setBooks(SearchViewModel model, List list) {
        model.books = list;
        model.filterBooks();
    }

    public final void filterBooks() {
        // START_FILTERING is set before the loop and SearchResults after it, so each run makes two
        // setState calls in that order.
        setState(SearchEffects.START_FILTERING);
        List list = this.books;
        List list2 = null;
        if (list != null) {
            // Each book is tested up to three times, and the continue after a match skips the
            // remaining tests. A book therefore appears at most once, and matches keep their
            // source order.
            List arrayList = new ArrayList();
            // A title matches the query as typed, converted to Cyrillic or converted to Latin.
            for (Object obj : list) {
                BaseModel.Media media = (BaseModel.Media) obj;
                String title = media.getTitle();
                // A null title fails all three checks, so such a book never appears in the
                // results.
                if (title != null) {
                    Locale locale = Locale.ROOT;
                    // Both sides are lowercased with Locale.ROOT, so the result does not depend on
                    // the device locale; for example, "Tarix" and "TAR" are compared as "tarix"
                    // and "tar".
                    String lowerTitle = title.toLowerCase(locale);
                    String s2 = this.query.toLowerCase(locale);
                    if (StringFunctions.contains(lowerTitle, s2, false)) {
                        arrayList.add(obj);
                        continue;
                    }
                }
                String title2 = media.getTitle();
                if (title2 != null) {
                    Locale locale = Locale.ROOT;
                    String lowerTitle = title2.toLowerCase(locale);
                    Transliteration transliteration = Transliteration.getInstance();
                    String s2 = this.query.toLowerCase(locale);
                    // The query is lowercased before it is converted, and the converted query is
                    // then compared with the lowercased title.
                    String cyrillic = transliteration.convertLatinToCyrillic(s2);
                    if (StringFunctions.contains(lowerTitle, cyrillic, false)) {
                        arrayList.add(obj);
                        continue;
                    }
                }
                String title3 = media.getTitle();
                if (title3 == null) {
                    continue;
                }
                Locale locale = Locale.ROOT;
                String lowerTitle = title3.toLowerCase(locale);
                Transliteration.getInstance();
                String s2 = this.query.toLowerCase(locale);
                // This third test converts in the other direction and is the last one, so a book
                // that fails it is left out.
                String latin = Transliteration.convertCyrillicToLatin(s2);
                if (StringFunctions.contains(lowerTitle, latin, false)) {
                    arrayList.add(obj);
                }
            }
            list2 = arrayList;
        }
        // Results are null when no list has been set; otherwise they are a new list, which may be
        // empty.
        setState(new SearchResults(list2));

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
        BookListPagingDefaults.toggleExpanded(this);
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
        BookListPagingDefaults.toggleReversed(this);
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
        // The cast throws ClassCastException if the current state is not a SearchState.
        BookListActionsDefaults.syncItems(this, ((SearchState) state.getValue()).books);
    }

    @Override
    public void onEvent(UiEvent event) {
        SearchEvent searchEvent = (SearchEvent) event;
        // Other SearchEvent types are ignored, and an event that is not a SearchEvent fails the
        // cast above.
        if (searchEvent instanceof QueryChanged) {
            this.query = ((QueryChanged) searchEvent).query;
            filterBooks();
        }
    }

    @Override
    public UiState createInitialState() {
        EmptyItems emptyList = EmptyItems.INSTANCE;
        return new SearchState(emptyList, false);
    }

    @Override
    public void reloadBooks() {
        // The reload updates state through an IndexedLambda bound to this view model instead of
        // calling filterBooks directly.
        setState(new IndexedLambda(this, 25));
    }

}
