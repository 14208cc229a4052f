/*
 * Keeps app-wide settings and credentials in several SharedPreferences stores, reached through a
 * lazily created singleton and its companion object. A key pair and the session ID live in the
 * "logindata2" store, read and written through CipheredSharedPreferences, and the keys are created
 * by CryptoManager.generateKeys the first time either is read while empty. Reading positions go
 * into preference files named after the book, and for the new reader also after the user. Details
 * of the last opened book go into "lastbook", and global flags go into the default preferences.
 */
package uz.hilal.ebook.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import androidx.preference.PreferenceManager
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.cipher.CipheredSharedPreferences
import uz.hilal.ebook.cipher.CryptoManager
import uz.hilal.ebook.prefmodel.CommonPrefModel

class HilolManager private constructor() {

    /**
     * Builds a fresh ciphered wrapper on every access. If the stored key is empty, it generates
     * keys, then reads again through a new wrapper so that the value comes from the store after
     * generation rather than from the first wrapper.
     */
    val publicKey: String?
        get() {

            val sharedPreferences = CipheredSharedPreferences(
                MyApplication.getContext(),
                MyApplication.getContext().getSharedPreferences("logindata2", Context.MODE_PRIVATE)
            )
            if ("" == sharedPreferences.getString("public_key", "")) {
                CryptoManager.generateKeys(MyApplication.getContext())
                val sharedPreferences2 = CipheredSharedPreferences(
                    MyApplication.getContext(),
                    MyApplication.getContext().getSharedPreferences("logindata2", Context.MODE_PRIVATE)
                )
                return sharedPreferences2.getString("public_key", "")
            } else {
                return sharedPreferences.getString("public_key", "")
            }
        }

    /**
     * Follows the same read, generate and re-read steps as publicKey. Reading either key first may
     * therefore trigger key generation.
     */
    val privateKey: String?
        get() {
            val sharedPreferences = CipheredSharedPreferences(
                MyApplication.getContext(),
                MyApplication.getContext().getSharedPreferences("logindata2", Context.MODE_PRIVATE)
            )

            if ("" == sharedPreferences.getString("private_key", "")) {
                CryptoManager.generateKeys(MyApplication.getContext())
                val sharedPreferences2 = CipheredSharedPreferences(
                    MyApplication.getContext(),
                    MyApplication.getContext().getSharedPreferences("logindata2", Context.MODE_PRIVATE)
                )
                return sharedPreferences2.getString("private_key", "")
            } else {
                return sharedPreferences.getString("private_key", "")
            }
        }



    /**
     * Each last-book setter writes a single key into the "lastbook" file. apply() updates memory
     * at once and writes to disk in the background.
     */
    fun setLastBookTitle(lastBookTitle: String) {
        val spLastBook = MyApplication.application.getSharedPreferences("lastbook",0) //0 - for private mode
        val editor = spLastBook.edit()
        editor.putString("lastBookTitle", lastBookTitle)
        editor.apply()
    }
    fun setLastBookImage(lastBookImage: String) {
        val spLastBook = MyApplication.application.getSharedPreferences("lastbook",0) //0 - for private mode
        val editor = spLastBook.edit()
        editor.putString("image", lastBookImage)
        editor.apply()
    }
    fun setLastBookAuthor(lastBookAuthor: String) {
        val spLastBook = MyApplication.application.getSharedPreferences("lastbook",0) //0 - for private mode
        val editor = spLastBook.edit()
        editor.putString("author", lastBookAuthor)
        editor.apply()
    }

    /**
     * Positions are kept in a file named only by bookName, so they are shared by every user.
     * setLastIndex_NewReader, by contrast, scopes its file by username.
     */
    fun setRightStartFrontBackCurrentIndexes(
        bookName: String,
        rightStartIndex: Int,
        frontPage: Int, backPage: Int, current: Int, realPage: Int
    ) {
        val spLastBook = MyApplication.application.getSharedPreferences(bookName,0) //0 - for private mode
        val editor = spLastBook.edit()
        editor.putInt("rightStartIndexPortr", rightStartIndex)
        editor.putInt("frontPage", frontPage)
        editor.putInt("backPage", backPage)
        editor.putInt("currentPageIndex", current)
        editor.putInt("realPage", realPage)
        editor.apply()
    }

    fun setLastIndex_NewReader(bookName: String, rightStartIndex: Int) {
        // The file name is bookName followed by the username, so each user keeps their own last
        // page for the same book.
        val spLastBook = MyApplication.application.getSharedPreferences(bookName+CommonPrefModel.username,0) //0 - for private mode
        val editor = spLastBook.edit()
        editor.putInt("lastPageNewReader", rightStartIndex)
        editor.apply()
    }

    /**
     * This "frontPage" lives in the default preferences, apart from the per-book "frontPage"
     * written above.
     */
    fun setFrontPageAndTextSize(frontPage: Int, textSize: Int) {
        val spLastBook = PreferenceManager.getDefaultSharedPreferences(MyApplication.application)
        val editor = spLastBook.edit()
        editor.putInt("frontPage", frontPage)
        editor.putInt("listTextsize", textSize)
        editor.apply()
    }


    /**
     * Subtracting 1 for even sizes keeps an exact multiple of 20 from counting an extra block. For
     * example, 20 gives 19/20=0, then +2 gives 2. 40 gives 1+2=3, and 41 gives 41/20=2, then +2
     * gives 4. Size 0 gives -1/20, which truncates to 0, so the result is 2.
     */
    fun page(size: Int): Int {
        var page: Int
        if (size % 2 == 0) {
            page = (size - 1) / 20
        } else {
            page = size / 20
        }
        page += 2
        return page
    }

    /**
     * Stores the flag that getServiceStarted reads back; it defaults to false when never set.
     */
    fun setServiceStarted(start: Boolean) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
        val editor = preferences.edit()
        editor.putBoolean("serviceRunning", start).apply()
    }

    fun getServiceStarted() : Boolean{
        val preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
        return preferences.getBoolean("serviceRunning", false)
    }

    /**
     * For example, manufacturer "acme" with model "X100" gives "Acme X100". If the model already
     * starts with the manufacturer name (a case-sensitive check), only the capitalized model is
     * returned.
     */
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

    /**
     * Uppercases the first letter at the start and after each whitespace character. Non-letters do
     * not clear the flag, so "1abc def" becomes "1Abc Def". Empty or null-like input is returned
     * unchanged.
     */
    private fun capitalize(str: String): String {

        if (TextUtils.isEmpty(str)) {
            return str
        }
        val arr = str.toCharArray()
        var capitalizeNext = true
        var phrase = ""
        for (c in arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c)
                capitalizeNext = false
                continue
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true
            }
            phrase += c
        }
        return phrase
    }

    companion object {

        var singleton: HilolManager? = null

        @JvmStatic
        val instance: HilolManager
            get() {

                // Created on first access, and the same object is reused after that.
                if (singleton == null)
                    singleton = HilolManager()
                return singleton as HilolManager
            }


        /**
         * Delegates entirely to CryptoManager.decodeDbKey with the caller's context.
         */
        @JvmStatic
        fun decryptKey(ctx :Context, bookKey :String): String {
            return CryptoManager.decodeDbKey(ctx,bookKey)
        }


        /**
         * The getter re-reads the ciphered store on every access and caches the result in the
         * backing field. If the read throws, it returns the previously cached value, which is null
         * before the first successful read. The setter writes only to the store, and the next get
         * picks the value up.
         */
        @JvmStatic
        var sessionID: String? = null
            get() {
                val sharedPreferences = CipheredSharedPreferences(
                    MyApplication.getContext(),
                    MyApplication.getContext().getSharedPreferences("logindata2", Context.MODE_PRIVATE)
                )
                try {
                    field = sharedPreferences.getString("sessionID", "")
                } catch (e: Exception){
                    e.printStackTrace()
                }
                return field
            }
            set(sessionID) {
                val sharedPreferences = CipheredSharedPreferences(
                    MyApplication.getContext(),
                    MyApplication.getContext().getSharedPreferences("logindata2", Context.MODE_PRIVATE)
                )
                val editor = sharedPreferences.edit()
                editor.putString("sessionID", sessionID)
                editor.apply()
            }

        /**
         * Both "uz" and "la" map to "uz", and "ru" maps to "ru". Any other value, including null,
         * falls back to "uz".
         */
        val lang: String
            get() {
                var lang = "uz"
                when (CommonPrefModel.language) {

                    "uz" -> lang = "uz"

                    "la" -> lang = "uz"

                    "ru" -> lang = "ru"
                }
                return lang
            }
    }

}
