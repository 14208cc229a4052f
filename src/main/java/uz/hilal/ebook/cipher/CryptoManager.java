package uz.hilal.ebook.cipher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The device key pair and the file keys the server sends for it.
 *
 * generateKeys makes an RSA-2048 pair and stores it in CipheredSharedPreferences over "logindata2": "public_key" =
 * Base64 (no wrap) of the X.509 encoding, sent to the server as devicekey/deviceKey (HilolManager.publicKey), and
 * "private_key" = Base64 of the PKCS#8 encoding. A DBToken is Base64 of RSA/ECB/OAEPWithSHA-1AndMGF1Padding over the
 * 32-byte AES key of one file, encrypted for that public key; the decode methods return the key as 64 lowercase hex
 * digits: the SQLCipher raw key of a book ("x'" + hex + "'") or the key HCMain.decryptHEAR takes for an audio track.
 */
public final class CryptoManager {
    private static final String PREFS = "logindata2";
    private static final String RSA = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";

    private CryptoManager() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return new CipheredSharedPreferences(ctx, ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    /** Replaces the stored key pair with a new one. */
    public static void generateKeys(Context ctx) {
        KeyPair pair;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            pair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        prefs(ctx).edit()
                .putString("public_key", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                .putString("private_key", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .apply();
    }

    /** The book's key in hex, or "" when the token was not made for this device's key (the book then fails to open). */
    public static String decodeDbKey(Context ctx, String token) {
        String key = decode(ctx, token);
        return key == null ? "" : key;
    }

    /** The audio track's key in hex, or null when the token was not made for this device's key. */
    public static String decodeAudioKey(Context ctx, String token) {
        return decode(ctx, token);
    }

    private static String decode(Context ctx, String token) {
        try {
            String stored = prefs(ctx).getString("private_key", "");
            if (token == null || token.isEmpty() || stored == null || stored.isEmpty()) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(stored, Base64.DEFAULT))));
            byte[] key = cipher.doFinal(Base64.decode(token, Base64.DEFAULT));
            if (key.length != 32) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : key) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
