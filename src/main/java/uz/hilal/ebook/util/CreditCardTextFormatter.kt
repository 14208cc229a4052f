/*
 * Formats typed text into groups joined by the separator. Every separator is stripped, then one is
 * reinserted before each divider-th character, and the text is written back only when it changed,
 * so the nested callback that the write triggers stops at once.
 */
package uz.hilal.ebook.util

import android.text.Editable
import android.text.TextWatcher

class CreditCardTextFormatter(private val separator: String = " - ", private val divider: Int=5) : TextWatcher{

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?)  {
       if (s == null) return
        val current = s.toString()
        val new = getNewString(current)
        if(new != current){
            s.replace(0,current.length,new)
        }
    }

    fun getNewString(value:String):String{
        var new = value.replace(separator,"")
        var i = divider
        while(new.length>= i){
            // With the defaults, "12345678" becomes "1234 - 5678", and i then jumps to 12, past
            // the new length of 11.
            new = new.substring(0,i-1)+separator+new.substring(i-1)
            i+= divider+separator.length-1
        }
        return new
    }



}
