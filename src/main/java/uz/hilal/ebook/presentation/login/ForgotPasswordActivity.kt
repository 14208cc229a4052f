/*
 * Lets a user ask for a password reset or change: the entered login is checked, RegisterViewModel
 * sends the request, and a reply opens ConfirmSmsActivity in mode 1 with that login. The send
 * button shows the progress bar before next() runs, and next() hides it on a validation failure, a
 * reply or an error. Replies come through forgetLiveData and failures through errorLiveData, both
 * observed with this activity as lifecycle owner.
 */
package uz.hilal.ebook.presentation.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import uz.hilal.ebook.R
import uz.hilal.ebook.databinding.ActivityForgotPasswordBinding
import uz.hilal.ebook.utils.isLoginValid

class ForgotPasswordActivity : AppCompatActivity() {
    lateinit var binding: ActivityForgotPasswordBinding
    private val forgetViewModel by viewModels<RegisterViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val textToolBar = findViewById<TextView>(R.id.textView2)
        val userName = intent.getStringExtra("username")
        // mode falls back to 0 when the extra is absent, leaving the login field empty and the
        // toolbar title unchanged.
        val mode = intent.getIntExtra("mode", 0)
        // mode 1: opened to change the password of a known user
        if(mode == 1){
            binding.tfLogin.setText(userName)
            textToolBar.text = getString(R.string.change_password)
        }
        binding.btnSend.setOnClickListener{
            binding.forgetProgress.visibility = View.VISIBLE
            next()
        }
    }

    /**
     * An empty login is reported before the format check, and either failure hides the progress
     * bar and moves focus to the field.
     */
    fun next(){
        binding.tfLogin.error = null
        var cancel = false
        var focusView: View? = null
        val login = binding.tfLogin.text.toString()
        if (TextUtils.isEmpty(login)) {
            binding.tfLogin.error = getString(R.string.error_field_required)
            focusView = binding.tfLogin
            cancel = true
        } else if (!login.isLoginValid()) {
            binding.tfLogin.error = getString(R.string.invalid_entry)
            focusView = binding.tfLogin
            cancel = true
        }
        if (cancel){
            binding.forgetProgress.visibility = View.GONE
            focusView?.requestFocus()
        }else{
            // LiveData hands its latest value to each new observer, so a value left over from an
            // earlier request would open the next screen at once; this flag lets the observer drop
            // that first stale delivery.
            var skipForget = forgetViewModel.forgetLiveData.value != null
            forgetViewModel.sentForgotApi(login)
            // Clearing earlier observers keeps repeated taps from leaving several observers that
            // would each start ConfirmSmsActivity.
            forgetViewModel.forgetLiveData.removeObservers(this)
            forgetViewModel.forgetLiveData.observe(this){
                if (skipForget) {
                    skipForget = false
                    return@observe
                }
                binding.forgetProgress.visibility = View.GONE
                val intent = Intent(this, ConfirmSmsActivity::class.java)
                    .putExtra("mode", 1)
                    .putExtra("username", login)
                startActivity(intent)
                binding.forgetProgress.visibility = View.GONE
                // Removing the observer after navigating stops later values from opening the
                // confirm screen again.
                forgetViewModel.forgetLiveData.removeObservers(this)
            }
            forgetViewModel.errorLiveData.observe(this){
                binding.forgetProgress.visibility = View.GONE
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
