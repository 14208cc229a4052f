/*
 * Loads a URL from the "data" intent extra into a WebView after removing its newline characters,
 * and finishes when the toolbar's navigation button is pressed.
 */
package uz.hilal.ebook.ui

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import uz.hilal.ebook.R

class PaymentsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payments)
        var link = intent.getStringExtra("data")
        link = link?.replace("\n", "")
        val webView = this.findViewById<WebView>(R.id.payments_webview)
        // If the "data" extra is missing, link is null and the !! throws.
        webView.loadUrl(link!!)

        this.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }
}
