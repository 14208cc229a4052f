/*
 * Backs the authors screen. The constructor subscribes four sources: the authors query, the book
 * count, the audiobook count and the app settings. Each source is paired with a handler object
 * built on this view model and tied to ViewModelScopes.of(this). The screen starts from an empty
 * AuthorsState, and onEvent turns two AuthorsEvent values into tasks launched in the same scope.
 */
package uz.hilal.ebook.ui.feature.authors;

import authors.AuthorsEvent;
import authors.AuthorsEventKeys;
import authors.AuthorsState;
import authors.OnAudiobookCountChanged;
import authors.OnAuthorsChanged;
import authors.OnBookCountChanged;
import authors.OnSettingsChanged;
import authors.PrimaryActionTask;
import authors.SecondaryActionTask;

import base.BaseViewModel;
import base.UiEvent;
import base.UiState;

import collections.EmptyItems;

import com.bumptech.glide.e_2;

import data.AppSettings;
import data.SettingsFlowBlock;

import flow.BlockFlow;

import lifecycle.ViewModelScopes;

import support.KotlinSupport;

import uz.hilal.ebook.room.dao.AuthorsDao;
import uz.hilal.ebook.room.dao.BookDao;

public final class AuthorsViewModel extends BaseViewModel {

    public final AuthorsDao authorsDao;

    public final BookDao bookDao;

    public AuthorsViewModel(AuthorsDao authorsDao, BookDao bookDao, AppSettings settings) {
        this.authorsDao = authorsDao;
        this.bookDao = bookDao;

        e_2.V(
                e_2.Y(authorsDao.getAuthors(), new OnAuthorsChanged(this, null)),
                ViewModelScopes.of(this)
        );

        e_2.V(
                e_2.Y(bookDao.getBookCount(), new OnBookCountChanged(this, null)),
                ViewModelScopes.of(this)
        );

        e_2.V(
                e_2.Y(bookDao.getAudiobookCount(), new OnAudiobookCountChanged(this, null)),
                ViewModelScopes.of(this)
        );

        // Settings do not come from a DAO. They are wrapped in a SettingsFlowBlock and then a
        // BlockFlow, and that BlockFlow takes the place a DAO result takes in the three calls
        // above.
        SettingsFlowBlock settingsBlock = new SettingsFlowBlock(settings, null);
        e_2.V(
                e_2.Y(new BlockFlow(settingsBlock), new OnSettingsChanged(this, null)),
                ViewModelScopes.of(this)
        );
    }

    @Override
    public UiState createInitialState() {
        EmptyItems emptyList = EmptyItems.INSTANCE;
        return new AuthorsState(emptyList, null, null, false, false, null);
    }

    @Override
    public void onEvent(UiEvent event) {
        // The cast throws ClassCastException for any event that is not an AuthorsEvent.
        // ACTION_NONE and any unmatched value return with no effect. Each primary or secondary
        // event launches a new task, and nothing here stops an earlier one.
        AuthorsEvent authorsEvent = (AuthorsEvent) event;
        if (KotlinSupport.areEqual(authorsEvent, AuthorsEventKeys.ACTION_NONE)) {
            return;
        }
        if (KotlinSupport.areEqual(authorsEvent, AuthorsEventKeys.ACTION_PRIMARY)) {
            KotlinSupport.launch(ViewModelScopes.of(this), null, 0, new PrimaryActionTask(this, null), 3);
        } else {
            if (!KotlinSupport.areEqual(authorsEvent, AuthorsEventKeys.ACTION_SECONDARY)) {
                return;
            }
            KotlinSupport.launch(ViewModelScopes.of(this), null, 0, new SecondaryActionTask(this, null), 3);
        }
    }
}
