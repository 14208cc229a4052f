/*
 * Stores reader display choices in the activity's private preferences: color mode, landscape mode
 * and a tablet first-read flag. Each setter opens an editor and applies the change; each getter
 * reads with a fixed default. getPreferences is keyed by the activity's class, so values saved
 * from one activity are not seen from another.
 */
package uz.hilal.ebook.reader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import uz.hilal.ebook.utils.Constants;

public class ReadingSettings implements Constants {

    public static void setColorMode(Activity activity, int COLOR_MODE) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putInt("colorMode", COLOR_MODE);
        // apply writes to disk in the background, but the getters see the new value in memory at
        // once.
        editor.apply();
    }

    public static void setFirstReadTablet(Activity activity, boolean first) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstReadTablet", first);
        editor.apply();
    }

    public static boolean isFirstReadTablet(Activity activity) {
        // Defaults to true, so the flag reads as set until setFirstReadTablet stores false.
        return activity.getPreferences(Context.MODE_PRIVATE).getBoolean("isFirstReadTablet", true);
    }


    public static int getColorMode(Activity activity) {
        // Returns 3 when no mode has been saved.
        return activity.getPreferences(Context.MODE_PRIVATE).getInt("colorMode", 3);
    }

    public static void setLandscapeMode(Activity activity, boolean oreintation) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean("landscape", oreintation);
        editor.apply();
    }

    public static boolean isLandscapeMode(Activity activity) {
        // Defaults to false when nothing has been saved.
        return activity.getPreferences(Context.MODE_PRIVATE).getBoolean("landscape", false);
    }
}
