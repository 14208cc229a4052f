/*
 * Screen where the user types a five-character confirmation code to finish changing their
 * username. A code can also arrive by SMS broadcast and be filled into the field. The submit
 * button is enabled only when the field holds exactly five characters. Pressing it attaches
 * observers to the view model's success and error LiveData, shows progress and calls confirm.
 * Success stores the new username and shows a dialog that restarts MainActivity in a fresh task.
 */
package uz.hilal.ebook.ui.changeUsername

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.R
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.databinding.ActivityChangeNmSmsBinding
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.utils.MySMSBroadcastReceiver
import uz.hilal.ebook.utils.isEmail

class ChangeNmSmsActivity : AppCompatActivity() {

    private val smsViewModel: ChangeSmsViewModel by viewModels()

    var smsBroadcastReceiver: MySMSBroadcastReceiver? = null

    lateinit var binding: ActivityChangeNmSmsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangeNmSmsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()

        // Starting the retriever lets Play services send an SMS_RETRIEVED broadcast; the success
        // and failure callbacks do nothing.
        val client = SmsRetriever.getClient(this@ChangeNmSmsActivity)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
            // API successfully started
        }
        task.addOnFailureListener {
            // Fail to start API
        }


        // The receiver is created here and registered in onStart, which runs after onCreate.
        // Writing the "CODE" extra into the field triggers the TextWatcher, so a five-character
        // code enables submit at once.
        smsBroadcastReceiver = object : MySMSBroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val CODE: String? = intent.getStringExtra("CODE")
                binding.confirmationText.setText(CODE)
            }
        }

    }

    fun init() {

        // If the new username looks like an email address, the prompt switches to the email
        // wording.
        if (intent.getStringExtra("new_username").orEmpty().isEmail()) {
            binding.text.setText(getString(R.string.enter_sms_code_email))
        }

        binding.confirmationText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The confirmation code has exactly 5 characters
                binding.confirmationSubmit.isEnabled =
                    binding.confirmationText.text?.length == 5
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        binding.tvBack.setOnClickListener {
            finish()
        }

        binding.confirmationSubmit.setOnClickListener {
            // The hasObservers checks stop repeated taps from adding duplicate observers, which
            // would run each handler once per copy on every emission.
            if (!smsViewModel.loginLiveData.hasObservers())
            smsViewModel.loginLiveData.observe(this) {
                binding.smsProgress.visibility = View.GONE

                // The "new_username" extra is stored only after the server confirms; the !! throws
                // if the extra is absent.
                CommonPrefModel.username = intent.getStringExtra("new_username")!!
                showDialog()
            }
            if (!smsViewModel.errorLiveData.hasObservers())
            smsViewModel.errorLiveData.observe(this) {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                binding.confirmationSubmit.isEnabled = true
                binding.smsProgress.visibility = View.GONE
            }
            // The button stays disabled until the error observer or the connectivity check in
            // login turns it back on.
            binding.confirmationSubmit.isEnabled = false
            binding.smsProgress.visibility = View.VISIBLE
            login()

        }

    }


    fun login() {
        // When offline, the UI is reset and no request is sent, with no message shown.
        if (!CloudCommons.isConnected(this)) {
            binding.confirmationSubmit.isEnabled = true
            binding.smsProgress.visibility = View.GONE
            return
        }
        // This sends the username stored before the change, together with the typed code.
        smsViewModel.confirm(
            CommonPrefModel.username,
            binding.confirmationText.text.toString()
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(smsBroadcastReceiver)
    }


    override fun onStart() {
        super.onStart()

        // Both the SMS Retriever action and an app-specific action reach the same receiver. It is
        // registered as not exported.
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        intentFilter.addAction("uz.hilal.ebook.utils.confirmation_code_sms_receiver")
        smsBroadcastReceiver?.let {
            ContextCompat.registerReceiver(
                this,
                it,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    internal fun showDialog() {
        with(AlertDialog.Builder(this)) {

            setMessage(getString(R.string.change_username_succes))

            setPositiveButton(android.R.string.yes) { _, _ ->
                val mStartActivity = Intent(this@ChangeNmSmsActivity, MainActivity::class.java)
                // These flags clear the existing task so MainActivity becomes its only activity.
                // finish then closes this screen.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                this@ChangeNmSmsActivity.startActivity(mStartActivity)
                finish()
            }
            setCancelable(false)
            show()
        }
    }

}
