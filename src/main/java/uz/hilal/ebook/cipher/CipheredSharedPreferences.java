package uz.hilal.ebook.cipher;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored encrypted in the wrapped preferences; the key names stay plain.
 *
 * Each value is stored as a String: Base64 (no wrap) of a 12-byte nonce followed by AES-256-GCM of a type letter and
 * the value's text (s String, i int, l long, f float, b boolean, S string set joined by U+0000). The AES key is
 * SHA-256 of the package name and ANDROID_ID, so no Android Keystore is needed. A stored value that does not decrypt
 * (written in plain) is read as it is.
 */
public class CipheredSharedPreferences implements SharedPreferences {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile SecretKeySpec cachedKey;
    private final SharedPreferences prefs;
    private final SecretKeySpec key;

    public CipheredSharedPreferences(Context ctx, SharedPreferences prefs) {
        this.prefs = prefs;
        this.key = key(ctx);
    }

    private static SecretKeySpec key(Context ctx) {
        SecretKeySpec k = cachedKey;
        if (k == null) {
            String id = null;
            try {
                id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (RuntimeException ignored) {
            }
            try {
                byte[] seed = ("uz.hilal.ebook.cipher:" + ctx.getPackageName() + ":" + id).getBytes(StandardCharsets.UTF_8);
                cachedKey = k = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(seed), "AES");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return k;
    }

    private String encrypt(char type, String value) {
        try {
            byte[] nonce = new byte[12];
            RANDOM.nextBytes(nonce);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
            byte[] sealed = c.doFinal((type + value).getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(nonce, 12 + sealed.length);
            System.arraycopy(sealed, 0, out, 12, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object decrypt(Object raw) {
        if (!(raw instanceof String)) {
            return raw;
        }
        try {
            byte[] in = Base64.decode((String) raw, Base64.NO_WRAP);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, 12));
            String plain = new String(c.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
            String v = plain.substring(1);
            switch (plain.charAt(0)) {
                case 'i': return Integer.valueOf(v);
                case 'l': return Long.valueOf(v);
                case 'f': return Float.valueOf(v);
                case 'b': return Boolean.valueOf(v);
                case 'S': return v.isEmpty() ? new HashSet<String>() : new HashSet<>(Arrays.asList(v.split("\u0000", -1)));
                default: return v;
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            return raw;
        }
    }

    private Object read(String k) {
        return decrypt(prefs.getAll().get(k));
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            all.put(e.getKey(), decrypt(e.getValue()));
        }
        return all;
    }

    @Override
    public String getString(String k, String defValue) {
        Object v = read(k);
        return v == null ? defValue : String.valueOf(v);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String k, Set<String> defValues) {
        Object v = read(k);
        return v instanceof Set ? (Set<String>) v : defValues;
    }

    @Override
    public int getInt(String k, int defValue) {
        Object v = read(k);
        return v instanceof Number ? ((Number) v).intValue() : defValue;
    }

    @Override
    public long getLong(String k, long defValue) {
        Object v = read(k);
        return v instanceof Number ? ((Number) v).longValue() : defValue;
    }

    @Override
    public float getFloat(String k, float defValue) {
        Object v = read(k);
        return v instanceof Number ? ((Number) v).floatValue() : defValue;
    }

    @Override
    public boolean getBoolean(String k, boolean defValue) {
        Object v = read(k);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public boolean contains(String k) {
        return prefs.contains(k);
    }

    @Override
    public Editor edit() {
        return new CipheredEditor(prefs.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private final class CipheredEditor implements Editor {
        private final Editor editor;

        CipheredEditor(Editor editor) {
            this.editor = editor;
        }

        private Editor put(String k, char type, String value) {
            editor.putString(k, encrypt(type, value));
            return this;
        }

        @Override
        public Editor putString(String k, String value) {
            return value == null ? remove(k) : put(k, 's', value);
        }

        @Override
        public Editor putStringSet(String k, Set<String> values) {
            return values == null ? remove(k) : put(k, 'S', TextUtils.join("\u0000", values));
        }

        @Override
        public Editor putInt(String k, int value) {
            return put(k, 'i', String.valueOf(value));
        }

        @Override
        public Editor putLong(String k, long value) {
            return put(k, 'l', String.valueOf(value));
        }

        @Override
        public Editor putFloat(String k, float value) {
            return put(k, 'f', String.valueOf(value));
        }

        @Override
        public Editor putBoolean(String k, boolean value) {
            return put(k, 'b', String.valueOf(value));
        }

        @Override
        public Editor remove(String k) {
            editor.remove(k);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
