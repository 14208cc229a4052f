/*
 * Robolectric tests of the account flows: phone and e-mail sign-in, the device limit, registration
 * with a code, password reset, username change, log-out and the social buttons, all against
 * StubBackend's server. Before each test, backend() starts the stub and clears the stored token
 * and username, so no test inherits a session. Activities are launched through start(), which
 * idles the main looper after setup. Screen changes are followed with next or nextIntent, which
 * poll through waitFor until the expected activity's intent appears. Confirmation codes are read
 * back from the stub with server.lastCode, so the tests never hard-code a valid code.
 */
package uz.hilal.ebook

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.ConfirmSmsActivity
import uz.hilal.ebook.presentation.login.ForgotPasswordActivity
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.presentation.login.RegisterActivity
import uz.hilal.ebook.presentation.login.RegisterActivitySecond
import uz.hilal.ebook.presentation.login.ResetPasswordActivity
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.changeUsername.ChangeNmSmsActivity
import uz.hilal.ebook.ui.changeUsername.ChangeUsernameActivity
import uz.hilal.ebook.ui.profile.ProfileFragment
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.KeyPairGenerator
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    /**
     * A getter, so each use reads StubBackend.server at that moment rather than a value captured
     * when the test object was built.
     */
    private val server get() = StubBackend.server

    @Before
    fun backend() {
        StubBackend.start()
        // Clearing these keeps a session stored by an earlier test from changing which screen or
        // branch a test sees.
        CommonPrefModel.token = ""
        CommonPrefModel.username = ""
    }

    /**
     * setup() drives the activity through create, start and resume; idling the main looper then
     * runs work those steps posted before the test continues.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Waits until [from] starts an activity of class [cls], then starts that intent for real. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        var started: Intent? = null
        assertTrue("${cls.simpleName} not started", waitFor {
            // takeIf keeps an intent only if its class matches. Intents of other classes are
            // consumed and dropped, and the elvis keeps an earlier match when a later poll returns
            // nothing.
            started = shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == cls.name } ?: started
            started != null
        })
        // Launching with the caught intent passes its extras, such as the username, to the new
        // screen.
        return start(cls, started)
    }

    /**
     * Same wait as next, but the activity is not launched; used where the test only needs proof
     * that the screen moved on.
     */
    private fun nextIntent(from: Activity, cls: Class<*>): Intent {
        var started: Intent? = null
        assertTrue("${cls.simpleName} not started", waitFor {
            started = shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == cls.name } ?: started
            started != null
        })
        // waitFor returns true only after started was set, so when the assertion passes, started
        // holds an intent.
        return started!!
    }

    private fun typeLogin(login: LoginActivity, username: String, password: String) {
        login.binding.tfLogin.setText(username)
        login.binding.tfPassword.setText(password)
        // The click runs the screen's own input handling and request, just as a user tap would.
        login.binding.btnSignIn.performClick()
    }

    private fun signIn(username: String, password: String) {
        val login = start(LoginActivity::class.java)
        typeLogin(login, username, password)
        // Stops at the MainActivity intent, so the sign-in state is stored without starting the
        // main screen.
        nextIntent(login, MainActivity::class.java)
    }

    private fun confirmCode(screen: ConfirmSmsActivity, code: String) {
        screen.binding.confirmationText.setText(code)
        // Fails here if the screen left the submit button disabled for this code, rather than
        // letting the click do nothing silently.
        assertTrue(screen.binding.confirmationSubmit.isEnabled)
        screen.binding.confirmationSubmit.performClick()
    }

    private fun alertYes() {
        // Waits for the dialog before clicking its positive button; the idle afterwards runs
        // whatever that button posted.
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs in from another device (its own device key), as a second phone would. */
    private fun signInElsewhere(username: String, password: String) {
        // A new 1024-bit RSA key is made on every call, so repeated calls present different device
        // keys to the stub.
        val key = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public.encoded)
        // Values are URL-encoded, so the "+" of a phone number is sent as %2B and is not read back
        // as a space.
        val body = listOf("username" to username, "password" to password, "deviceKey" to key, "os" to "android|30")
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        val c = URL(server.baseUrl() + "/v2/auth").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(body.toByteArray()) }
        // Checking for 200 here makes a failed outside sign-in fail this helper, not a later
        // assertion.
        assertEquals(200, c.responseCode)
    }

    /**
     * The phone is typed without "+", yet the stored username is expected with it. Twelve media
     * must appear after the sync, and a wrong e-mail password must leave the button usable.
     */
    @Test
    fun logInWithPhoneOrEmail() {
        server.addUser("+998901110001", "secret1")
        server.addUser("acc1@mail.uz", "secret2")

        // A phone without "+" is sent normalised; the session and names are stored and main opens on a fresh sync.
        val login = start(LoginActivity::class.java)
        typeLogin(login, "998901110001", "secret1")
        val main = next(login, MainActivity::class.java)
        assertTrue(CommonPrefModel.token.isNotEmpty())
        assertEquals("+998901110001", CommonPrefModel.username)
        // The sync finishes after MainActivity opens, so the count is polled rather than read
        // once.
        assertTrue(waitFor { BookDatabase.getInstance().bookDao().getCountMedia() == 12 })
        // Finishing the main screen before the second login keeps its started intents apart from
        // the next screen's.
        main.finish()

        // E-mail with a wrong password: the mapped error, the screen stays.
        val again = start(LoginActivity::class.java)
        typeLogin(again, "acc1@mail.uz", "wrong-pass")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "incorrectPassword" })
        assertTrue(again.binding.btnSignIn.isEnabled)
        typeLogin(again, "acc1@mail.uz", "secret2")
        nextIntent(again, MainActivity::class.java)
        assertEquals("acc1@mail.uz", CommonPrefModel.username)
    }

    @Test
    fun deviceLimitShowsTheDeviceLimitText() {
        server.addUser("+998901110009", "secret9")
        // Three other devices sign in first, so this app's attempt is the one that must show the
        // limit text and store no token.
        repeat(3) { signInElsewhere("+998901110009", "secret9") }
        val login = start(LoginActivity::class.java)
        assertEquals(View.GONE, login.binding.deviceLimit.visibility)
        typeLogin(login, "+998901110009", "secret9")
        assertTrue(waitFor { login.binding.deviceLimit.visibility == View.VISIBLE })
        assertEquals("", CommonPrefModel.token)
    }

    @Test
    fun registerConfirmsTheCodeAndSignsIn() {
        val login = start(LoginActivity::class.java)
        login.binding.tvRegister.performClick()
        val form = next(login, RegisterActivity::class.java)
        form.binding.tfUsername.setText("998901110002")
        form.binding.tfPassword.setText("secret3")
        form.binding.tfPasswordConfirm.setText("secret3")
        form.binding.btnRegister.performClick()
        val second = next(form, RegisterActivitySecond::class.java)
        assertTrue(waitFor { second.binding.letsGo.visibility == View.VISIBLE })
        second.binding.letsGo.performClick()
        val code = next(second, ConfirmSmsActivity::class.java)

        // "00000" must be refused with the wrong-code toast; then the code the stub actually
        // issued for this phone goes through.
        confirmCode(code, "00000")
        val wrong = RuntimeEnvironment.getApplication().getString(R.string.wrong_confirmation_code)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == wrong })
        confirmCode(code, server.lastCode("+998901110002")!!)
        nextIntent(code, MainActivity::class.java)
        assertTrue(CommonPrefModel.token.isNotEmpty())
        assertEquals("+998901110002", CommonPrefModel.username)
    }

    @Test
    fun takenUsernameAndWrongPasswordAreRefusedWithTheMappedError() {
        server.addUser("+998901110008", "secret8")
        // Started directly with extras for a username that already exists, so the refusal comes
        // from the server; the screen shows user_exists and finishes.
        val second = start(RegisterActivitySecond::class.java, Intent(RuntimeEnvironment.getApplication(), RegisterActivitySecond::class.java)
            .putExtra("username", "+998901110008").putExtra("password", "other88"))
        val exists = second.getString(R.string.user_exists)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == exists })
        assertTrue(second.isFinishing)

        // Same user, now signed in: a change request with the wrong password must start no screen
        // and cause the stub to issue no code for the new e-mail.
        signIn("+998901110008", "secret8")
        val change = start(ChangeUsernameActivity::class.java)
        change.binding.tfNewLogin.setText("acc8@mail.uz")
        change.binding.tfPassword.setText("wrong88")
        change.binding.btnChange.performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "incorrectPassword" })
        assertNull(shadowOf(change).nextStartedActivity)
        assertNull(server.lastCode("acc8@mail.uz"))
    }

    @Test
    fun forgotPasswordSetsANewOneThatLogsIn() {
        server.addUser("acc3@mail.uz", "oldpass1")
        val login = start(LoginActivity::class.java)
        login.binding.resetPassword.performClick()
        val forgot = next(login, ForgotPasswordActivity::class.java)
        forgot.binding.tfLogin.setText("acc3@mail.uz")
        forgot.binding.btnSend.performClick()
        val code = next(forgot, ConfirmSmsActivity::class.java)
        // Back on the form, a login the server does not know is refused and the code screen does not open again.
        forgot.binding.tfLogin.setText("nobody3@mail.uz")
        forgot.binding.btnSend.performClick()
        val wrongUser = forgot.getString(R.string.wrong_user)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == wrongUser })
        // The refused second request must not open another code screen, while the first one, still
        // open, can take the real code.
        assertNull(shadowOf(forgot).nextStartedActivity)
        confirmCode(code, server.lastCode("acc3@mail.uz")!!)
        val reset = next(code, ResetPasswordActivity::class.java)
        // The reset screen receives the username from the code screen, so the user need not type
        // it again.
        assertEquals("acc3@mail.uz", reset.binding.tfUsername.text.toString())
        reset.binding.tfPassword.setText("newpass1")
        reset.binding.tfPasswordAgain.setText("newpass1")
        reset.binding.btnSend.performClick()
        // The confirmation dialog must be accepted before the screen returns to login, where the
        // new password has to work.
        alertYes()
        val back = next(reset, LoginActivity::class.java)
        typeLogin(back, "acc3@mail.uz", "newpass1")
        nextIntent(back, MainActivity::class.java)
        assertEquals("acc3@mail.uz", CommonPrefModel.username)
    }

    private fun openProfile(): Pair<MainActivity, ProfileFragment> {
        val main = start(MainActivity::class.java)
        // Selecting the profile tab goes through the navigation component; the idle lets that
        // change finish before the NavHost's primary fragment is read and cast.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        shadowOf(Looper.getMainLooper()).idle()
        val profile = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ProfileFragment
        return main to profile
    }

    /** The account sheet, opened from the Profile header; returns the view named [id] in it. */
    private fun accountSheet(profile: ProfileFragment, id: Int): View {
        // Tapping the Profile header opens the account sheet as a dialog, and the wanted view is
        // looked up in the latest dialog.
        profile.binding.linearLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    @Test
    fun changePasswordFromProfilePrefillsTheUsername() {
        server.addUser("+998901110004", "secret4")
        signIn("+998901110004", "secret4")
        val (main, profile) = openProfile()
        accountSheet(profile, R.id.change_password).performClick()
        val forgot = next(main, ForgotPasswordActivity::class.java)
        assertEquals("+998901110004", forgot.binding.tfLogin.text.toString())
        // Opened from the profile, the reset form must show the change_password title and already
        // contain the signed-in username.
        assertEquals(forgot.getString(R.string.change_password), forgot.findViewById<TextView>(R.id.textView2).text.toString())
    }

    @Test
    fun smsCodeIsRelayedIntoTheOpenCodeScreen() {
        val app = RuntimeEnvironment.getApplication()
        val code = start(ConfirmSmsActivity::class.java,
            Intent(app, ConfirmSmsActivity::class.java).putExtra("username", "+998901110006").putExtra("mode", 1))
        // A retriever broadcast with a success status and message text; the code screen must take
        // the five-digit code "48213" from it and enable submit.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code: 48213\nabcdefghijk"))
        assertTrue(waitFor { code.binding.confirmationText.text.toString() == "48213" })
        assertTrue(code.binding.confirmationSubmit.isEnabled)
    }

    @Test
    fun changeLoginStoresTheNewUsername() {
        server.addUser("+998901110005", "secret5")
        signIn("+998901110005", "secret5")
        val (main, profile) = openProfile()
        accountSheet(profile, R.id.change_login).performClick()
        val change = next(main, ChangeUsernameActivity::class.java)
        assertEquals("+998901110005", change.binding.tfUsername.text.toString())
        change.binding.tfNewLogin.setText("acc5@mail.uz")
        change.binding.tfPassword.setText("secret5")
        change.binding.btnChange.performClick()
        val sms = next(change, ChangeNmSmsActivity::class.java)
        // The stub issues the code to the new e-mail, and the stored username must change only
        // after the dialog is accepted.
        sms.binding.confirmationText.setText(server.lastCode("acc5@mail.uz"))
        sms.binding.confirmationSubmit.performClick()
        alertYes()
        assertEquals("acc5@mail.uz", CommonPrefModel.username)
        nextIntent(sms, MainActivity::class.java)
    }

    @Test
    fun logOutClearsTheSessionAndLocalLists() {
        server.addUser("+998901110007", "secret7")
        signIn("+998901110007", "secret7")
        val (main, profile) = openProfile()
        val dao = BookDatabase.getInstance().bookDao()
        // Waiting for the twelve synced rows proves log-out really empties a non-empty table.
        assertTrue(waitFor { dao.getCountContent() == 12 })
        accountSheet(profile, R.id.log_out).performClick()
        alertYes()
        nextIntent(main, LoginActivity::class.java)
        assertEquals("", CommonPrefModel.token)
        assertEquals("", CommonPrefModel.username)
        assertEquals("", CommonPrefModel.first_name)
        assertEquals(0, dao.getCountContent())
        // The same ProfileFragment instance must fall back to the signed-out label once the
        // session is gone.
        assertEquals(profile.getString(R.string.login_or_register), profile.binding.accountName.text.toString())

        // Signed in again on the same screen, a new log-out dialog answered No keeps the session.
        signIn("+998901110007", "secret7")
        accountSheet(profile, R.id.log_out).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CommonPrefModel.token.isNotEmpty())
    }

    @Test
    fun socialButtonsAnswerNotSignedInAndTheScreenStaysUsable() {
        val login = start(LoginActivity::class.java)
        // Facebook is tapped, while Google and Yandex get cancelled results. None of these may
        // show a toast, store a token, finish the screen or leave the progress bar visible.
        login.binding.facebookLoginButton.performClick()
        login.binding.googleSignInButton.performClick()
        val google = shadowOf(login).nextStartedActivityForResult
        assertNotNull(google)
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, null)
        login.binding.yandexLogin.performClick()
        val yandex = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(yandex.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(login.isFinishing)
        assertEquals("", CommonPrefModel.token)
        assertNull(ShadowToast.getLatestToast())
        assertTrue(login.binding.btnSignIn.isEnabled)
        assertTrue(login.binding.loginProgress.visibility != View.VISIBLE)
    }
}
