/*
 * Checks that Transliterator's singleton converts fixed strings both ways between Uzbek Cyrillic
 * and Latin. It also checks that getText converts only while CommonPrefModel.language is "la" and
 * returns the input unchanged under "uz".
 */
package uz.hilal.ebook.utils

import org.robolectric.RuntimeEnvironment
import com.chibatching.kotpref.Kotpref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.hilal.ebook.prefmodel.CommonPrefModel

@RunWith(RobolectricTestRunner::class)
class TransliteratorTest {

    @Test
    fun convertsTheSentenceMainActivityLogs() {
        val latin = Transliterator.getInstance()
            .convertCyrlToLatin("мўъжиза, мўътадил,қаер  боре ёъгеее , Деееб,Де-еб,Де-ееб  Андреев")
        // е after а becomes ye (қаер, Андреев) but stays e after another е or a hyphen. ўъ gives
        // oʻ, while ёъ gives yoʼ, with a different apostrophe letter.
        assertEquals("moʻjiza, moʻtadil,qayer  bore yoʼgeee , Deeeb,De-eb,De-eeb  Andreyev", latin)
    }

    @Test
    fun convertsLatinCapitalsAndYeToCyrillic() {
        assertEquals("Қаер Файз Жон Хон", Transliterator.getInstance().convertLatinToCyrillic("Qayer Fayz Jon Xon"))
    }

    @Test
    fun getTextTransliteratesOnlyForLatinLanguage() {
        // Kotpref must be given the application before CommonPrefModel.language can be written.
        Kotpref.init(RuntimeEnvironment.getApplication())
        CommonPrefModel.language = "uz"
        assertEquals("китоб", Transliterator.getInstance().getText("китоб"))
        CommonPrefModel.language = "la"
        assertEquals("kitob", Transliterator.getInstance().getText("китоб"))
    }
}
