/*
 * Lets the user replace their login (an email or phone) by giving the current username, a new
 * login and a password. Focus-loss listeners give early hints on each field, and the button
 * handler reruns the checks, adds a leading plus to phone numbers, and only then calls
 * ChangeViewModel.change. Results come back through the view model's LiveData: errors become
 * toasts, and a true login result opens ChangeNmSmsActivity with the new login as the new_username
 * extra.
 */
package uz.hilal.ebook.ui.changeUsername

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import android.content.Intent
import uz.hilal.ebook.R
import uz.hilal.ebook.databinding.ActivityChangeUsernameBinding
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.utils.isLoginValid
import uz.hilal.ebook.utils.validCellPhone

class ChangeUsernameActivity : AppCompatActivity() {

    lateinit var binding: ActivityChangeUsernameBinding
    /**
     * Scoped to this activity, so the view model and its LiveData outlive configuration changes.
     */
    private val changeViewModel: ChangeViewModel by viewModels();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangeUsernameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        // Prefilled with the stored username; whatever this field holds when the button is pressed
        // is sent to change as the current username.
        binding.tfUsername.setText(CommonPrefModel.username)
        binding.tfUsername.isEnabled

        binding.tfUsername.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Blank text is skipped, so leaving an empty field shows no error; the error
                // appears only when the text matches neither the email pattern nor the phone
                // pattern.
                if (!(binding.tfUsername.text == null || binding.tfUsername.text!!.isEmpty())) {
                    val invalidEmail: Boolean =
                        !Patterns.EMAIL_ADDRESS.matcher(binding.tfUsername.text.toString())
                            .matches()
                    val invalidPhone =
                        !Patterns.PHONE.matcher(binding.tfUsername.text.toString()).matches()
                    if (invalidEmail && invalidPhone) {
                        binding.tfUsername.error = resources.getString(R.string.invalid_entry)
                    }
                }
            }
        }

        binding.tfNewLogin.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (!(binding.tfNewLogin.text == null || binding.tfNewLogin.text!!.isEmpty())) {
                    val invalidEmail: Boolean =
                        !Patterns.EMAIL_ADDRESS.matcher(binding.tfNewLogin.text.toString())
                            .matches()
                    val invalidPhone =
                        !Patterns.PHONE.matcher(binding.tfNewLogin.text.toString()).matches()
                    if (invalidEmail && invalidPhone) {
                        binding.tfNewLogin.error = resources.getString(R.string.invalid_entry)
                    }
                }
            }
        }

        binding.tfPassword.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {

                // Unlike the other two listeners this one has no emptiness check, so a blank field
                // is flagged too; it relies on the text being non-null.
                if (binding.tfPassword.text!!.length < 6) {
                    binding.tfPassword.error =
                        resources.getString(R.string.password_not_less_than)
                }
            }

        }

        binding.btnChange.setOnClickListener {
            var login = binding.tfNewLogin.text.toString()
            val password = binding.tfPassword.text.toString()
            val username = binding.tfUsername.text.toString()

            // cancel records any failed check; each failure overwrites focusView, so when both
            // checks fail the password field gets focus.
            var cancel = false
            var focusView: View? = null

            // Phone numbers are sent with a leading plus sign
            if (login.validCellPhone()) {
                // If validCellPhone accepts the login and it has no plus, for example
                // 998901234567, it is sent as +998901234567.
                val s: String = login.substring(0)
                if (!s.contains("+")) {
                    login = "+$login"
                }
            }


            // The username field is not checked here; only the new login and the password can
            // block submission.
            if (!login.isLoginValid()) {
                binding.tfNewLogin.error = getString(R.string.error_field_required)
                focusView = binding.tfNewLogin
                cancel = true
            }
            if (password.length < 6) {
                binding.tfPassword.error = getString(R.string.password_not_less_than)
                focusView = binding.tfPassword
                cancel = true
            }


            if (!cancel) {
                // Clearing earlier observers keeps repeated button presses from stacking listeners
                // that would show each error toast more than once.
                changeViewModel.errorLiveData.removeObservers(this)
                changeViewModel.errorLiveData.observe(this,
                    Observer { s -> Toast.makeText(this, s, Toast.LENGTH_SHORT).show() })
                // LiveData hands an already-set value to a new observer at once; while ready is
                // still false that stale result from an earlier attempt is ignored, so only values
                // after change is called are acted on.
                var ready = false
                changeViewModel.loginLiveData.observe(this,  Observer{ next->
                    if (!ready) return@Observer
                    if (next) {
                        startActivity(
                            Intent(this, ChangeNmSmsActivity::class.java).putExtra(
                                "new_username",
                                login
                            )
                        )
                    }
                    // The observer removes itself after the first real result, so a later emission
                    // does not reopen the SMS screen.
                    changeViewModel.loginLiveData.removeObservers(this)
                })
                ready = true
                changeViewModel.change(username, login, password)
            } else focusView?.requestFocus()
        }
    }

}
