/*
 * Root activity that applies the language stored in CommonPrefModel to the resources of both the
 * activity and the application. It keeps that locale when AppCompat applies an override
 * configuration. Its text helpers pass every shown string through the shared Transliterator before
 * it reaches a view or a toast.
 */
package uz.hilal.ebook.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import uz.hilal.ebook.prefmodel.CommonPrefModel;
import uz.hilal.ebook.utils.Transliterator;

public class LocaleActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so the text helpers below must not be called before super.onCreate has run.
     */
    Transliterator transliterator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transliterator = Transliterator.getInstance();
        setApplicationLanguage(this);

    }

    /**
     * The base argument is not read; both resource sets are updated from the stored language.
     */
    private void setApplicationLanguage(Context base) {
        String language = CommonPrefModel.INSTANCE.getLanguage();
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(language);

        // Configuration.setLocale exists only from API 17, so on older devices the configuration
        // is pushed back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // The application resources are updated too, so that code using the application context
        // resolves strings in the same language.
        Resources r = getApplicationContext().getResources();
        Configuration c = r.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            c.setLocale(locale);
        }
        r.updateConfiguration(c, r.getDisplayMetrics());
    }


    /**
     * Only uiMode is kept from the requested override; every other field is replaced by the base
     * context's configuration, which carries the locale applied by the wrapper.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    protected void setTextViewText(String text, TextView v) {
        v.setText(transliterator.getText(text));
    }

    protected void setEditTextHint(String text, EditText v) {
        v.setHint(transliterator.getText(text));
    }

    /**
     * Unlike the TextView and EditText helpers, failures here are swallowed, so a null button
     * simply leaves no text.
     */
    protected void setButtonText(String text, Button btn) {
        try {
            btn.setText(transliterator.getText(text));
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the transliterated message for the long duration; any exception is printed and not
     * rethrown.
     */
    protected void toast(String message) {
        try {
            Toast.makeText(this, transliterator.getText(message), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
