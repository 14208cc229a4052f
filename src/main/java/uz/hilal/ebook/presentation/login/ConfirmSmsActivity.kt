/*
 * Screen where the user enters a five-digit confirmation code, either to finish a login or to
 * start a password reset. The username, password and mode come from the launching intent. A
 * broadcast receiver created in onCreate and registered in onStart copies a delivered "CODE" extra
 * into the input field. Submitting sends the code to SmsViewModel. On success, mode 1 opens
 * ResetPasswordActivity; any other mode logs in through LoginViewModel and then clears the task
 * into MainActivity, or into LoginActivity on a login error. An SmsViewModel error shows a toast
 * and re-enables submit.
 */
package uz.hilal.ebook.presentation.login

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.R
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.databinding.ActivityConfirmSmsBinding
import uz.hilal.ebook.utils.MySMSBroadcastReceiver
import uz.hilal.ebook.utils.isEmail

class ConfirmSmsActivity : AppCompatActivity() {
    lateinit var binding: ActivityConfirmSmsBinding
    private val smsViewModel: SmsViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()
    var username = ""
    var password = ""
    var email = false
    // 1 means the code confirms a password reset, anything else confirms a login
    var mode = 0
    var smsBroadcastReceiver: MySMSBroadcastReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConfirmSmsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra does not become empty here: toString on a null String? gives the text
        // "null".
        username = (intent.getStringExtra("username") as String?).toString()
        password = (intent.getStringExtra("password") as String?).toString()
        // A missing mode defaults to 0, which takes the login path.
        mode = intent.getIntExtra("mode", 0)
        if (username.isEmail()) {
            binding.text.text = getString(R.string.enter_sms_code_email)
        }
        init()
        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
        }
        task.addOnFailureListener {
        }
        // Assigned in onCreate because onStart, which always runs after it, registers this
        // receiver.
        smsBroadcastReceiver = object : MySMSBroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                val code = intent.getStringExtra("CODE")
                binding.confirmationText.setText(code)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the receiver registered in onStart.
        unregisterReceiver(smsBroadcastReceiver)
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        // The receiver handles both actions the same way, reading only the "CODE" extra.
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        intentFilter.addAction("uz.hilal.ebook.utils.confirmation_code_sms_receiver")
        ContextCompat.registerReceiver(this, smsBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun init() {
        binding.confirmationText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled only at exactly five characters: 4 or 6 characters leave it
                // disabled.
                binding.confirmationSubmit.isEnabled = binding.confirmationText.text?.length == 5
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        binding.tvBack.setOnClickListener {
            finish()
        }
        // Fires when SmsViewModel reports that the code was confirmed.
        smsViewModel.loginLiveData.observe(this) {
            if (mode == 1) {
                // In this branch the submit button stays disabled; only the progress indicator is
                // hidden.
                binding.smsProgress.visibility = View.GONE
                startActivity(Intent(this, ResetPasswordActivity::class.java).putExtra("username", username))
            } else {
                // The login observers are attached only after the code is confirmed, so login
                // results arrive only on this path.
                loginViewModel.loginLiveData.observe(this) {
                    if (it) {
                        startActivity(Intent(this, MainActivity::class.java).apply {
                            // Clearing the task keeps Back from returning to the login or
                            // confirmation screens.
                            flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                        finish()
                    }
                }
                loginViewModel.errorLiveData.observe(this) {
                    startActivity(Intent(this, LoginActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                    finish()
                }
                // Logs in with the password carried over from the previous screen.
                loginViewModel.login(username, password)
            }
        }
        smsViewModel.errorLiveData.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            // Restores the state set on submit so the user can retry.
            binding.confirmationSubmit.isEnabled = true
            binding.smsProgress.visibility = View.GONE
        }
        binding.confirmationSubmit.setOnClickListener {
            // When offline, the tap does nothing and the button stays enabled.
            if (!CloudCommons.isConnected(this)) {
                return@setOnClickListener
            }
            login()
            // Stays disabled until the error observer re-enables it.
            binding.confirmationSubmit.isEnabled = false
            binding.smsProgress.visibility = View.VISIBLE
        }
    }

    fun login() {
        // Repeats the connectivity check so login() also guards direct calls.
        if (!CloudCommons.isConnected(this)) {
            return
        }
        // Both calls send the typed code; mode only chooses the reset or the login endpoint.
        if (mode == 1) {
            smsViewModel.confirmForget(username, binding.confirmationText.text.toString())
        } else {
            smsViewModel.confirm(username, binding.confirmationText.text.toString())
        }
    }
}
