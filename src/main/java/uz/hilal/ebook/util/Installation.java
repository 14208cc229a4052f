/*
 * Stores an installation identifier, Base64-encoded with HCBase64, in a hidden file at the root of
 * external storage. id() creates the file with a random UUID if it does not exist, reads and
 * decodes it, and caches the result in a static field. writeIMEI overwrites the file with a given
 * value. It does not clear the cached value, so a process that has already called id() keeps
 * returning the earlier identifier.
 */
package uz.hilal.ebook.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import uz.ehilolnashr.hilolcrypto.HCBase64;

public class Installation {
    private static String sID = null;
    /**
     * The path is built once, when the class loads, from the external storage directory at that
     * moment.
     */
    private static final String INSTALLATION =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/..hinstall";

    public Installation(){}

    /**
     * installation file exists
     */
    public static boolean isInstallationFileExists () {
        File installation = new File(INSTALLATION);
        return installation.exists();
    }

    /**
     * get installation ID
     */

    public static synchronized String id () {
        // Because the method is synchronized, at most one thread creates and reads the file. After
        // the first successful read, later calls return the cache without touching the disk.
        if (sID == null) {
            File installation = new File(INSTALLATION);

            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation, "");
                }

                sID = readInstallationFile(installation);

            } catch (Exception e) {
                // Any I/O or decoding failure is rethrown unchecked, so callers of id() get a
                // RuntimeException rather than a null.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }


    /**
     * read installation file
     */
    private static String readInstallationFile (File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The buffer holds the whole file, since its length is cast to an int.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();

        // decode id from base64
        return new String(HCBase64.decode(new String(bytes)));
    }

    public static void writeIMEI (String imei) {
        try {
            // Failures are only printed, so the caller never learns whether the write succeeded.
            writeInstallationFile(new File(INSTALLATION), imei);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * write installation file
     */
    private static void writeInstallationFile (File installation, String imei) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);

        String uuid = "";

        // A null or empty value falls back to a random UUID, which is how id() seeds a file that
        // is missing.
        if (imei == null || imei.equals("")) {
            uuid = UUID.randomUUID().toString();
        } else {
            uuid = imei;
        }

        // encode id to base64
        uuid = HCBase64.encode(uuid.getBytes());
        try {
            out.write(uuid.getBytes());
        } finally {
            out.close();
        }
    }
}
