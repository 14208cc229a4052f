/*
 * Runs the login screen, signing a user in either with a typed login and password through
 * LoginViewModel or with a token from the Facebook, Google or Yandex SDKs. Each SDK flow is
 * started from an image or button in onCreate. Its result comes back through a callback or
 * onActivityResult, and then reaches socialLogin as a token plus a service code: "1" is Facebook,
 * "2" is Google and "3" is Yandex. A successful login of either kind writes session values to
 * CommonPrefModel, clears data through HomeViewModel.deleteFull and replaces the task with
 * MainActivity.
 */
package uz.hilal.ebook.presentation.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.LoginStatusCallback
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk
import com.yandex.authsdk.YandexAuthToken
import org.jetbrains.anko.sdk27.coroutines.onClick
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.activity.LocaleActivity
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.LoaderListener
import uz.hilal.ebook.api.SocialBackend
import uz.hilal.ebook.api.SocialLoginResponse
import uz.hilal.ebook.databinding.LoginActivityBinding
import uz.hilal.ebook.extensions.gone
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.isLoginValid

class LoginActivity : LocaleActivity() {

    lateinit var binding: LoginActivityBinding
    lateinit var progressBar: ProgressBar
    /**
     * Collects Facebook login results; onActivityResult forwards every result to it before
     * checking request codes.
     */
    private var callbackManager: CallbackManager? = null
    private var sdk: YandexAuthSdk? = null
    private var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Both view models are scoped to this activity; loginViewModel carries the password login and
     * homeViewModel is only used to clear data after a successful login.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * Request code for the Yandex login intent; onActivityResult uses it to route the result to
     * sdk.extractToken.
     */
    private val REQUEST_LOGIN_SDK = 10111
    /**
     * Request code for the Google sign-in intent, shared by both Google buttons.
     */
    private val RC_SIGN_IN = 321

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The client is only assigned further down in onCreate, but no click can arrive before
        // onCreate returns, so the forced unwrap sees it set.
        findViewById<SignInButton>(R.id.sign_in_button).setOnClickListener {
            val signInIntent: Intent = mGoogleSignInClient!!.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        binding.toolbar.setNavigationOnClickListener { finish() }
        // The device-limit text is HTML whose links become tappable through LinkMovementMethod; it
        // stays hidden until login reports a "deviceLimit" error.
        binding.deviceLimit.setClickable(true)
        binding.deviceLimit.setMovementMethod(LinkMovementMethod.getInstance())
        val text = resources.getString(R.string.limit_exceeded)
        binding.deviceLimit.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))

        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        findViewById<ImageView>(R.id.google_sign_in_button).setOnClickListener {
            val signInIntent: Intent = mGoogleSignInClient!!.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        callbackManager = CallbackManager.Factory.create()
        // This LoginButton is never added to the layout; it serves only as the click target that
        // the custom Facebook image triggers, carrying the email permission and web-only login
        // behaviour.
        val loginButton = LoginButton(this)
        loginButton.setPermissions("email");

        val face: ImageView = findViewById(R.id.facebook_login_button)
        loginButton.setLoginBehavior(LoginBehavior.WEB_ONLY);
        face.setOnClickListener { loginButton.callOnClick() }

        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Prefers the SDK's current token while it is unexpired, falling back to the token
                // in the result, which is skipped if null or empty.
                val currentAccessToken = AccessToken.getCurrentAccessToken()
                if (currentAccessToken != null && !currentAccessToken.isExpired) {
                    socialLogin(currentAccessToken.token, "1")
                } else {
                    val token = loginResult.accessToken.token
                    if ((token != null) && (token != ""))
                        socialLogin(token, "1")
                }
            }

            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
                Toast.makeText(this@LoginActivity, exception.toString(), Toast.LENGTH_SHORT).show()
            }
        })

        // If the Facebook SDK can restore a login status for this user at startup, that token is
        // sent to socialLogin straight away, without any tap.
        LoginManager.getInstance().retrieveLoginStatus(this, object : LoginStatusCallback {
            override fun onCompleted(accessToken: AccessToken) {
                socialLogin(accessToken.token, "1")
            }

            override fun onFailure() {
                // No access token could be retrieved for the user
            }

            override fun onError(exception: Exception) {
                // An error occurred
            }
        })

        val yandex: ImageView = findViewById(R.id.yandex_login)
        yandex.setOnClickListener {
            val intent = sdk!!.createLoginIntent(this, null);
            startActivityForResult(intent, REQUEST_LOGIN_SDK);
        }
        // The Yandex SDK is created after its click listener is set, which is fine because sdk is
        // only read when the click happens.
        val options: YandexAuthOptions = YandexAuthOptions.Builder(this)
                .enableLogging()
                .build()
        sdk = YandexAuthSdk(this, options)
        // init must run inside onCreate because it assigns progressBar, which both login paths
        // read.
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook uses its own request code, so its results are handled here regardless of the
        // Google and Yandex branches below.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)

        } else if (requestCode == REQUEST_LOGIN_SDK) {
            try {
                // A null token means no token came back, so nothing happens; a YandexAuthException
                // is only logged and the screen stays as it is.
                val token: YandexAuthToken? = sdk!!.extractToken(resultCode, data)
                if (token != null) {
                    socialLogin(token.value, "3")
                }
            } catch (error: YandexAuthException) {
                Timber.e(error)
            }
        }
    }

    /**
     * Guards the network call: null or empty tokens are ignored. Otherwise the progress bar is
     * shown and the sign-in button is disabled until the response or failure callback restores
     * them.
     */
    private fun socialLogin(token: String?, serviceType: String) {

        if ((token != null) && (token != "")) {

            progressBar.setVisibility(View.VISIBLE)
            binding.btnSignIn.setEnabled(false)
            // Resolves to the three-argument overload, which sends the request; Retrofit on
            // Android delivers these callbacks on the main thread, so they can touch views
            // directly.
            socialLogin(token, serviceType, object : Callback<SocialLoginResponse> {
                override fun onResponse(call: Call<SocialLoginResponse>, response: Response<SocialLoginResponse>) {

                    val b = response.body()
                    if (b != null) {
                        if (b.isStatus) {
                            val tok: String = b.data.session_id
                            val login: String = b.data.username

                            // The server's session id and username become the app's stored
                            // credentials for later requests.
                            CommonPrefModel.token = tok
                            CommonPrefModel.username = login

                            // The Facebook and Google SDK sessions are closed once the server
                            // session exists; errors from either are swallowed so they cannot stop
                            // the login from completing.
                            try {
                                LoginManager.getInstance().logOut()
                            } catch (e: Exception) {

                            }

                            try {
                                mGoogleSignInClient!!.signOut()
                            } catch (e: Exception) {

                            }

                            CommonPrefModel.isSocial = true

                            // Only "1", "2" and "3" are passed in from this activity, so one of
                            // these branches always applies and first_name records the provider.
                            when (serviceType.toInt()) {
                                1 -> CommonPrefModel.first_name = "(Facebook)"
                                2 -> CommonPrefModel.first_name = "(Google)"
                                3 -> CommonPrefModel.first_name = "(Yandex)"
                            }

                            homeViewModel.deleteFull()
                            binding.btnSignIn.setEnabled(true)
                            binding.loginProgress.setVisibility(View.GONE)

                            CommonPrefModel.bookPage = true
                            CommonPrefModel.audioPage = true

                            // NEW_TASK with CLEAR_TASK makes MainActivity the only activity in the
                            // task, so Back cannot return to this login screen.
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            })
                            finish()
                            return
                        }
                    }

                    // Reached when the body is null or its status is false; the UI is restored so
                    // the user can try again.
                    binding.loginProgress.gone()

                    binding.btnSignIn.setEnabled(true)

                    if (response.body()?.error == "email not specified") {
                        Toast.makeText(MyApplication.context, R.string.facebook_not_found_email, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<SocialLoginResponse>, t: Throwable) {
                    binding.loginProgress.gone()
                    binding.btnSignIn.setEnabled(true)
                    Toast.makeText(MyApplication.context, resources.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled; that is ignored,
            // which leaves the progress bar untouched because socialLogin was never reached. A
            // null idToken is likewise dropped by socialLogin.
            val account: GoogleSignInAccount = completedTask.getResult(ApiException::class.java)
            socialLogin(account.idToken, "2")
        } catch (e: ApiException) {
        }
    }

    private fun init() {

        // login_progress is the same view that binding.loginProgress refers to, so either handle
        // shows or hides it.
        progressBar = findViewById(R.id.login_progress)

        binding.tfLogin.setOnFocusChangeListener(View.OnFocusChangeListener { _, focused ->
            if (!focused) {


                if (binding.tfLogin.text != null && binding.tfLogin.text!!.isNotEmpty()) {
                    val cellPhone = !android.util.Patterns.EMAIL_ADDRESS.matcher(binding.tfLogin.text.toString()).matches()
                    val Wmail = !android.util.Patterns.PHONE.matcher(binding.tfLogin.text.toString()).matches()

                    if (Wmail && cellPhone) {
                        binding.tfLogin.setError(getString(R.string.wrong_input))
                    }
                }
            }
        })
        // Strips spaces from the login field as the user types
        binding.tfLogin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val email = (s.toString()).replace(" ", "")
                if(s.toString() != email) {
                    // setText fires afterTextChanged again, but the second pass finds no spaces
                    // and stops. For example, "ab c" becomes "abc" with the cursor at its end.
                    binding.tfLogin.setText(email)
                    binding.tfLogin.setSelection(email.length)
                }
            }
        })

        binding.tfPassword.setOnEditorActionListener(TextView.OnEditorActionListener { _, id, _ ->
            if (id == R.id.btn_sign_in || id == EditorInfo.IME_NULL) {
                login()
                return@OnEditorActionListener true
            }
            false
        })



        binding.btnSignIn.setOnClickListener {
            // The button is disabled before login() runs; login re-enables it if validation fails,
            // and the observers re-enable it after the view model answers.
            progressBar.setVisibility(View.VISIBLE)
            binding.btnSignIn.setEnabled(false)
            login()
        }

        binding.resetPassword.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
        binding.tvRegister.onClick {
            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
        }
    }

    fun login() {

        CloudCommons.isConnec(this, object : LoaderListener {
            override fun onComplete(b: Boolean) {}
        })


        binding.tfLogin.setError(null)
        binding.tfPassword.setError(null)


        var email = binding.tfLogin.text.toString()
        val password = binding.tfPassword.text.toString()

        var cancel = false
        var focusView: View? = null

        // Only the first failing check on the login field sets focusView. The password check can
        // cancel the login too, but it never moves focus.
        if (TextUtils.isEmpty(email)) {
            binding.tfLogin.setError(getString(R.string.error_field_required))
            binding.loginProgress.setVisibility(View.GONE)
            focusView = binding.tfLogin
            cancel = true
        } else if (!email.isLoginValid()) {
            binding.loginProgress.setVisibility(View.GONE)
            binding.tfLogin.setError(getString(R.string.invalid_entry))
            focusView = binding.tfLogin
            cancel = true
        }
        if (!isPasswordValid(password)) {
            binding.tfPassword.setError(getString(R.string.error_invalid_password))
            cancel = true
        }

        // Numbers matching the phone pattern get a leading "+". For example, "998901234567" is
        // sent as "+998901234567", while "+99890..." is left unchanged.
        if (validCellPhone(email)) {
            if (!email.substring(0).contains("+")) {
                email = "+$email"
            }
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus()
            }
            binding.btnSignIn.setEnabled(true)
            progressBar.setVisibility(View.INVISIBLE)
        } else {

            // An error message containing "deviceLimit" reveals the device-limit text instead of
            // showing a toast; in both cases the button and the progress bar are restored.
            loginViewModel.errorLiveData.observe(this, Observer<String> {
                if (it.contains("deviceLimit")) {
                    binding.deviceLimit.visibility = View.VISIBLE
                    binding.btnSignIn.setEnabled(true)
                    binding.loginProgress.setVisibility(View.GONE)
                } else {
                    toast(it)
                    binding.btnSignIn.setEnabled(true)
                    binding.loginProgress.setVisibility(View.GONE)
                }
            })

            // On a login result the activity resets the stored page and mode flags, clears data
            // through deleteFull and replaces the task with MainActivity.
            loginViewModel.loginLiveData.observe(this, Observer<Boolean> {
                binding.btnSignIn.setEnabled(true)
                binding.loginProgress.setVisibility(View.GONE)
                homeViewModel.deleteFull()

                CommonPrefModel.bookPage = true
                CommonPrefModel.audioPage = true
                CommonPrefModel.servermodeShop = true
                CommonPrefModel.onlyDownloadedMode = false
                CommonPrefModel.onlyDownloadedModeAudio = false
                val openMain = Intent(this@LoginActivity, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                startActivity(openMain)
                finish()

            })

            loginViewModel.login(email, password)
        }
    }

    /**
     * Builds the form sent to SocialBackend. The service code, token, device public key, OS and
     * version tags, and app type are each stored under fixed keys. For example, an SDK level of 30
     * gives os = "android|30". enqueue returns at once and the result arrives through callback.
     */
    private fun socialLogin(token: String, serviceType: String, callback: Callback<SocialLoginResponse>) {
        val req = HashMap<String?, String?>()
        req["service"] = serviceType
        req["token"] = token
        // Both unwraps throw if HilolManager has no instance or no public key, so social login
        // depends on it being initialised first.
        req["deviceKey"] = HilolManager.instance!!.publicKey!!
        req["os"] = "android|"+Build.VERSION.SDK_INT
        req["ver"] = "1.0.0"
        req["type"] = "hilolebook"

        val call = SocialBackend.instance().socialLogin(req)
        call.enqueue(callback)
    }


    /**
     * Passwords need at least six characters: "12345" fails and "123456" passes.
     */
    private fun isPasswordValid(password: String): Boolean {
        return password.length > 5
    }

    /**
     * Matches the whole string against Android's loose PHONE pattern, which also accepts spaces
     * and dashes within digits.
     */
    private fun validCellPhone(number: String): Boolean {
        return android.util.Patterns.PHONE.matcher(number).matches()
    }
}
