/*
 * Exercises the profile tab of MainActivity under Robolectric against StubBackend. Each test opens
 * the profile through the bottom navigation, taps its rows and checks what follows: the
 * preferences written, the fragments pushed onto the profile's child fragment manager, the intents
 * started and the backend's state. The session fields are cleared before every test, so a test
 * that needs an account first creates it on the backend and signs in through LoginActivity. Night
 * mode, dark mode, language and the served remote config version are reset after every test,
 * because they live outside the activities.
 */
package uz.hilal.ebook

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uz.hilal.ebook.extensions.getAudiosPath
import uz.hilal.ebook.extensions.getDownloadPath
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.AboutFragment
import uz.hilal.ebook.ui.DiscountedFragment
import uz.hilal.ebook.ui.home.AuthorsFragment
import uz.hilal.ebook.ui.paymentsList.PaymentsFragment
import uz.hilal.ebook.ui.profile.DeleteAccountConfirmFragment
import uz.hilal.ebook.ui.profile.ProfileFragment
import uz.hilal.ebook.ui.promokod.PromokodFragment
import uz.hilal.ebook.ui.shop.FinishedFragment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private val server get() = StubBackend.server

    @Before
    fun backend() {
        StubBackend.start()
        CommonPrefModel.token = ""
        CommonPrefModel.username = ""
        CommonPrefModel.first_name = ""
        CommonPrefModel.last_name = ""
    }

    @After
    fun reset() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        CommonPrefModel.darkMode = false
        CommonPrefModel.language = "uz"
        FirebaseRemoteConfig.getInstance().setServedValue("version", null)
    }

    /**
     * Each poll takes one started intent and keeps it only if its component is cls; intents for
     * other activities are taken and dropped. The assertion fails with the class name if no match
     * arrives in time.
     */
    private fun nextIntent(from: Activity, cls: Class<*>): Intent {
        var started: Intent? = null
        assertTrue("${cls.simpleName} not started", waitFor {
            started = shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == cls.name } ?: started
            started != null
        })
        return started!!
    }

    /**
     * Signs in through the real login form. The test treats the start of MainActivity as the end
     * of sign-in.
     */
    private fun signIn(username: String, password: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.tfLogin.setText(username)
        login.binding.tfPassword.setText(password)
        login.binding.btnSignIn.performClick()
        nextIntent(login, MainActivity::class.java)
    }

    /**
     * Each call builds a new MainActivity. Selecting the profile tab and idling lets navigation
     * commit, after which the NavHostFragment's primary fragment is the ProfileFragment; the cast
     * fails otherwise.
     */
    private fun openProfile(): Pair<MainActivity, ProfileFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        shadowOf(Looper.getMainLooper()).idle()
        val profile = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ProfileFragment
        return main to profile
    }

    /**
     * Idles after the click so any navigation or dialog posted by the handler is done before the
     * test looks.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [row] and checks that it opens a [screen] over the profile, then goes back. */
    private fun opens(profile: ProfileFragment, row: View, screen: KClass<out Fragment>): Fragment {
        click(row)
        // The last fragment in the child manager is the one the tap just pushed.
        val top = profile.childFragmentManager.fragments.last()
        assertTrue("${screen.simpleName} not opened, got $top", screen.isInstance(top))
        return top
    }

    /**
     * Pops synchronously, so the next row starts from the bare profile.
     */
    private fun back(profile: ProfileFragment) {
        profile.childFragmentManager.popBackStackImmediate()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits for a dialog to show, then confirms it. The cast fails if the latest dialog is not an
     * AppCompat AlertDialog.
     */
    private fun alertYes() {
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Checks credentials directly against the backend's auth endpoint, without going through the
     * app; a 200 response means they still work. Only the username is URL-encoded, so the leading
     * plus sign of a phone number is not read as a space.
     */
    private fun canSignIn(username: String, password: String): Boolean {
        val c = URL(server.baseUrl() + "/v2/auth").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=${URLEncoder.encode(username, "UTF-8")}&password=$password&os=android".toByteArray()) }
        return c.responseCode == 200
    }

    @Test
    fun headerShowsTheLoginPromptOrTheSignedInUser() {
        val (main, profile) = openProfile()
        // Signed out, the header shows the login prompt, the payments row is hidden, and a tap on
        // the header opens login.
        assertEquals(main.getString(R.string.login_or_register), profile.binding.accountName.text.toString())
        assertEquals(View.GONE, profile.binding.payments.visibility)
        click(profile.binding.linearLayout)
        nextIntent(main, LoginActivity::class.java)

        // The user exists only on the backend until signIn stores the session on the device.
        server.addUser("+998901120001", "secret1")
        signIn("+998901120001", "secret1")
        // A new MainActivity picks up the session that signIn stored.
        val (_, signedIn) = openProfile()
        assertEquals("+998901120001", signedIn.binding.username.text.toString())
        assertEquals(View.VISIBLE, signedIn.binding.payments.visibility)
        opens(signedIn, signedIn.binding.payments, PaymentsFragment::class)
    }

    @Test
    fun languageSheetChangesLocaleAndRelabelsTheTabs() {
        val (main, profile) = openProfile()
        click(profile.binding.language)
        // The language sheet is the latest dialog; its Russian choice is applied as soon as it is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.russian).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ru", CommonPrefModel.language)
        assertEquals("ru", main.resources.configuration.locales[0].language)
        // Expected labels come from a context with the Russian locale, so the test holds whatever
        // the translated strings are.
        val ru = main.createConfigurationContext(Configuration(main.resources.configuration).apply { setLocale(Locale("ru")) })
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        // The tab titles must be in this order: home, books, audios, shop, profile.
        val titles = (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() }
        assertEquals(listOf(R.string.hazratim, R.string.title_books, R.string.title_audios, R.string.title_shop,
            R.string.title_profile).map { ru.getString(it) }, titles)
        assertEquals(ru.getString(R.string.language), profile.binding.language.text.toString())
    }

    @Test
    fun readerTypeDialogAndVolumeKeysSwitchSetThePreferences() {
        // Starts from false, so the change to true can only come from the dialog.
        CommonPrefModel.readerType = false
        val (_, profile) = openProfile()
        click(profile.binding.readerType)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the dialog's list sets readerType to true and closes the dialog.
        shadowOf(dialog.listView).performItemClick(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CommonPrefModel.readerType)
        assertFalse(dialog.isShowing)

        // A long press on the collapsing header reveals hidden rows. This test uses the volume key
        // switch; the storage test uses the path row.
        profile.binding.collapsing.performLongClick()
        assertEquals(View.VISIBLE, profile.binding.volumeKeyLay.visibility)
        CommonPrefModel.volumeKeys = false
        click(profile.binding.volumekey)
        assertTrue(CommonPrefModel.volumeKeys)
    }

    @Test
    fun rowsOpenTheirScreensAndIntents() {
        // With a served version value the upgrade row is shown; with the value cleared it is gone,
        // as checked at the end of the test.
        FirebaseRemoteConfig.getInstance().setServedValue("version", 272)
        val (main, profile) = openProfile()
        // Each row must push its own screen onto the profile's child manager, and back pops it
        // before the next row is tried.
        for ((row, screen) in listOf(profile.binding.authorsProfile to AuthorsFragment::class,
                profile.binding.discounts to DiscountedFragment::class, profile.binding.finished to FinishedFragment::class,
                profile.binding.promokod to PromokodFragment::class)) {
            opens(profile, row, screen)
            back(profile)
        }
        val about = opens(profile, profile.binding.aboutUs, AboutFragment::class)
        val text = about.requireView().findViewById<TextView>(R.id.tv_about).text.toString()
        // The about text must contain both the app's version name and the localized version label.
        assertTrue(text, text.contains("3.4.7") && text.contains(main.getString(R.string.version)))
        back(profile)

        // Contact, share and upgrade each start one intent, read from the shadow's queue in order.
        click(profile.binding.contactUs)
        assertEquals("http://t.me/example_support_bot", shadowOf(main).nextStartedActivity.dataString)
        click(profile.binding.send)
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=uz.hilal.ebook"))
        assertEquals(View.VISIBLE, profile.binding.upgradeApp.visibility)
        click(profile.binding.upgradeApp)
        assertEquals("https://play.google.com/store/apps/details?id=uz.hilal.ebook", shadowOf(main).nextStartedActivity.dataString)

        // Clearing the served value and opening a new profile makes the upgrade row hide.
        FirebaseRemoteConfig.getInstance().setServedValue("version", null)
        val (_, current) = openProfile()
        assertEquals(View.GONE, current.binding.upgradeApp.visibility)
    }

    @Test
    fun darkModeSwitchChangesTheNightModeAndKeepsIt() {
        val (_, profile) = openProfile()
        // AppCompat then recreates every activity it knows, also the ones earlier tests left alive (Robolectric never
        // destroys them), so the recreations it posts are left unrun here.
        profile.binding.nightLay.performClick()
        assertTrue(profile.binding.switchLang.isChecked)
        assertTrue(CommonPrefModel.darkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        profile.binding.nightLay.performClick()
        assertFalse(CommonPrefModel.darkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun storagePathDialogMovesTheDownloadedFilesAndKeepsThePath() {
        // "out" is the starting storage choice; the dialog's inner option switches it to "in".
        CommonPrefModel.path = "out"
        // The download and audio path getters depend on the current path setting, so these files
        // are written under the "out" location.
        val book = File(MyApplication.context.getDownloadPath()).apply { mkdirs() }.resolve("hayot-yoli.db")
        val audio = File(MyApplication.context.getAudiosPath()).apply { mkdirs() }.resolve("ota-ona-haqqi-701.hear")
        book.writeText("book")
        audio.writeText("audio")
        val (_, profile) = openProfile()
        profile.binding.collapsing.performLongClick()
        click(profile.binding.innerPath)
        val dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById(R.id.inner))
        assertTrue(waitFor { CommonPrefModel.path == "in" && !dialog.isShowing })
        // After the switch the same getters resolve to the inner location. The files must be there
        // with their contents, and gone from the old place.
        assertEquals("book", File(MyApplication.context.getDownloadPath(), "hayot-yoli.db").readText())
        assertEquals("audio", File(MyApplication.context.getAudiosPath(), "ota-ona-haqqi-701.hear").readText())
        assertFalse(book.exists() || audio.exists())
    }

    @Test
    fun deleteAccountAsksForTheCodeAndRefusesAWrongOne() {
        server.addUser("+998901120081", "secret1")
        signIn("+998901120081", "secret1")
        val (main, profile) = openProfile()
        click(profile.binding.linearLayout)
        // For a signed-in user the header opens a dialog whose delete row, once confirmed, has the
        // backend send a code and pushes the confirmation screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_account))
        alertYes()
        var confirm: DeleteAccountConfirmFragment? = null
        assertTrue(waitFor {
            confirm = profile.childFragmentManager.fragments.lastOrNull() as? DeleteAccountConfirmFragment
            confirm?.view != null
        })
        // The code is read from the backend's record for this user, and it must have 5 characters.
        val code = server.lastCode("+998901120081")!!
        assertEquals(5, code.length)

        // Picks a wrong code that can never equal the real one: 11111 when the real code is 00000,
        // otherwise 00000.
        confirm!!.binding.confirmationText.setText(if (code == "00000") "11111" else "00000")
        click(confirm!!.binding.confirmationSubmit)
        assertTrue("toast: ${ShadowToast.getTextOfLatestToast()}", waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.wrong_confirmation_code) })
        // A wrong code shows the toast and leaves the account able to sign in.
        assertTrue(canSignIn("+998901120081", "secret1"))

        confirm!!.binding.confirmationText.setText(code)
        click(confirm!!.binding.confirmationSubmit)
        // The right code deletes the account and opens login. The stored token is cleared, the
        // credentials stop working, and the header returns to the prompt.
        nextIntent(main, LoginActivity::class.java)
        assertEquals("", CommonPrefModel.token)
        assertFalse(canSignIn("+998901120081", "secret1"))
        assertEquals(main.getString(R.string.login_or_register), profile.binding.accountName.text.toString())
    }
}
