/*
 * Variant of BaseActivity that reads its language from the default shared preferences. It places
 * content under a second toolbar layout.
 */
package uz.hilal.ebook.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import uz.hilal.ebook.R;
import uz.hilal.ebook.manager.MyContextWrapper;

public class SecondBaseActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(base);
        // Missing key gives "en" with country "US"; "ru" gives ru_RU, and any other code such as
        // "uz" gives uz_US.
        String language = sharedPrefs.getString("languageType", "en");
        String country = language.equals("ru") ? "RU" : "US";

        // super is BaseActivity.attachBaseContext, which wraps this context again with the
        // CommonPrefModel language.
        super.attachBaseContext(MyContextWrapper.wrap(base, new Locale(language, country)));

    }

    @Override
    public void setContentView(int layoutResID) {

        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_second_toolbar, null);
        getLayoutInflater().inflate(layoutResID, layout, true);

        // Passing a View reaches AppCompatActivity's setContentView(View), so BaseActivity's
        // toolbar layout is not added as well.
        super.setContentView(layout);
        Toolbar toolbar = layout.findViewById(R.id.second_main_toolbar);
        setSupportActionBar(toolbar);


    }
}
