package uz.hilal.ebook.database;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

import uz.hilal.ebook.extensions.OtherExtensionsKt;

/**
 * A Context whose database paths point into the download folder (getDownloadPath), where the book files are saved,
 * so a helper given a book's friendly_url opens the downloaded file. The file may be named friendly_url or
 * friendly_url.db (the same names ApplicationHelper.isBookDownloaded accepts, ignoring case).
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        File dir = new File(OtherExtensionsKt.getDownloadPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String[] names = dir.list();
        if (names != null) {
            for (String n : names) {
                if (n.equalsIgnoreCase(name)) {
                    return new File(dir, n);
                }
            }
            for (String n : names) {
                if (n.equalsIgnoreCase(name + ".db")) {
                    return new File(dir, n);
                }
            }
        }
        return new File(dir, name);
    }
}
