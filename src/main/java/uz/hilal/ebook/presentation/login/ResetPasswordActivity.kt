/*
 * Shows a password screen for a username taken from the launching intent, acting in one of two
 * modes chosen by the "mode" extra. In mode 0 the button requires a password of at least six
 * characters that matches the second field, then calls resetPassword. In any other mode it
 * requires both fields to have at least six characters, then calls resetPasswordWithToken with
 * both values. A value on forgetLiveData opens a dialog that cannot be cancelled, while errors
 * hide the progress bar and show a toast. Confirming the dialog either returns to login or logs in
 * with the new password, clearing the task each time.
 */
package uz.hilal.ebook.presentation.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.R
import uz.hilal.ebook.databinding.ActivityResetPasswordBinding

class ResetPasswordActivity : AppCompatActivity() {
    private val loginViewModel: LoginViewModel by viewModels()
    private val forgetViewModel: RegisterViewModel by viewModels()
    lateinit var binding: ActivityResetPasswordBinding
    var username: String? = null
    /**
     * Zero selects the plain reset; any other value selects the token flow, which also relabels
     * both field hints.
     */
    var mode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        username = intent.getStringExtra("username")
        binding.tfUsername.setText(username)
        // The field is disabled, so the name shown is always the one sent to the view model.
        binding.tfUsername.isEnabled = false
        mode = intent.getIntExtra("mode", 0)
        if (mode == 0) {
            binding.btnSend.setOnClickListener {
                // The progress bar appears before validation runs; a failed check hides it again
                // in the else branch.
                binding.resetProgress.visibility = View.VISIBLE
                sendPassword()
            }
        } else {
            binding.tfPasswordLayout.hint = getString(R.string.password)
            binding.tfPasswordAgainLayout.hint = getString(R.string.new_password)
            binding.tfPassword.requestFocus()
            binding.btnSend.setOnClickListener {
                binding.resetProgress.visibility = View.VISIBLE
                changePassword()
            }
        }
    }

    private fun changePassword() {
        val password = binding.tfPassword.text.toString()
        val passwordAgain = binding.tfPasswordAgain.text.toString()
        var viewToFocus: View? = null
        var returnFlag = false
        if (passwordAgain.length < 6) {
            binding.tfPassword.error = getString(R.string.password_not_less_than)
            viewToFocus = binding.tfPassword
            returnFlag = true
        }
        if (password.length < 6) {
            binding.tfPassword.error = getString(R.string.password_not_less_than)
            viewToFocus = binding.tfPassword
            returnFlag = true
        }
        if (!returnFlag) {
            // Observers are attached only on the first valid submit, so repeated taps don't add
            // duplicates that would each open a dialog.
            if (!forgetViewModel.forgetLiveData.hasObservers()) {
                forgetViewModel.forgetLiveData.observe(this) {
                    binding.resetProgress.visibility = View.GONE
                    showDialog()
                }
                forgetViewModel.errorLiveData.observe(this) {
                    binding.resetProgress.visibility = View.GONE
                    Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                }
            }
            try {
                // The second field is passed before the first, matching the hints set in onCreate,
                // where the second field is labelled as the new password.
                forgetViewModel.resetPasswordWithToken(username!!, passwordAgain, password)
            } catch (e: Exception) {
            }
        } else {
            binding.resetProgress.visibility = View.GONE
            viewToFocus?.requestFocus()
        }
    }

    private fun sendPassword() {
        val password = binding.tfPassword.text.toString()
        val passwordAgain = binding.tfPasswordAgain.text.toString()
        var viewToFocus: View? = null
        var returnFlag = false
        if (password.length < 6) {
            binding.tfPassword.error = getString(R.string.password_not_less_than)
            viewToFocus = binding.tfPassword
            returnFlag = true
        }
        // The mismatch check runs last, so its field takes focus when both checks fail. For
        // example, "abcdef" and "abcdeg" have equal length but differ, so this error is shown.
        if (password.length != passwordAgain.length || password != passwordAgain) {
            binding.tfPasswordAgain.error = getString(R.string.password_mismatch)
            viewToFocus = binding.tfPasswordAgain
            returnFlag = true
        }

        if (!returnFlag) {
            if (!forgetViewModel.forgetLiveData.hasObservers()) {
                forgetViewModel.forgetLiveData.observe(this) {
                    binding.resetProgress.visibility = View.GONE
                    showDialog()
                }
                forgetViewModel.errorLiveData.observe(this) {
                    binding.resetProgress.visibility = View.GONE
                    Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                }
            }
            try {
                forgetViewModel.resetPassword(username!!, password)
            } catch (e: Exception) {
            }
        } else {
            binding.resetProgress.visibility = View.GONE
            // Only the last field marked with an error receives focus.
            viewToFocus?.requestFocus()
        }
    }

    private fun showDialog() {
        val builder = AlertDialog.Builder(this)
        if (mode == 0)
            builder.setMessage(getString(R.string.reset_password_success_via_phone))
        else
            builder.setMessage(getString(R.string.reset_password_success_via_phone))
        builder.setPositiveButton(android.R.string.yes) { dialog, which ->
            if (mode == 0) {
                val intent = Intent(this, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to this
                // screen after the reset.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            } else {
                // Both observers are attached before login is called, so its result is delivered
                // to them. Success opens the main screen, and an error falls back to the login
                // screen.
                loginViewModel.loginLiveData.observe(this) {
                    if (it) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    }
                }
                loginViewModel.errorLiveData.observe(this) {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                }
                // Logs in with the new password from the second field, and uses an empty
                // username if the extra was missing.
                loginViewModel.login(username ?: "", binding.tfPasswordAgain.text.toString())
            }
        }
        // Because the dialog cannot be cancelled, the user must press the button to leave this
        // screen.
        builder.setCancelable(false)
        builder.show()
    }
}
