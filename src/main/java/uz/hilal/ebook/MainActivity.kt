/*
 * MainActivity hosts the bottom-navigation screens and a persistent bottom sheet that shows one
 * media item and offers read, download, listen or buy actions based on its purchase, campaign and
 * download state. onCreate sets up the in-app update check and the Play Billing client, starts
 * observers that feed stored key and audio rows into the view model, and migrates saved login data
 * on first run. It then routes launch extras (book id, page, link, author) and records each one in
 * viewModel.openedNotifications so it opens only once. The sheet is redrawn from the
 * viewModel.book flow collected in initialiseBottomsheet, and showPersistantBottomSheet feeds that
 * flow and expands the sheet. A purchase either runs account chooser, SKU query, billing flow,
 * server write, acknowledge and consume, or opens a web payment page whose outcome onResume checks
 * by re-fetching the book.
 */
package uz.hilal.ebook

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager.widget.PagerAdapter
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.LoaderListener
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.api.SocialBackend
import uz.hilal.ebook.cipher.CipheredSharedPreferences
import uz.hilal.ebook.data.DownloadBook
import uz.hilal.ebook.databinding.ActivityMainBinding
import uz.hilal.ebook.databinding.PaymentTypeDialogBinding
import uz.hilal.ebook.activity.LocaleActivity
import uz.hilal.ebook.extensions.addToMainFragment
import uz.hilal.ebook.extensions.gone
import uz.hilal.ebook.extensions.isBook
import uz.hilal.ebook.extensions.isDiscount
import uz.hilal.ebook.extensions.readableFileSize
import uz.hilal.ebook.extensions.visible
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.manager.LanguageUtil
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.newReader.ReaderController
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.reader.ContentReaderController
import uz.hilal.ebook.ui.DiscountedFragment
import uz.hilal.ebook.ui.PaymentsActivity
import uz.hilal.ebook.ui.home.AuthorsFragment
import uz.hilal.ebook.ui.home.AuthorsShowBookFragment
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.ui.paymentsList.PaymentsFragment
import uz.hilal.ebook.ui.player.PlayerActivity
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.HilolDownloadManager
import uz.hilal.ebook.utils.PlayBillingUtils
import uz.hilal.ebook.utils.Transliterator
import uz.hilal.ebook.utils.calculatePercent

/**
 * Hilt entry point whose generated base class Hilt_MainActivity extends LocaleActivity, so the
 * injected fields below are filled during super.onCreate; the class also implements MainListener,
 * through which fragments switch tabs, hide the bar, open books and pass payment lists.
 */
@AndroidEntryPoint(LocaleActivity::class)
class MainActivity : Hilt_MainActivity(), MainListener {
    /**
     * Request code passed to startUpdateFlowForResult in checkUpdate for the immediate update
     * flow.
     */
    private val UpdateRequestCode = 100
    /**
     * Activity-scoped view model holding the shown book, the media being bought, payment flags and
     * the set of handled launch extras; because it outlives configuration changes, onCreate
     * rerunning with the same intent finds its keys already recorded and does not reopen them.
     */
    val viewModel: MainActivityViewModel by viewModels()
    /**
     * Supplies the DAO and the key and audio-info LiveData that observeRows combines.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * Set in onCreate after setContentView, because the nav host fragment exists only once the
     * layout is inflated.
     */
    var navController: NavController? = null

    /**
     * Supplies downloads and their progress callbacks for books, and tells the sheet whether a
     * given book id is still downloading.
     */
    @Inject
    lateinit var hilolDownloadManager: HilolDownloadManager

    /**
     * Created at the start of onCreate; checkUpdate and the install listener reach it only through
     * safe calls.
     */
    private var appUpdateManager: AppUpdateManager? = null

    var navView: BottomNavigationView? = null
    /**
     * Built in onCreate and set to null in onDestroy, so every later billing call made through a
     * safe call does nothing once the activity is gone.
     */
    var billingClient: BillingClient? = null

    /**
     * Assigned by instalizebottomsheet in onCreate; onResume and onBackPressed read it, so it must
     * be set before either can run.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Account name picked in the account chooser; it is sent as store_username when the purchase
     * is written to the server.
     */
    private var googleEmail: String? = null
    private lateinit var binding: ActivityMainBinding
    /**
     * The order matters here: billing and observers need no views, the layout must be inflated
     * before the bottom sheet, nav controller and routing steps, and initialiseBottomsheet runs
     * last once binding exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the transliteration of a fixed sample string under an error tag; it changes no
        // state.
        Log.e(
            "TRansLiterator",
            Transliterator.getInstance()
                .convertCyrlToLatin("мўъжиза, мўътадил,қаер  боре ёъгеее , Деееб,Де-еб,Де-ееб  Андреев")
        )
        // Created before checkUpdate, which registers the install listener and requests update
        // info on this manager.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        checkUpdate()

        checkPostNotificationPermission()
        // Pending purchases are enabled, so a purchase can first arrive pending and only later be
        // reported as PURCHASED through the same listener.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(PurchasesUpdatedListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (purchase in purchases)
                        // Only completed purchases not yet acknowledged go on to the server;
                        // pending ones wait for a later update, and acknowledged ones are not sent
                        // twice.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                            verifyPurchase(purchase)
                        }
                }
            }).build()
        // Connection is asynchronous; getProductDetails later assumes it has finished, and
        // reconnection on loss is handled inside connectToGooglePlayBilling.
        connectToGooglePlayBilling()

        // These observers only feed the view model and touch no views, so they can start before
        // the layout is set.
        getListKey()
        getKeyAudios()
        getPurchased()

        // Applies the stored theme as the process-wide night mode before the layout is inflated.
        if (CommonPrefModel.darkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // Maps stored codes to locales: "uz" and "la" become language-only locales and "ru"
        // becomes ru_RU; any other value leaves the locale as it is here, though onResume later
        // applies Locale(language) whatever the value.
        if (CommonPrefModel.language == "uz") {
            LanguageUtil.changeLanguageType(this, Locale("uz"))

        } else if (CommonPrefModel.language == "ru") {
            LanguageUtil.changeLanguageType(this, Locale("ru", "RU"))
        } else if (CommonPrefModel.language == "la") {
            LanguageUtil.changeLanguageType(this, Locale("la"))
        }

        // Inflate a layout using viewbinding
        binding = ActivityMainBinding.inflate(layoutInflater)
        // Content view of this activity
        setContentView(binding.root)
        // Starts a throttled reload of the media list through the view model.
        getAllBooks()
        // First-run migration from the encrypted "logindata2" preferences, guarded by isFirst so
        // it runs once while preferences persist.
        if (CommonPrefModel.isFirst) {
            val cipheredPref = CipheredSharedPreferences(
                this,
                getSharedPreferences("logindata2", Context.MODE_PRIVATE)
            )
            val editor = cipheredPref.edit()
            // A saved session is moved into CommonPrefModel only when it is non-empty and belongs
            // to an account other than the one fixed name; when moved, both entries are blanked in
            // the encrypted store.
            if (cipheredPref.getString("sessionID", "") != "" && cipheredPref.getString(
                    "username",
                    ""
                ) != "reader@mail.example"
            ) {
                CommonPrefModel.token = cipheredPref.getString("sessionID", "")!!
                CommonPrefModel.username = cipheredPref.getString("username", "")!!
                editor.putString("sessionID", "")
                editor.putString("username", "")
            }
            // The key pair entries are blanked on every first run, whether or not a session was
            // moved.
            editor.putString("private_key", "")
            editor.putString("public_key", "")
            editor.apply()
            // True on API 26 and above; every read path uses it to pick ReaderController over
            // ContentReaderController.
            CommonPrefModel.readerType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            CommonPrefModel.isFirst = false
        }
        // The device id is read from ANDROID_ID once and cached; later launches reuse the stored
        // value.
        if (CommonPrefModel.deviceId == "") {
            val id = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
            CommonPrefModel.deviceId = id
        }
        // Must come after setContentView because it reads binding.btSheet.
        instalizebottomsheet()
        navController = findNavController(R.id.nav_host_fragment)
        // Bottom navigation bar object
        navView = findViewById(R.id.nav_view)
        // The not-null assertion holds because the controller was just assigned on the line above.
        navView?.setupWithNavController(navController!!)
        // Routes typed launch extras; any exception is swallowed so a bad extra cannot stop
        // startup, but the steps after the failing one are skipped.
        try {
            // Boolean extra "p" switches straight to the audio tab.
            if (intent.getBooleanExtra("p", false)) {
                changeToAudio()
            }
            // The dynamic link is resolved asynchronously and may later open a book sheet on its
            // own.
            firebaseDynamicLink()

            // Each target is keyed by type and value, for example id 42 becomes "book:42"; a key
            // already in the set means this intent was handled before, so the sheet is not
            // reopened.
            val bookId = intent.getIntExtra("id", 0)
            if (bookId != 0 && !viewModel.openedNotifications.contains("book:$bookId")){
                viewModel.openedNotifications.add("book:$bookId")
                getBookLocal(intent.getIntExtra("id", 0).toLong())
            }
            // Page numbers go through goToPage, so 3 selects the shop tab and 0 means no page.
            val page = intent.getIntExtra("page", 0)
            if (page!=0 && !viewModel.openedNotifications.contains("page:$page")){
                viewModel.openedNotifications.add("page:$page")
                goToPage(page)
            }
            // A non-empty link opens in a browser; the key holds the whole link text.
            val href = intent.getStringExtra("link")
            if (!href.isNullOrEmpty() && !viewModel.openedNotifications.contains("link:$href")){
                viewModel.openedNotifications.add("link:$href")
                openLink(href)
            }
            // A non-zero author id opens that author's page dialog.
            val author = intent.getIntExtra("author_id", 0)
            if (author!=0 && !viewModel.openedNotifications.contains("author_id:$author")){
                viewModel.openedNotifications.add("author_id:$author")
                openAuthorPage(author)
            }
        } catch (e: Exception) {
        }
        // Reads the same keys again as String extras. A String stored under "id" gives 0 from
        // getIntExtra and an Int gives null from getString, so each form is handled by one block
        // only, and both share the dedup keys (String "42" also becomes "book:42").
        if (intent.extras != null) {
            try {
                // A non-zero "only_downloaded" value turns off both downloaded-only modes; a
                // non-numeric value makes toInt throw, which the outer catch swallows, skipping
                // the rest of this block.
                val res = intent.extras!!.getString("only_downloaded")
                val `val` = res?.toInt() ?: 0
                if (`val` != 0) {
                    try {
                        CommonPrefModel.onlyDownloadedMode = false
                        CommonPrefModel.onlyDownloadedModeAudio = false
                    } catch (e: java.lang.Exception) {
                    }
                }

                // Parsed as Long here against the Int in the block above, but string interpolation
                // gives the same key text for the same number.
                val bookId = intent.extras!!.getString("id")?.toLong() ?: 0L
                if (bookId != 0L && !viewModel.openedNotifications.contains("book:$bookId")){
                    viewModel.openedNotifications.add("book:$bookId")
                    getBookLocal(bookId)
                }
                val page = intent.extras!!.getString("page")?.toInt() ?: 0
                if (page!=0 && !viewModel.openedNotifications.contains("page:$page")){
                    viewModel.openedNotifications.add("page:$page")
                    goToPage(page)
                }

                val href = intent.extras!!.getString("link")
                if (!href.isNullOrEmpty() && !viewModel.openedNotifications.contains("link:$href")){
                    viewModel.openedNotifications.add("link:$href")
                    openLink(href)
                }

                val author = intent.extras!!.getString("author_id")?.toInt()?:0
                if (author!=0 && !viewModel.openedNotifications.contains("author_id:$author")){
                    viewModel.openedNotifications.add("author_id:$author")
                    openAuthorPage(author)
                }
            } catch (e: Exception) {
            }
        }
        // Starts collecting the book flow that fills the sheet views on each emission.
        initialiseBottomsheet()

    }

    /**
     * Builds a plain browsable VIEW intent; clearing component and selector leaves it resolved
     * only by action, category and URI. No handler is caught here, so from onCreate a missing
     * browser is swallowed by the surrounding catch.
     */
    private fun openLink(link: String) {
        val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(link))
        viewIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        viewIntent.component = null
        viewIntent.selector = null
        this.startActivity(viewIntent)
    }

    /**
     * Shown as a dialog fragment under the tag "authorts_page", with an empty string as the first
     * argument.
     */
    private fun openAuthorPage(id: Int) {
        AuthorsShowBookFragment.newInstance("", id).show(supportFragmentManager, "authorts_page")
    }

    /**
     * Values 1 to 4 select bottom-navigation tabs through navView, which also navigates via
     * setupWithNavController; 5 to 7 add full fragments through addToMainFragment; any other value
     * does nothing.
     */
    private fun goToPage(page:Int){
        when(page) {
            1->{
                navView?.selectedItemId = R.id.navigation_books
            }
            2->{
                navView?.selectedItemId = R.id.navigation_audios
            }

            3->{
                navView?.selectedItemId = R.id.navigation_shop
            }

            4->{
                navView?.selectedItemId = R.id.navigation_profile
            }

            5->{
                supportFragmentManager.addToMainFragment(AuthorsFragment())
            }

            6->{
                supportFragmentManager.addToMainFragment(PaymentsFragment.newInstance("",""))
            }

            7->{
                supportFragmentManager.addToMainFragment(DiscountedFragment())
            }
        }
    }

    /**
     * Requires viewModel.purchasingMediaId and purchasingMedia, which the Buy button sets just
     * before calling this. One option starts the account chooser for Play billing; the other opens
     * the site's payment page in a browser.
     */
    fun showPaymentTypeDialog() {
        val view = layoutInflater.inflate(R.layout.payment_type_dialog, null, false)
        val dialog = BottomSheetDialog(this)
        val b = PaymentTypeDialogBinding.bind(view)
        dialog.setContentView(b.root)
        b.payWithPlayAccount.setOnClickListener {
            payWithPlayAccount()
            dialog.dismiss()
        }
        b.payWithUzcard.setOnClickListener {
            // The payment page gets the session token and media id as query values, so for token
            // abc and media 5 the query reads sessionID=abc&id=5.
            val url = String.format(
                "%s/newapi/site/payment?sessionID=%s&id=%s",
                SerBuild.baseUrl,
                CommonPrefModel.token,
                viewModel.purchasingMediaId
            )
            val webPage = Uri.parse(
                url
            )
            val intent = Intent(Intent.ACTION_VIEW, webPage)
            // Set before leaving the app so that onResume, on return, re-fetches the book to see
            // whether the purchase went through.
            viewModel.paymentActivated = true
            try {
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                // With no browser to handle the page, the exception text is shown and the same URL
                // loads in PaymentsActivity under request code 1012.
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
                val intent = Intent(this, PaymentsActivity::class.java)
                intent.putExtra("data", url)
                startActivityForResult(intent, 1012)
                dialog.dismiss()
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun changeToShop() {
        navView?.selectedItemId = R.id.navigation_shop
    }

    private fun changeToAudio() {
        navView?.selectedItemId = R.id.navigation_audios
    }

    /**
     * Only RESULT_OK results are handled; every result still reaches super afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1012) {
                val params = HashMap<String, String>()
                // For request 1012 with no session in HilolManager, the user is sent to log in and
                // super is skipped by the early return.
                if (HilolManager.sessionID == null) {
                    startActivity(Intent(this, LoginActivity::class.java))
                    return
                } else {
                    params["sessionID"] = CommonPrefModel.token
                    params["mediaid"] = data!!.getStringExtra("id").toString()
                }
            } else if (requestCode == REQUEST_CODE_EMAIL) {
                // The chosen account name is kept for the server write, then the Play product is
                // queried using the media id as its product id, so media 123 is looked up as
                // product "123".
                googleEmail = data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                getProductDetails(viewModel.purchasingMediaId.toString())
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Called after Play reports a completed purchase. The server call records the session, the
     * media id stored when Buy was pressed and the chosen account. Only a first status entry equal
     * to the string "true" counts as success; otherwise the server message or a generic error is
     * shown and the Play purchase stays unacknowledged.
     */
    private fun writePurchaseToRemoteServer() {
        val params = HashMap<String, String?>()
        params["sessionID"] = CommonPrefModel.token
        params["id"] = viewModel.purchasingMediaId.toString()
        params["store_username"] = googleEmail
        val call: Call<SocialBackend.ServerResponse?> =
            SocialBackend.instance().writePurchasedBookToDatabase(params)
        call.enqueue(object : Callback<SocialBackend.ServerResponse?> {
            override fun onResponse(
                call: Call<SocialBackend.ServerResponse?>,
                response: Response<SocialBackend.ServerResponse?>
            ) {
                if (response.body()?.data?.status?.getOrNull(0)?.status != "true") {
                    toast(response.body()?.data?.status?.getOrNull(0)?.msg ?: getString(R.string.error_occurred))
                    return
                }
                // On success the purchase is acknowledged and then consumed, so ownership is held
                // by the server record and the local purchased flag rather than by an unconsumed
                // Play item.
                acknowlergePurchase()
                // Marks the media as bought and saves it, so the sheet can show Download or Listen
                // instead of Buy.
                viewModel.purchasingMedia?.purchased=1
                viewModel.insert(viewModel.purchasingMedia!!)
            }

            override fun onFailure(call: Call<SocialBackend.ServerResponse?>, t: Throwable) {
                toast(getString(R.string.error_occurred))
            }
        })
    }

    /**
     * Shows or hides only the progress row in the sheet; button state is set by the callers.
     */
    private fun showDownloadBar(state:Boolean){
        if (state){
            binding.btSheet.downloadLayout.visible()
        }else{
            binding.btSheet.downloadLayout.gone()
        }
    }

    /**
     * Runs on every return to the activity, including after a browser payment, a reader or the
     * player.
     */
    override fun onResume() {
        // Reapplies the stored language each time, so a change made on another screen takes effect
        // here.
        LanguageUtil.changeLanguageType(
            this,
            Locale(CommonPrefModel.language)
        )
        // An expanded sheet is posted again so it redraws with fresh state, for example Read after
        // a download; any other state is collapsed.
        if (viewModel.book.value != null) {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                showPersistantBottomSheet(viewModel.book.value!!)
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        // Retries until getPurchasedBook clears the flag after a successful fetch, so a failed
        // request is tried again on the next resume.
        if (viewModel.paymentActivated) {
            getPurchasedBook(viewModel.purchasingMediaId!!, false)
        }
        if (viewModel.paymentActivatedList) {
            Log.e("Payment List in", "${viewModel.paymentList.hashCode()}   ${hashCode()}")
            // Fewer than 10 ids are fetched one request each, so 3 ids make 3 calls; 10 or more
            // reload the whole list with a single call.
            if (viewModel.paymentList.size < 10) {
                for (i in 0 until viewModel.paymentList.size)
                    getPurchasedBook(viewModel.paymentList[i].toInt().toLong(), false)
            } else
                getAllBooks()
        }
        viewModel.checkList()
        super.onResume()
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the bottom navigation
     * bar.
     */
    override fun hideBottomBar(visibility: Int) {
        navView?.visibility = visibility
    }

    /**
     * Back first collapses an expanded sheet; only a non-expanded sheet lets the normal back
     * handling run.
     */
    override fun onBackPressed() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        else
            super.onBackPressed()
    }
    /**
     * Fetches one media item by id, stores it locally and makes it the current book, which redraws
     * the sheet. A missing body or empty items list throws inside the try and is ignored, leaving
     * paymentActivated set for the next resume; callers here pass false, so the sheet is not
     * expanded.
     */
    private fun getPurchasedBook(id: Long, isIntent: Boolean) {
        SerBuild().getAPIService()
            .getBanner("Bearer " + CommonPrefModel.token, id.toInt())
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(
                    call: Call<BaseModel?>,
                    response: Response<BaseModel?>
                ) {
                    try {
                        val bookArray: ArrayList<BaseModel.Media> =
                            response.body()!!.items
                        val book = bookArray[0]
                        viewModel.insert(book)
                        viewModel.setBook(book)
                        if (isIntent)
                            showPersistantBottomSheet(book)
                        viewModel.paymentActivated = false
                    } catch (ex: Exception) {
                    }
                }

                override fun onFailure(
                    call: Call<BaseModel?>,
                    t: Throwable
                ) {
                }
            })
    }


    /**
     * runBlocking makes the local lookup synchronous so the choice is made before returning: a
     * stored item opens the sheet at once, and an unknown id falls back to a server fetch.
     */
    override fun getBookLocal(id: Long) {
        var book: BaseModel.Media? = null
        runBlocking {
            book = viewModel.getBook(id)
        }
        if (book!=null)
        showPersistantBottomSheet(book!!)
        else{
            getBookById(id)
        }
    }

    /**
     * Same request as getPurchasedBook, but it always opens the sheet and leaves the payment flag
     * alone. The Long id is narrowed to Int, so ids beyond the Int range wrap to their low 32
     * bits.
     */
    private fun getBookById(id:Long){
        SerBuild().getAPIService()
            .getBanner("Bearer " + CommonPrefModel.token, id.toInt())
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(
                    call: Call<BaseModel?>,
                    response: Response<BaseModel?>
                ) {
                    try {
                        val bookArray: ArrayList<BaseModel.Media> =
                            response.body()!!.items
                        val book = bookArray[0]
                        viewModel.insert(book)
                        showPersistantBottomSheet(book)
                    } catch (ex: Exception) {
                    }
                }

                override fun onFailure(
                    call: Call<BaseModel?>,
                    t: Throwable
                ) {
                }
            })
    }

    /**
     * Starts a download through the manager and always returns true. The callbacks only touch
     * sheet views when they concern the book now shown, because the user may open another item
     * while an earlier download is still running.
     */
    private fun downloadBook(view: View, book: BaseModel.Media): Boolean {
        hilolDownloadManager.downloadBook(book.id.toInt(),
            book,object :HilolDownloadManager.DownloadListener{
                override fun onDownloadStart(position: Int,itemId:String) {
                    // Matched by string id; only then is the progress row shown and the cancel
                    // button wired to stop this book's download.
                    if (viewModel.book.value?.id.toString() == itemId){
                        showDownloadBar(true)
                        binding.btSheet.downloadCancel.setOnClickListener {
                            showDownloadBar(false)
                            binding.btSheet.buttonDw.isEnabled = true
                            hilolDownloadManager.cancelDownload(book.id.toString(),false)
                            viewModel.cancelDownload()
                        }
                    }
                }

                override fun onDownloadProgress(
                    position: Int,
                    current: Long,
                    all: Long,
                    formatted: Boolean
                ) {
                    // Matched by numeric id against position; downloads of other books still
                    // running update nothing on screen.
                    if (viewModel.book.value != null && viewModel.book.value!!.id.toInt()==position){
                    showDownloadBar(true)
                    try {
                        if (formatted) {
                            binding.btSheet.currentBytes.text =
                                current.readableFileSize() + "/" + all.readableFileSize() + " "
                        } else {
                            binding.btSheet.currentBytes.text =
                                current.readableFileSize() + "/" + all.readableFileSize()
                        }
                        // The percentage uses Long math before narrowing, so 3,000,000 of
                        // 12,000,000 bytes gives 25; a total of 0 throws ArithmeticException,
                        // which the catch ignores.
                        binding.btSheet.downloadProgress.progress = (100 * current / all).toInt()
                        val builder = SpannableStringBuilder("")
                        builder.append(((100 * current) / all).toInt().toString() + "% ")

                        // In formatted mode an HTML string resource follows the percentage, and
                        // the byte text above gets a trailing space.
                        if (formatted) {
                            builder.append(
                                HtmlCompat.fromHtml(
                                    getString(R.string.tasix1),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                            )
                        }
                        binding.btSheet.currentPercentage.text = builder
                    } catch (ignored: Exception) {
                    }
                }
                }

                override fun onDownloadFinish(position: Int,id:String, key: String) {
                    // The finished download supplies the stored book id and key; they are saved
                    // with the current time, so a later Read click finds a non-empty key and opens
                    // the reader directly.
                    book.book_id = id!!.toLong()
                    book.key = key
                    viewModel.insertkey(
                        bookKey(
                            id.toLong(),
                            key,
                            book.isfinished,
                            book.lastReading,
                            Date().time
                        )
                    )
                    viewModel.cancelDownload()
                    if (viewModel.book.value!=null&&book.id == viewModel.book.value!!.id) {
                        try {
                            binding.btSheet.downloadProgress.progress = 100
                            binding.btSheet.currentPercentage.text = "100 %"
                            // The view here is the Download button passed by its click listener,
                            // and findViewById on a view returns the view itself when its own id
                            // matches.
                            val mButton = view.findViewById<Button>(R.id.buttonDw)
                            if (mButton != null)
                                mButton.isEnabled = true
                        } catch (ignored: Exception) {
                        }
                        showDownloadBar(false)
                    }
                }

                // Resets the button to Download so the user can retry after the error message.
                override fun onDownloadFailure(message: String) {
                    toast(message!!)
                    showDownloadBar(false)
                    binding.btSheet.buttonDw.text = resources.getString(R.string.download)
                    binding.btSheet.buttonDw.isEnabled = true
                }

            }
        )

        return true
    }

    /**
     * Returns false without a connection and true once the request is sent. The server is asked
     * for the book's key using HilolManager's public key; the first payload token becomes the
     * book's key, is stored with lastReading 1, and the reader chosen by readerType opens.
     */
    private fun downloadKey(book: BaseModel.Media): Boolean {
        if (!CloudCommons.isConnected(this)) {
            return false
        }
        binding.progressHome.visibility = View.VISIBLE
        val apiService = SerBuild().getAPIService()
        apiService.getDownload(book.id.toInt(), HilolManager.instance!!.publicKey!!)
            .enqueue(object : Callback<DownloadBook?> {
                override fun onResponse(
                    call: Call<DownloadBook?>,
                    response: Response<DownloadBook?>
                ) {
                    // Non-200 responses and empty bodies end the callback here without opening
                    // anything.
                    if (response.code() != 200) {
                        return
                    }
                    if (response.body() == null) {
                        return
                    }
                    val downloadBook = response.body()
                    viewModel.insertkey(
                        bookKey(
                            book.id,
                            downloadBook!!.payload!![0].dbToken,
                            book.isfinished,
                            1,
                            Date().time
                        )
                    )
                    book.key = downloadBook.payload!![0].dbToken
                    binding.progressHome.visibility = View.GONE
                    if (CommonPrefModel.readerType) {
                        val intent = Intent(
                            this@MainActivity,
                            ReaderController::class.java
                        )
                        intent.putExtra("lastread", true)
                        intent.putExtra("bookName", book.title)
                        intent.putExtra("author", book.author)
                        intent.putExtra("image", book.image)
                        intent.putExtra("book", book)
                        this@MainActivity.startActivity(intent)
                        return
                    }
                    val intent = Intent(
                        this@MainActivity,
                        ContentReaderController::class.java
                    )
                    intent.putExtra("lastread", true)
                    intent.putExtra("bookName", book.title)
                    intent.putExtra("author", book.author)
                    intent.putExtra("image", book.image)
                    intent.putExtra("book", book)
                    this@MainActivity.startActivity(intent)
                }

                // A network failure is reported to the view model and the spinner is hidden.
                override fun onFailure(call: Call<DownloadBook?>, t: Throwable) {
                    viewModel.onFailureDownload()
                    binding.progressHome.visibility = View.GONE
                }
            })
        return true
    }

    /**
     * Collects viewModel.book for the activity's lifecycle scope; each non-null emission redraws
     * every sheet view and rewires the action button, and null emissions leave the sheet as it
     * was.
     */
    fun initialiseBottomsheet() {
        binding.btSheet.tvPrice.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )

        viewModel.book.onEach {
            if (it == null)
                return@onEach
            // Titles and author names are transliterated unless the item's language is "ru".
            binding.btSheet.tvBookTit.text = if (it.lang == "ru") {
                it.title
            } else {
                Transliterator.getInstance().getText(it.title)
            }
            binding.btSheet.tvAuthorName.text = if (it.lang == "ru") {
                it.author
            } else {
                Transliterator.getInstance().getText(it.author)
            }
            // An empty price string shows as "0" followed by the currency string.
            binding.btSheet.tvPrice.text = "${
                if (it.pricesum?.isEmpty() == true) {
                    "0 "
                } else {
                    "${it.pricesum} "
                }
            }${
                getString(
                    R.string.soom
                )
            }"
            // Discount views are reset first so a discounted item shown earlier leaves no old
            // price or percent card behind.
            binding.btSheet.tvPriceOld.text = ""
            binding.btSheet.cardPercent.visibility = View.GONE

            // Discounted items get the old price struck through, the new price in red and a
            // percent card computed from the current and old prices; others get a green price.
            if (it.isDiscount()) {
                binding.btSheet.tvPriceOld.text = "${
                    it.old_price
                } ${
                    getString(R.string.soom)
                }"
                binding.btSheet.tvPriceOld.paintFlags = binding.btSheet.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.btSheet.tvPrice.setTextColor(
                    Color.parseColor("#ff0000")
                )
                binding.btSheet.cardPercent.visibility = View.VISIBLE
                binding.btSheet.tvPercent.text = it.pricesum!!.toInt().calculatePercent(
                    it.old_price?.toInt() ?: 0
                )
            } else {
                binding.btSheet.tvPrice.setTextColor(
                    Color.parseColor("#00A651")
                )
            }
            // DiskCacheStrategy.DATA caches the downloaded source image, with a placeholder shown
            // until it loads.
            Glide.with(this@MainActivity)
                .load(it.image)
                .placeholder(R.drawable.no_photo_books)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(binding.btSheet.ivBookCove)

            // Progress text and bar are cleared for each item; download callbacks fill them only
            // for the book now shown.
            binding.btSheet.currentBytes.text = ""
            binding.btSheet.currentPercentage.text = ""
            binding.btSheet.downloadProgress.progress = 0
            // A new pager adapter is built for each item because the adapter holds that item's
            // description and contents.
            binding.btSheet.viewpagerBottomsheet.adapter = SimplePagerAdapter(this, it)
            val tabLayout: TabLayout = binding.btSheet.tabs
            tabLayout.setupWithViewPager(binding.btSheet.viewpagerBottomsheet)
            try {
                it.key
                it.purchased
            } catch (ignore: Exception) {
            }

            // For books: downloaded and either bought or in a campaign shows Read; bought or
            // campaign but not downloaded shows Download; purchased 0 shows Buy. Other mtype
            // values and purchase values that match no branch keep the button text and listener
            // from the previous item.
            if (it.isBook()) {
                if (ApplicationHelper.isBookDownloaded(it) &&
                    it.purchased == 1
                    || (ApplicationHelper.isBookDownloaded(it) && it.iscampaign)
                ) {
                    binding.btSheet.buttonDw.text =
                        resources.getString(R.string.read)
                    binding.btSheet.buttonDw.isEnabled = true
                    binding.btSheet.tvPrice.visibility = View.GONE
                    binding.btSheet.tvPriceText1.visibility = View.GONE
                    binding.btSheet.buttonDw.setOnClickListener { _ ->
                        if (it.friendly_url!!.contains(".db")) {
                        }
                        // With a stored key the last-reading record is updated and the reader
                        // opens; without one, downloadKey fetches the key first and then opens the
                        // reader itself.
                        if (it.key != null && it.key != "") {
                            try {
                                viewModel.insertLastReading(
                                    bookKey(
                                        it.id,
                                        it.key!!,
                                        it.isfinished,
                                        1,
                                        Date().time
                                    )
                                )
                            } catch (e: Exception) {
                            }
                            if (CommonPrefModel.readerType) {
                                val intent = Intent(
                                    this,
                                    ReaderController::class.java
                                )
                                intent.putExtra("lastread", true)
                                intent.putExtra("bookName", it.title)
                                intent.putExtra("author", it.author)
                                intent.putExtra("image", it.image)
                                intent.putExtra("book", it)
                                this.startActivity(intent)
                            } else {
                                val intent = Intent(
                                    this,
                                    ContentReaderController::class.java
                                )
                                intent.putExtra("lastread", true)
                                intent.putExtra("bookName", it.title)
                                intent.putExtra("author", it.author)
                                intent.putExtra("image", it.image)
                                intent.putExtra("book", it)
                                this.startActivity(intent)
                            }
                        } else {
                            try {
                                downloadKey(it)
                            } catch (e: java.lang.Exception) {
                            }
                        }
                    }
                } else if (it.purchased == 1 || it.iscampaign) {
                    binding.btSheet.tvPriceText1.visibility = View.GONE
                    binding.btSheet.tvPrice.visibility = View.GONE
                    // The label reflects a download already running for this id, so reopening the
                    // sheet mid-download shows Downloading with the button disabled.
                    if (!hilolDownloadManager.isDownloadingBook(it.id)) {
                        binding.btSheet.buttonDw.isEnabled = true
                        binding.btSheet.buttonDw.text =
                            resources.getString(R.string.download)
                        showDownloadBar(false)
                    } else {
                        binding.btSheet.buttonDw.text =
                            resources.getString(R.string.downloading)
                        binding.btSheet.buttonDw.isEnabled = false
                        showDownloadBar(true)
                    }
                    // The button is disabled right away so repeated taps cannot start a second
                    // download; it is enabled again on finish, cancel or failure.
                    binding.btSheet.buttonDw.setOnClickListener { view ->
                        binding.btSheet.buttonDw.text =
                            resources.getString(R.string.downloading)
                        binding.btSheet.buttonDw.isEnabled = false
                        downloadBook(view, it)
                    }
                } else if (it.purchased == 0) {
                    binding.btSheet.tvPriceText1.visibility = View.VISIBLE
                    binding.btSheet.tvPrice.visibility = View.VISIBLE
                    binding.btSheet.buttonDw.text =
                        resources.getString(R.string.buy)
                    binding.btSheet.buttonDw.setOnClickListener { _ ->
                        if (CommonPrefModel.token == "" && CommonPrefModel.token.length == 0) {
                            startActivity(Intent(this, LoginActivity::class.java))
                        } else {
                            CloudCommons.isConnec(this, object : LoaderListener {
                                override fun onComplete(isComplete: Boolean) {
                                    if (isComplete) {
                                        viewModel.purchasingMediaId = it.id
                                        viewModel.purchasingMedia = it
                                        showPaymentTypeDialog()
                                    }
                                }
                            })
                        }
                    }
                }
            } else if (it.mtype == "audiobook") {
                // Bought or campaign audiobooks record a last-listened entry with an empty key and
                // open the player by id.
                if (it.purchased == 1 || it.iscampaign) {
                    binding.btSheet.tvPriceText1.visibility = View.GONE
                    binding.btSheet.tvPrice.visibility = View.GONE
                    binding.btSheet.buttonDw.text =
                        resources.getString(R.string.listening)
                    binding.btSheet.buttonDw.setOnClickListener { _ ->
                        viewModel.insertLastReading(
                            bookKey(
                                it.id,
                                "",
                                it.isfinished,
                                1,
                                Date().time
                            )
                        )
                        val intent = Intent(this, PlayerActivity::class.java)
                        intent.putExtra("id", it.id.toInt())
                        startActivity(intent)
                    }
                } else if (it.purchased == 0) {
                    binding.btSheet.tvPriceText1.visibility = View.VISIBLE
                    binding.btSheet.tvPrice.visibility = View.VISIBLE
                    binding.btSheet.buttonDw.text =
                        resources.getString(R.string.buy)
                    binding.btSheet.buttonDw.setOnClickListener { _ ->
                        if (CommonPrefModel.token == "" && CommonPrefModel.token.length == 0) {
                            startActivity(Intent(this, LoginActivity::class.java))
                        } else {
                            CloudCommons.isConnec(this, object : LoaderListener {
                                override fun onComplete(isComplete: Boolean) {
                                    if (isComplete) {
                                        viewModel.purchasingMediaId = it.id
                                        viewModel.purchasingMedia = it
                                        showPaymentTypeDialog()
                                    }
                                }
                            })
                        }
                    }
                }
            }


        }.launchIn(lifecycleScope)
    }

    /**
     * Setting the book emits to the collector in initialiseBottomsheet, which redraws the sheet;
     * expanding is skipped when it is already expanded.
     */
    override fun showPersistantBottomSheet(media: BaseModel.Media) {
        viewModel.setBook(media)
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Pager for the sheet's two tabs, built from one media item: page 0 shows the description and
     * page 1 shows the contents.
     */
    class SimplePagerAdapter(
        private val context: Context,
        private val book: BaseModel.Media
    ) : PagerAdapter() {

        /**
         * Indexed by page position, so its size must match the count of 2 returned by getCount.
         */
        private val TAB_TITLES = intArrayOf(
            R.string.muqaddima,
            R.string.mundarija
        )

        override fun getPageTitle(position: Int): CharSequence {
            return context.getString(TAB_TITLES[position])
        }

        /**
         * Each page view is added to the container and returned as its own key, which
         * isViewFromObject compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View
            when (position) {
                0 -> {
                    view = LayoutInflater.from(container.context)
                        .inflate(R.layout.view_muqaddima, container, false)
                    val text: TextView = view.findViewById(R.id.text)
                    text.text = book.description ?: ""
                    container.addView(view)
                }
                1 -> {
                    view = LayoutInflater.from(container.context)
                        .inflate(R.layout.view_mundarija, container, false)
                    val text: TextView = view.findViewById(R.id.text)
                    // HTML in the contents is reduced to plain text and each "|" becomes a line
                    // break, so "Part 1|Part 2" shows on two lines, transliterated unless the
                    // language is "ru".
                    val contents = HtmlCompat.fromHtml(
                        book.contents ?: "",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toString().replace("|", "\n")
                    if (book.lang == "ru") {
                        text.text = contents
                    } else {
                        text.text = Transliterator.getInstance().getText(contents)
                    }
                    // Nested scrolling is enabled so a long contents list can scroll inside the
                    // bottom sheet.
                    view.isNestedScrollingEnabled = true
                    container.addView(view)
                }
                else -> {
                    view = LayoutInflater.from(container.context)
                        .inflate(R.layout.view_mundarija, container, false)
                }

            }

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return 2
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return obj === view
        }
    }


    /**
     * Resolves a pending dynamic link from the launch intent and treats the text after its last
     * "=" as a book id, so a link ending "id=57" opens book 57 through getBookById.
     */
    private fun firebaseDynamicLink() {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                if (pendingDynamicLinkData != null) {
                    val deepLink: Uri? = pendingDynamicLinkData.link
                    try {
                        // Without "=" the whole link text is taken, and a null link gives "null";
                        // in both cases toLong throws and the catch ignores it, as with any
                        // non-numeric id.
                        val share = deepLink.toString().substringAfterLast("=")
                        if (share.isBlank())
                            return@addOnSuccessListener
                        getBookById(share.toLong())
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
            .addOnFailureListener(this) { e: Exception? ->
                Log.w(
                    "Tag",
                    "getDynamicLink:onFailure", e
                )
            }
    }

    private fun getBookWhichShared(url: Uri?) {
        SerBuild().getAPIService()
            .getBookWithUrl(url.toString(), "Bearer ${CommonPrefModel.token}")
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(
                    call: Call<BaseModel?>,
                    response: Response<BaseModel?>
                ) {
                    showPersistantBottomSheet(response.body()?.items!![0])
                    viewModel.insert(response.body()?.items!![0])
                }

                override fun onFailure(
                    call: Call<BaseModel?>,
                    t: Throwable
                ) {
                    toast(
                        t.toString()
                    )
                }
            })
    }

    /**
     * BottomSheetBehavior.from needs a view whose layout params carry a bottom sheet behavior
     * inside a CoordinatorLayout, and otherwise throws; it runs right after setContentView.
     */
    private fun instalizebottomsheet() {
        bottomSheetBehavior =
            BottomSheetBehavior.from(binding.btSheet.linearLayout2 as LinearLayout)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    /**
     * On disconnect it reconnects at once by calling itself. Once onDestroy has cleared
     * billingClient the safe call does nothing, which ends the loop. A successful setup shares the
     * client through PlayBillingUtils for other screens.
     */
    private fun connectToGooglePlayBilling() {
        billingClient?.let {
            it.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    connectToGooglePlayBilling()  // To reconnect
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // The billing client is ready.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        PlayBillingUtils.billingClient = billingClient
                    }
                }
            })
        }
    }

    /**
     * Queries one in-app product whose id is the media id, then starts the billing flow for the
     * first result. An empty list throws IndexOutOfBounds, which is printed and shows nothing to
     * the user; the outcome arrives in the PurchasesUpdatedListener set in onCreate.
     */
    private fun getProductDetails(id: String) {
        val skuList: MutableList<String> = ArrayList()
        skuList.add(id)
        val params =
            SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                .build()
        billingClient?.querySkuDetailsAsync(
            params
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                try {
                    val skuDetails: SkuDetails = skuDetailsList[0]
                    if (skuDetails != null) {
                        billingClient?.launchBillingFlow(
                            this,
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The token is kept in CommonPrefModel so the acknowledge and consume steps can read it after
     * the server confirms; the record sent uses viewModel.purchasingMediaId, not a product id read
     * from the Purchase.
     */
    private fun verifyPurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            CommonPrefModel.purchasingToken = purchase.purchaseToken
            writePurchaseToRemoteServer()
        }
    }

    /**
     * Consumption runs only from the acknowledge callback, whatever its result, so the order is
     * always acknowledge first and then consume.
     */
    private fun acknowlergePurchase() {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(CommonPrefModel.purchasingToken)
            .build()
        billingClient?.acknowledgePurchase(params) { consumePurchase() }
    }

    /**
     * Makes the product buyable again in Play; the consume result is ignored.
     */
    private fun consumePurchase() {
        val consumerParams = ConsumeParams.newBuilder()
            .setPurchaseToken(CommonPrefModel.purchasingToken)
            .build()
        billingClient?.consumeAsync(consumerParams) { _, _ -> }
    }

    private fun queryPurchaseHistory() {
        billingClient?.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP
        ) { billingResult: BillingResult, purchaseHistoryRecords: MutableList<PurchaseHistoryRecord>? ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Toast.makeText(
                    applicationContext, "There are " +
                            purchaseHistoryRecords?.size +
                            " items you've purchased.", Toast.LENGTH_LONG
                ).show()
                for (i in purchaseHistoryRecords!!) {
                    if (i.purchaseToken == CommonPrefModel.purchasingToken) {
                    }
                }
            }
        }
    }

    /**
     * Request code for the account chooser; onActivityResult uses it to pick up the chosen
     * account.
     */
    private val REQUEST_CODE_EMAIL = 199

    /**
     * Opens the system account chooser limited to Google accounts, using the newer overload on API
     * 23+ and the older one with alwaysPromptForAccount false below it. With no chooser activity
     * the exception is only printed, and the payment dialog has already been dismissed by the
     * caller.
     */
    private fun payWithPlayAccount() {
        try {
            val intent: Intent
            intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AccountManager.newChooseAccountIntent(
                    null, null, arrayOf("com.google"),
                    null, null, null, null
                )
            } else {
                AccountManager.newChooseAccountIntent(
                    null, null, arrayOf("com.google"),
                    false, null, null, null, null
                )
            }
            startActivityForResult(intent, REQUEST_CODE_EMAIL)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }
    }

    /**
     * A grant for request code 1 sets the storage path to "external"; code 1 is also the code
     * checkPostNotificationPermission uses for its request.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    CommonPrefModel.path = "external"
                }
            }
        }
    }

    /**
     * Menu titles and the price label keep the text resolved when they were inflated, so after a
     * language change they are set again from the current resources.
     */
    override fun changeBottomsheetLocale() {
        val menu: Menu = binding.navView.menu
        val size: Int = menu.size()
        for (i in 0 until size) {
            val item: MenuItem = menu.getItem(i)
            val id: Int = item.itemId

            if (id == R.id.navigation_home) {
                item.title = getString(R.string.hazratim)
            } else if (id == R.id.navigation_books) {
                item.title = getString(R.string.title_books)
            } else if (id == R.id.navigation_audios) {

                item.title = getString(R.string.title_audios)
            } else if (id == R.id.navigation_shop) {

                item.title = getString(R.string.title_shop)
            } else if (id == R.id.navigation_profile) {

                item.title = getString(R.string.title_profile)
            }
        }

        binding.btSheet.tvPriceText1.text = getString(R.string.price)
    }






    /**
     * When the update reports DOWNLOADED, it asks the manager to finish installing and shows a
     * snackbar on the root view.
     */
    private val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager?.completeUpdate()
            Snackbar.make(binding.root, "download Finished", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Registers the install listener, then asks for update info. An available update that allows
     * the IMMEDIATE type starts the full-screen flow under UpdateRequestCode; otherwise it only
     * logs.
     */
    private fun checkUpdate() {
        appUpdateManager?.registerListener(listener)
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        Timber.tag("tag").d("Checking for updates")
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    UpdateRequestCode
                )
                Timber.tag("TAG").d("Update available")
            } else {
                Timber.tag("TAG").d("No Update available")

            }

        }

    }

    /**
     * Replaces the stored ids and sets the flag; the list is processed on the next onResume, for
     * example 3 ids become 3 separate fetches.
     */
    override fun setMultiList(list: ArrayList<Int>) {
        viewModel.paymentActivatedList=true
        viewModel.paymentList.clear()
        viewModel.paymentList.addAll(list)
        Log.e("Payment List", "${viewModel.paymentList.hashCode()}  ${hashCode()}")
    }

    private fun getAllBooks() {
        viewModel.getListThrottle()
    }

    /**
     * Joins the DAO's "book" rows with the home view model's key list and passes both to putKeys.
     */
    private fun getListKey() {
        observeRows("book", homeViewModel.getKeyList(), viewModel::putKeys)
    }

    /**
     * Same pairing for "audiobook" rows and the audio info list, passed to putAudios.
     */
    private fun getKeyAudios() {
        observeRows("audiobook", homeViewModel.getAudioInfoList(), viewModel::putAudios)
    }

    /** Runs [put] with the media rows of [mtype] and the value of [other] whenever either changes. */
    private fun <T> observeRows(mtype: String, other: LiveData<T>, put: (List<BaseModel.Media?>, T) -> Unit) {
        // Rows come from the DAO, filtered by media type.
        val rows = homeViewModel.dao.getAllBooks(mtype)
        // Each observer returns early until the other LiveData has a value, so put first runs once
        // both have emitted and then again on every later change of either one.
        rows.observe(this) { put(it, other.value ?: return@observe) }
        other.observe(this) { put(rows.value ?: return@observe, it) }
    }

    private fun getPurchased() {

    }

    /**
     * On API 31 and above, notification permission is requested with request code 1 when it is not
     * yet granted.
     */
    private fun checkPostNotificationPermission(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    1
                )
            }
        }
    }

    /**
     * Clearing the client stops the reconnect loop and turns later safe billing calls into no-ops.
     */
    override fun onDestroy() {
        billingClient = null
        super.onDestroy()
    }
}
