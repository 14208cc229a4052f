package uz.hilal.ebook.presentation.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import uz.hilal.ebook.databinding.YouAreRegisteredBinding

/**
 * Second register step: sends the username and password from RegisterActivity to the server,
 * which sends a confirmation code to the username. Once accepted, the "registered" text and the
 * button show; the button opens ConfirmSmsActivity (mode 0) to confirm the code and sign in. An
 * error is shown and this screen closes, back to the form.
 */
class RegisterActivitySecond : AppCompatActivity() {
    lateinit var binding: YouAreRegisteredBinding
    private val registerViewModel: RegisterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = YouAreRegisteredBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val username = intent.getStringExtra("username").orEmpty()
        val password = intent.getStringExtra("password").orEmpty()
        binding.con.visibility = View.INVISIBLE
        binding.letsGo.visibility = View.INVISIBLE

        registerViewModel.registerLiveData.observe(this) {
            binding.con.visibility = View.VISIBLE
            binding.letsGo.visibility = View.VISIBLE
        }
        registerViewModel.errorLiveData.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            finish()
        }
        binding.letsGo.setOnClickListener {
            startActivity(
                Intent(this, ConfirmSmsActivity::class.java)
                    .putExtra("username", username)
                    .putExtra("password", password)
                    .putExtra("mode", 0)
            )
            finish()
        }
        if (savedInstanceState == null) {
            registerViewModel.register(username, password)
        }
    }
}
