/*
 * Base screen class that wraps the context in the language stored in CommonPrefModel before the
 * activity is created. It also places any layout passed to setContentView(int) inside a shared
 * toolbar container and makes that toolbar the action bar.
 */
package uz.hilal.ebook.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import uz.hilal.ebook.R;
import uz.hilal.ebook.manager.MyContextWrapper;
import uz.hilal.ebook.prefmodel.CommonPrefModel;

public class BaseActivity extends LocaleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so the locale must come from the preference singleton rather
        // than from activity resources.
        String language = CommonPrefModel.INSTANCE.getLanguage();
        super.attachBaseContext(MyContextWrapper.wrap(base, new Locale(language)));

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent because it becomes the content root; the cast requires
        // layout_toolbar's root to be a LinearLayout.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_toolbar, null);
        // attachToRoot true appends the screen's own layout as the last child of that container.
        getLayoutInflater().inflate(layoutResID, layout, true);
        super.setContentView(layout);
        Toolbar toolbar = layout.findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Goes through toast, so the message is transliterated like other toasts.
     */
    protected void errorToast() {
        toast(getResources().getString(R.string.error_occurred_try_again));
    }

}
