package uz.ehilolnashr.hilolcrypto;

import android.util.Base64;

/**
 * Stand-in for HCBase64 of the maker's crypto library uz.ehilolnashr.hilolcrypto (not served by any registry), with
 * only the members the app calls: standard Base64 without line breaks; decode skips line breaks.
 */
public class HCBase64 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
