/*
 * Extension helpers for activities, fragment managers and strings: showing and hiding the soft
 * keyboard, starting another activity while closing the current one, committing fragment
 * transactions, finding fragments by tag, checking for a network, and parsing or transliterating
 * text. Each fragment helper builds and commits its own transaction. addFragment tags fragments by
 * their class simple name, and findFragmentByTagOrDefault looks them up by that same tag.
 */
package uz.hilal.ebook.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import org.jetbrains.anko.internals.AnkoInternals
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.utils.Transliterator

/**
 * Hides the keyboard for each given field's window; with no fields passed, nothing happens.
 */
fun AppCompatActivity.hideKeyBoards(vararg editTexts: EditText) {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    for (item: EditText in editTexts) {
        inputManager.hideSoftInputFromWindow(item.windowToken, 0)
    }
}

fun AppCompatActivity.showKeyBoard(editText: EditText) {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_FORCED keeps the keyboard visible until it is hidden explicitly, for example through
    // hideKeyBoards.
    inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
}

inline fun <reified T : AppCompatActivity> AppCompatActivity.startActivityThenFinish() {
    val intent = Intent(this, T::class.java).apply {
        // NEW_TASK with CLEAR_TASK makes T the only activity in a fresh task, so Back cannot
        // return to earlier screens; finish() then also closes the caller.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
    startActivity(intent)
    finish()
}


inline fun <reified T : FragmentActivity> FragmentActivity.startActivityThenFinish() {
    val intent = Intent(this, T::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
    startActivity(intent)
    finish()
}

inline fun <reified T : Activity> AppCompatActivity.startActivityThenFinish(
    vararg params: Pair<String, Any?>
) {
    // Anko puts each pair into the intent as an extra; unlike the other overloads, no task flags
    // are set, so activities below this one stay on the stack.
    AnkoInternals.internalStartActivity(this, T::class.java, params)
    finish()
}

inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    // func must return the transaction it was given, because commit() runs on that return value.
    beginTransaction().func().commit()
}

inline fun AppCompatActivity.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    supportFragmentManager.beginTransaction()
        .func()
        .commit()
}

/**
 * Tags the fragment with its class simple name, which is the tag findFragmentByTagOrDefault
 * searches for.
 */
fun AppCompatActivity.addFragment(fragment: Fragment, containerId: Int) {
    supportFragmentManager.beginTransaction()
        .add(containerId, fragment, fragment.javaClass.simpleName)
        .commit()
}

/**
 * No tag is set, so a fragment placed this way is not found by findFragmentByTagOrDefault.
 */
fun AppCompatActivity.replaceFragment(fragment: Fragment, containerId: Int) {
    supportFragmentManager.beginTransaction()
        .replace(containerId, fragment)
        .commit()
}

inline fun <reified T : Fragment> AppCompatActivity.findFragmentByTagOrDefault(
    ifFragmentNull: T
): T {
    val findFragment = supportFragmentManager.findFragmentByTag(ifFragmentNull.javaClass.simpleName)

    // If a fragment with that tag exists but is not a T, the cast throws ClassCastException; the
    // fallback is returned without being added to any container.
    return if (findFragment != null) findFragment as T else ifFragmentNull
}

fun AppCompatActivity.findFragmentByTag(tag: String): Fragment? {
    return supportFragmentManager.findFragmentByTag(tag)
}

fun AppCompatActivity.checkInternet(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Returns true whenever a network is reported active; it does not test whether the internet is
    // reachable.
    return connectivityManager.activeNetworkInfo != null
}

inline fun <reified T : Activity> Context.addIntentArguments(args: Intent.() -> Unit): Intent {
    val intent = Intent(this, T::class.java)
    args.invoke(intent)
    return intent
}

val AppCompatActivity.getHiloleBookApp: MyApplication get() = applicationContext as MyApplication

/**
 * Reading this property hides the action bar as a side effect; it yields null when the activity
 * has no action bar.
 */
val AppCompatActivity.hideActionBar: Unit? get() = this.supportActionBar?.hide()

fun String.getPrice(): Int {
    // Strips spaces, minus and plus signs before parsing, so "+12 500" gives 12500 and "-300"
    // gives 300; any other character, or an empty result, throws NumberFormatException.
    return this.replace(" ", "").replace("-", "").replace("+", "").toInt()
}

fun String.getTranslated (): String {
    return Transliterator.getInstance().getText(this)
}

fun FragmentManager.addToMainFragment(frag : Fragment){
    this.beginTransaction().apply {
        add(R.id.mainFragment,frag)
        // The back stack entry lets Back undo this add.
        addToBackStack("TAG")
        commit()
    }
}
