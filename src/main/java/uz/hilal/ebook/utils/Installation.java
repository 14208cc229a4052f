/*
 * Keeps a per-installation device identifier in two stores: a Base64-encoded file under the old
 * external directory, and the value "key" in the ciphered preferences named by
 * MY_PREFS_FILE_NAME2. id() writes the record through writeInstallationFile on first need, then
 * reads it back through readInstallationFile and caches it in sID for the rest of the process.
 * Reading prefers a non-empty preferences value and otherwise decodes the file. writeIMEI
 * overwrites both stores.
 */
package uz.hilal.ebook.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import uz.ehilolnashr.hilolcrypto.HCBase64;
import uz.hilal.ebook.MyApplication;
import uz.hilal.ebook.cipher.CipheredSharedPreferences;
import uz.hilal.ebook.manager.HilolManager;
import uz.hilal.ebook.prefmodel.CommonPrefModel;

public class Installation {

	private static final String INSTALLATION = Constants.basePathCdold+"hinstall";
	private static String sID = null;

	public static boolean isInstallationFileExists() {
		File file = new File(INSTALLATION);
		if (file.exists()) {
			return true;
		}
		return false;
	}
	public synchronized static String id() {
		SharedPreferences prefs = new CipheredSharedPreferences(MyApplication.context, MyApplication.context.getSharedPreferences(Constants.MY_PREFS_FILE_NAME2, Context.MODE_PRIVATE));
		if (sID == null) {
			File installation = new File(INSTALLATION);
			try {
				// A new record is written only when neither the file nor the preferences value
				// exists, and the session ID is cleared at that point. Either store alone is
				// enough to skip writing.
				if (!installation.exists() && "".equals(prefs.getString("key", ""))) {
					HilolManager.getInstance().setSessionID("");
					writeInstallationFile(installation, "");
				}
				// A failure is rethrown unchecked and leaves sID null, so the next call tries
				// again.
				sID = readInstallationFile(installation);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return sID;
	}

	private static String readInstallationFile(File installation) throws IOException {
		SharedPreferences prefs = new CipheredSharedPreferences(MyApplication.context, MyApplication.context.getSharedPreferences(Constants.MY_PREFS_FILE_NAME2, Context.MODE_PRIVATE));
		String key = prefs.getString("key", "");
		if (!"".equals(key)) {
			return key;
		}
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		// The file holds Base64 text of the ID's bytes, so decoding reverses what
		// writeInstallationFile stored.
		return new String(HCBase64.decode(new String(bytes)));
	}
	/**
	 * sID is not updated here, so id() keeps returning any value it has already cached in this
	 * process.
	 */
	public static void writeIMEI(String IMEI){
		try {
			writeInstallationFile(new File(INSTALLATION), IMEI);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static void writeInstallationFile(File installation, String key) throws IOException {
		String deviceId = key;
		FileOutputStream out = new FileOutputStream(installation);
		// From Android 10 (Q) on, the given key is ignored and the ID comes from CommonPrefModel.
		// Below that, a null or empty key is replaced by ANDROID_ID.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
			deviceId = CommonPrefModel.INSTANCE.getDeviceId();

		} else {
			if (key == null || key.equals("")) {
				deviceId = Settings.Secure.getString(MyApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}

		try {
			out.write((HCBase64.encode(deviceId.getBytes())).getBytes());
		} catch (Exception e) {
			// An encoding or write failure is only shown as a toast. The stream is still closed
			// and the preferences value is still saved.
			Toast.makeText(MyApplication.context, e.toString(), Toast.LENGTH_LONG).show();
		}

		out.close();
		SharedPreferences.Editor preferences = new CipheredSharedPreferences(MyApplication.context, MyApplication.context.getSharedPreferences(Constants.MY_PREFS_FILE_NAME2, Context.MODE_PRIVATE)).edit();
		// Once this value is saved, later reads return it without touching the file.
		preferences.putString("key", deviceId);
		preferences.apply();
	}
}
