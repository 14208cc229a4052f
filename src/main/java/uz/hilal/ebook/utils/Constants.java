/*
 * Holds constants shared across the app: preference keys and file names, table names, request
 * codes, action and page-type codes, reader theme and font names, storage paths and server base
 * URLs. Fields declared in an interface are implicitly public, static and final, so any class can
 * read them as Constants.NAME without an instance.
 */
package uz.hilal.ebook.utils;

import uz.hilal.ebook.MyApplication;

public interface Constants {
    public String PURCHASES = "purchases";
    public String ENTERED = "entered desc";

    /**
     * This request code and the group from REQ_SIGNUP_SMSCONFIRM (1009) to REQ_CHAPTER codes up to
     * 1014 let an activity tell which launched screen is returning a result, so values in one
     * activity must differ.
     */
    public int REQ_FROM_PHONE_PASSWORD_RESET = 111;
    public String MY_PREFS_FILE_NAME2 = "logindata2";
    public String USER_PASSWORD = "password";

    String AUDIOBOOK = "audiobook";
    String AUTHOR = "author";
    String IMAGE = "image";
    public String BOOK = "book";

    public String USERNAME = "username";
    public String PUBLIC_KEY = "public_key";
    String TABLE_LAST_AUDIOS = "lastaudio_list";
    String TABLE_AUDIO_LIST = "audio_list";
    /**
     * These four paths are computed when the interface is first initialized and call
     * MyApplication.context, so that context must already be set by then. Each path ends with a
     * slash so that file names can be appended directly.
     */
    public String basePath = MyApplication.context.getExternalFilesDir("/.databases/").getPath() + "/";
    public String basePathAudio = MyApplication.context.getExternalFilesDir("audiobook").getPath() + "/";
    String basePathCdold = MyApplication.context.getExternalFilesDir("/HiloleBook/").getPath() + "/";
    String basePathCdnew = MyApplication.context.getFilesDir().getPath() + "/";
    public String HILOLEBOOK = "/HiloleBook/";
    public String DATABASES = "/.databases/";

    public int REQ_LOGIN_GET_SESSION = 1;


    public String UPDATEBOOKLIST = "updatebooklist";
    /**
     * Action codes 11, 12, 17 and 18 form one group. Page types (1 to 7), social sign-in kinds (1
     * to 3) and reader themes (1 to 3) reuse small numbers, so a value has meaning only within its
     * own group.
     */
    int PAY = 11;
    int DOWNLOAD = 12;
    int READ = 17;
    int PLAY = 18;
    /*Open page Types */
    int PAGEBOOKS = 1;
    int PAGEAUDIOBOOKS = 2;
    int PAGESHOP = 3;
    int PAGE_PROFILE = 4;
    int PAGE_AUTHORS = 5;
    int PAGE_PAYMENTS = 6;
    int PAGEDISCOUNTS = 7;
    /*Social Signing`*/
    int SOCIAL_SIGNIN_FACEBOOK = 1;
    int SOCIAL_SIGNIN_GOOGLE = 2;
    int SOCIAL_SIGNIN_YANDEX = 3;
    String LAST_BOOK_TITLE = "lastBookTitle";

    int REQ_BOOKMARK_PAGE = 1011;
    int REQ_PAYMENT_PAGE = 1012;
    int REQ_CHANGE_USERNAME = 1013;
    int REQ_SMSCONFIRM_TONEWPASSW = 1014;
    int REQ_SEARCH = 1010;
    int REQ_SIGNUP_SMSCONFIRM = 1009;
    /**
     * Thirty-three lowercase Cyrillic letters. CYRILLIC_UPPER_ALPHABET lists their capitals at the
     * same indexes, so one index maps a letter between the two arrays.
     */
    String[] STR_ALPHABET = new String[]{"ф", "и", "с", "в", "у", "а", "п", "р", "ш", "о", "л", "д", "б", "т", "ў", "з", "й", "к", "қ",
            "е", "г", "м", "х", "ч", "н", "ғ", "ҳ", "я", "ё", "ъ", "э", "ю", "ж"};

    String[] CYRILLIC_UPPER_ALPHABET = new String[]{"Ф", "И", "С", "В", "У", "А", "П", "Р", "Ш", "О", "Л", "Д", "Б", "Т", "Ў", "З", "Й", "К", "Қ",
            "Е", "Г", "М", "Х", "Ч", "Н", "Ғ", "Ҳ", "Я", "Ё", "Ъ", "Э", "Ю", "Ж"};

    /**
     * Thirty-two single-character strings of digits and punctuation, kept in this fixed order.
     */
    String[] STR_SYMBOL = new String[]{"!", ")", "'", "#", "3", "$", "%", "&", "8", "*", "?", "/", "+", "-", "9", "0", "1", "4",
            "@", "5", "7", "(", "2", "\"", "6", "_", "=", "]", "[", "<", ">", "|"};

    int DEFAULT = 10;
    String verticalType = "verticalType";
    String horizontalType = "horizontalType";

    /**
     * Nested classes in an interface are implicitly static, so their fields are reached as
     * Constants.HTTP.BASE_URL or Constants.PATH.INNER.
     */
    class HTTP {
        public final static String BASE_URL = "https://api.publisher.example";
        public final static String BASE_URLL = "https://api.publisher.example";
        public final static String BASE_URL_Old = "https://publisher.example";
    }

    class PATH {
        public static final String INNER = "in";
        public static final String OUTER = "out";
        public static final String EXTERNAL = "external";
    }

    public static final String LAST_BOOK = "lastbook";
    public static final String LAST_AUDIO = "lastAudio";
    //Reader Setting Constants
    int DAY = 1;
    int NIGHT = 2;
    int YELLOW = 3;
    public final static String FONT_ROBOTO = "Roboto";
    public final static String FONT_SANS_SERIF = "Sans Serif";
    public final static String FONT_MONOSPACE = "Monospace";
    public final static String FONT_SERIF = "Serif.";
    public final static String FONT_MERRIWEATHER = "Merriweather";
    public final static String FONT_LATO = "Lato";
    public final static String FONT_INTER = "Inter";
    String versionNumber="1.0.0";
}
