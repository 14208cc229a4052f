/*
 * Collects a username, meant to be a phone number or an email, plus a password entered twice,
 * checks them, and passes username and password to RegisterActivitySecond as intent extras.
 * Focus-loss listeners flag a field as soon as the user leaves it, while the register button
 * reruns every check and moves on only when none fail. Phone numbers go through validCellPhone
 * before the checks, so the next screen receives the prefixed form. onResume hides the progress
 * bar and re-enables the register button whenever this screen returns to the front.
 */
package uz.hilal.ebook.presentation.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import uz.hilal.ebook.R
import uz.hilal.ebook.databinding.ActivityRegisterBinding
import uz.hilal.ebook.utils.isLoginValid

class RegisterActivity : AppCompatActivity() {
    lateinit var binding: ActivityRegisterBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegisterBinding.inflate(layoutInflater)

        setContentView(binding.root)
        init()
    }

    private fun init() {

        binding.btnBack.setOnClickListener {
            this.finish()
        }

        binding.tfUsername.setOnFocusChangeListener { _, hasFocus ->
            val text = binding.tfUsername.text
            if (!hasFocus && text != null) {
                if (text.isNotEmpty()) {
                    val isValidateEmail =
                        !Patterns.EMAIL_ADDRESS.matcher(binding.tfUsername.text.toString())
                            .matches()
                    val isValidatePhone =
                        Patterns.PHONE.matcher(binding.tfUsername.text.toString()).matches()
                    if (!(isValidatePhone) && isValidateEmail) {
                        binding.tfUsername.error = resources.getString(R.string.invalid_entry)
                    }
                }
            }
        }
        binding.tfPassword.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // This six-character minimum is the same one the register click handler enforces.
                if (binding.tfPassword.text!!.length < 6) {
                    binding.tfPassword.error =
                        resources.getString(R.string.password_not_less_than)
                }
            }
        }

        binding.tfPasswordConfirm.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.tfPassword.text.toString() != binding.tfPasswordConfirm.text.toString()) {
                    binding.tfPasswordConfirm.error =
                        resources.getString(R.string.password_mismatch)
                }
            }
        }

        binding.btnRegister.setOnClickListener {
            validCellPhone(binding.tfUsername.text.toString())

            // The username is normalized first, so the checks below and the extra sent onward both
            // use the prefixed phone form.
            val username = validCellPhone(binding.tfUsername.text.toString())
            val password = binding.tfPassword.text.toString()
            val passwordConfirm = binding.tfPasswordConfirm.text.toString()

            // Each failing check overwrites focusView, so when several fail, focus lands on the
            // last of username, password and confirmation, while every failed field keeps its
            // error.
            var cancel = false
            var focusView: View? = null

            if (TextUtils.isEmpty(username)) {
                binding.tfUsername.error = getString(R.string.error_field_required)
                focusView = binding.tfUsername
                cancel = true
            } else if (!username.isLoginValid()) {
                binding.registerProgress.itemProgressbar.visibility = View.GONE
                binding.tfUsername.error = getString(R.string.invalid_entry)
                focusView = binding.tfUsername
                cancel = true
            }

            if (password.length < 6) {
                binding.tfPassword.error = getString(R.string.password_not_less_than)
                focusView = binding.tfPassword
                cancel = true
            }

            if (password.length != passwordConfirm.length || password != passwordConfirm) {
                binding.tfPasswordConfirm.error = getString(R.string.password_mismatch)
                focusView = binding.tfPasswordConfirm
                cancel = true
            }

            if (cancel) {
                focusView?.requestFocus()
            } else {
                val intent = Intent(this, RegisterActivitySecond::class.java)
                    .putExtra("username", username)
                    .putExtra("password",password)
                startActivity(intent)
            }

        }

    }

    /**
     * Adds a "+" to text that matches the phone pattern and contains none, so "998901234567"
     * becomes "+998901234567"; text that already contains a "+" anywhere, or that is not a phone
     * number, such as an email, comes back unchanged.
     */
    fun validCellPhone(number: String) :String{
        return if (Patterns.PHONE.matcher(number).matches()){
            if (!number.substring(0).contains("+")) "+$number" else number
        }else{
            number
        }
    }

    override fun onResume() {
        binding.registerProgress.itemProgressbar.visibility = View.GONE
        binding.btnRegister.isEnabled = true
        super.onResume()
    }




}
