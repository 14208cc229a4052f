/*
 * Kotlin extension helpers for fragment transactions, for login and phone checks with Android's
 * phone and e-mail patterns, and for discount percentages. A coroutine launcher runs one block on
 * the IO dispatcher between two calls made on the scope's own context.
 */
@file:JvmName("ExtensionsKt")

package uz.hilal.ebook.utils

import android.util.Patterns
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uz.hilal.ebook.R

fun Fragment.commitToNew(fm: FragmentManager) {
    val fragmentTransaction = fm.beginTransaction()
    fragmentTransaction.add(R.id.nav_host_fragment, this)
    // The fragment's own tag, which may be null, names the back-stack entry.
    fragmentTransaction.addToBackStack(tag)
    fragmentTransaction.commit()
}

fun String.isLoginValid(): Boolean {
    // A leading "+" is removed, so "+998..." is checked as plain digits.
    return Patterns.PHONE.matcher(this.replace("+", "")).matches()
            || Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.isEmail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun Int.calculatePercent(old: Int): String {
    // A price of 75 against an old price of 100 gives "-25%", and a price of zero gives "100%".
    return if (this != 0) "-" + (((old.toDouble() - this) / old.toDouble()) * (100)).toInt() + "%" else "100%"
}

fun <R> CoroutineScope.executeAsyncTask(
    onPreExecute: () -> Unit,
    doInBackground: () -> R,
    onPostExecute: (R) -> Unit
): Job = launch {
    onPreExecute()
    val result = withContext(Dispatchers.IO) {
        doInBackground()
    }
    onPostExecute(result)
}

fun String?.validCellPhone(): Boolean {
    return this != null && Patterns.PHONE.matcher(this).matches()
}
