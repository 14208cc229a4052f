package uz.ehilolnashr.hilolcrypto;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for HCMain of the maker's crypto library uz.ehilolnashr.hilolcrypto (not served by any registry), with
 * only the members the app calls. It reads the audio format that the stand-in server writes (stubs/server, Vault):
 * ASCII "HEAR1", a 16-byte IV, then AES-256-CTR of the plain audio, so a file is the plain size + 21 bytes. The key
 * is the 64 hex digits that CryptoManager.decodeAudioKey returns.
 */
public class HCMain {
    private static final HCMain INSTANCE = new HCMain();
    private static final byte[] MAGIC = {'H', 'E', 'A', 'R', '1'};

    public static HCMain getInstance() {
        return INSTANCE;
    }

    /** Decrypts encryptedPath into outputPath; false (and no output file) when the file or key is not right. */
    public boolean decryptHEAR(String hexKey, String encryptedPath, String outputPath) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(encryptedPath))) {
            byte[] header = new byte[21];
            in.readFully(header);
            if (hexKey == null || hexKey.length() != 64 || !Arrays.equals(Arrays.copyOf(header, 5), MAGIC)) {
                return false;
            }
            byte[] key = new byte[32];
            for (int i = 0; i < 32; i++) {
                key[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOfRange(header, 5, 21)));
            try (OutputStream out = new CipherOutputStream(new FileOutputStream(outputPath), cipher)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            new File(outputPath).delete();
            return false;
        }
    }
}
