/*
 * Converts Uzbek text between Cyrillic and Latin script through one shared instance. getText
 * checks the language preference and routes to convertCyrlToLatin, while convertLatinToCyrillic
 * goes the other way. The private constructor fills both lookup tables, so the static Cyrillic
 * table is populated once getInstance has been called. Latin-to-Cyrillic first rewrites digraphs
 * and apostrophe letters with replaceAll, then maps the remaining single characters.
 * Cyrillic-to-Latin walks the text one character at a time, applying context rules for е, ц, с
 * before ҳ, ъ and capital digraphs before falling back to the table; characters found in neither
 * table are copied unchanged.
 */
package uz.hilal.ebook.utils;

import java.util.HashMap;

import uz.hilal.ebook.prefmodel.CommonPrefModel;

public class Transliterator {

    private static Transliterator instance = null;

    /**
     * Synchronized so that concurrent first calls cannot build two instances and refill the shared
     * static table twice.
     */
    public static synchronized Transliterator getInstance() {
        if (instance == null) {
            instance = new Transliterator();
        }
        return instance;
    }

    /**
     * Maps a Cyrillic character to its Latin spelling. It is static but filled by the constructor,
     * so it stays empty until the first instance exists. Some letters map to two characters and ь
     * maps to an empty string, so the output length can differ from the input length.
     */
    static HashMap<Character, String> map = new HashMap<>();

    /**
     * Maps Latin strings to Cyrillic; convertLatinToCyrillic looks it up with one character at a
     * time.
     */
    HashMap<String, String> latinToCyril = new HashMap<>();

    private Transliterator() {
        crylToLatin();
        latinToCyrillic();
    }

    /**
     * Capital digraph letters are spelled in title case here (Ш as Sh); convertCyrlToLatin
     * overrides this and the е and ц spellings by context.
     */
    private static void crylToLatin() {
        map.put('а', "a");
        map.put('б', "b");
        map.put('в', "v");
        map.put('г', "g");
        map.put('д', "d");
        map.put('е', "ye");
        map.put('ё', "yo");
        map.put('ж', "j");
        map.put('з', "z");
        map.put('и', "i");
        map.put('й', "y");
        map.put('к', "k");
        map.put('л', "l");
        map.put('м', "m");
        map.put('н', "n");
        map.put('о', "o");
        map.put('п', "p");
        map.put('р', "r");
        map.put('с', "s");
        map.put('т', "t");
        map.put('у', "u");
        map.put('ф', "f");
        map.put('х', "x");
        map.put('ц', "ts");
        map.put('ч', "ch");
        map.put('ш', "sh");
        map.put('щ', "sh");
        map.put('ъ', "ʼ");
        map.put('ь', "");
        map.put('ы', "i");
        map.put('э', "e");
        map.put('ю', "yu");
        map.put('я', "ya");
        map.put('ў', "oʻ");
        map.put('қ', "q");
        map.put('ғ', "gʻ");
        map.put('ҳ', "h");

        map.put('А', "A");
        map.put('Б', "B");
        map.put('В', "V");
        map.put('Г', "G");
        map.put('Д', "D");
        map.put('Е', "Ye");
        map.put('Ё', "Yo");
        map.put('Ж', "J");
        map.put('З', "Z");
        map.put('И', "I");
        map.put('Й', "Y");
        map.put('К', "K");
        map.put('Л', "L");
        map.put('М', "M");
        map.put('Н', "N");
        map.put('О', "O");
        map.put('П', "P");
        map.put('Р', "R");
        map.put('С', "S");
        map.put('Т', "T");
        map.put('У', "U");
        map.put('Ф', "F");
        map.put('Х', "X");
        map.put('Ц', "Ts");
        map.put('Ч', "Ch");
        map.put('Ш', "Sh");
        map.put('Щ', "Sh");
        map.put('Ъ', "ʼ");
        map.put('Ь', "");
        map.put('Ы', "I");
        map.put('Э', "E");
        map.put('Ю', "Yu");
        map.put('Я', "Ya");
        map.put('Ў', "Oʻ");
        map.put('Қ', "Q");
        map.put('Ғ', "Gʻ");
        map.put('Ҳ', "H");
    }

    private void latinToCyrillic() {
        latinToCyril.put("a", "а");
        latinToCyril.put("b", "б");
        latinToCyril.put("v", "в");
        latinToCyril.put("g", "г");
        latinToCyril.put("d", "д");
        latinToCyril.put("e", "е");
        latinToCyril.put("yo", "ё");
        latinToCyril.put("j", "ж");
        latinToCyril.put("z", "з");
        latinToCyril.put("i", "и");
        latinToCyril.put("k", "к");
        latinToCyril.put("l", "л");
        latinToCyril.put("m", "м");
        latinToCyril.put("n", "н");
        latinToCyril.put("o", "о");
        latinToCyril.put("p", "п");
        latinToCyril.put("r", "р");
        latinToCyril.put("s", "с");
        latinToCyril.put("t", "т");
        latinToCyril.put("u", "у");
        latinToCyril.put("f", "ф");

        latinToCyril.put("h", "ҳ");
        latinToCyril.put("x", "х");
        latinToCyril.put("y", "й");
        latinToCyril.put("ch", "ч");
        latinToCyril.put("sh", "ш");

        latinToCyril.put("yu", "ю");
        latinToCyril.put("ya", "я");
        latinToCyril.put("q", "қ");


        latinToCyril.put("YU", "Ю");
        latinToCyril.put("YA", "Я");
        latinToCyril.put("CH", "Ч");
        latinToCyril.put("SH", "Ш");

        latinToCyril.put("A", "\u0410");
        latinToCyril.put("B", "Б");
        latinToCyril.put("V", "В");
        latinToCyril.put("G", "Г");
        latinToCyril.put("D", "Д");
        latinToCyril.put("E", "\u0415");
        latinToCyril.put("Z", "З");
        latinToCyril.put("I", "И");
        latinToCyril.put("Y", "Й");
        latinToCyril.put("K", "К");
        latinToCyril.put("L", "Л");
        latinToCyril.put("M", "\u041c");
        latinToCyril.put("N", "Н");
        latinToCyril.put("O", "\u041e");
        latinToCyril.put("P", "П");
        latinToCyril.put("R", "Р");
        latinToCyril.put("S", "С");
        latinToCyril.put("T", "\u0422");
        latinToCyril.put("U", "У");
        latinToCyril.put("F", "\u0424");
        latinToCyril.put("J", "\u0416");
        latinToCyril.put("X", "\u0425");
        latinToCyril.put("Q", "\u049a");
        latinToCyril.put("G'", "Ғ");
        latinToCyril.put("H", "Ҳ");
    }


    /**
     * Multi-letter and apostrophe sequences are rewritten first, then the remaining letters are
     * mapped one by one. For example, in 'shahar' the 'sh' becomes ш, then h becomes ҳ, and the
     * loop maps a and r, giving 'шаҳар'.
     */
    public String convertLatinToCyrillic(String lText) {
        String cText = "";

        // Lowercase, title-case and uppercase forms are replaced separately because replaceAll is
        // case-sensitive. None of these patterns contains a regex metacharacter, so each matches
        // literally.
        lText = lText.replaceAll("sh", "ш");
        lText = lText.replaceAll("yu", "ю");
        lText = lText.replaceAll("ya", "я");
        lText = lText.replaceAll("ch", "ч");
        lText = lText.replaceAll("yo", "ё");
        // 'ye' becomes plain е, the same letter a lone 'e' produces in the loop.
        lText = lText.replaceAll("ye", "\u0435");

        lText = lText.replaceAll("Sh", "Ш");
        lText = lText.replaceAll("Yu", "Ю");
        lText = lText.replaceAll("Ya", "Я");
        lText = lText.replaceAll("Ch", "Ч");
        lText = lText.replaceAll("Yo", "Ё");
        lText = lText.replaceAll("Ye", "\u0415");

        lText = lText.replaceAll("SH", "Ш");
        lText = lText.replaceAll("YU", "Ю");
        lText = lText.replaceAll("YA", "Я");
        lText = lText.replaceAll("CH", "Ч");
        lText = lText.replaceAll("YO", "Ё");
        lText = lText.replaceAll("YE", "\u0415");

        // This must come after the sh and ch replacements. Otherwise the h inside those digraphs
        // would already be ҳ and the digraphs would no longer match.
        lText = lText.replaceAll("h", "ҳ");
        lText = lText.replaceAll("H", "Ҳ");

        // Only the ASCII apostrophe is matched here; an o followed by ʻ or ʼ becomes о and keeps
        // the mark.
        lText = lText.replaceAll("o'", "ў");
        lText = lText.replaceAll("O'", "Ў");

        lText = lText.replaceAll("g'", "ғ");
        lText = lText.replaceAll("G'", "Ғ");

        lText = lText.replaceAll("q'", "қ");
        lText = lText.replaceAll("Q'", "Қ");

        // Cyrillic letters produced above are not keys in latinToCyril, so they pass through
        // unchanged, as do digits, spaces and punctuation.
        for (int i = 0; i < lText.length(); i++) {
            try {
                if (latinToCyril.containsKey(lText.substring(i, i + 1))) {
                    cText += latinToCyril.get(lText.substring(i, i + 1));
                } else {
                    cText += lText.substring(i, i + 1);
                }
            } catch (Exception e) {
            }
        }

        return cText;
    }


    /**
     * Converts only when the stored language code equals "la"; any other value returns the text as
     * given.
     */
    public String getText(String text) {
        if (CommonPrefModel.INSTANCE.getLanguage().equals("la")) {
            return convertCyrlToLatin(text);
        } else {
            return text;
        }
    }


    /**
     * Null input yields an empty string. For each character, the first matching rule below decides
     * the output, and the table is the fallback.
     */
    public String convertCyrlToLatin(String bText) {
        String lText = "";

        if (bText == null)
            return "";

        // Latin letters are swapped in before the loop, so the е rules never see this sequence.
        // With it, 'леев' gives 'leyev'; the loop alone would give 'leev'.
        bText = bText.replaceAll("еев", "eyev");
        try {
            for (int i = 0; i < bText.length(); i++) {
                // Е after a consonant, or in a repeated "е-е", is written as plain e instead of ye
                if (i > 0) {
                    // At index 0, or after a non-letter or a letter in isVowelForE, е falls
                    // through to the table and becomes ye. So 'ер' gives 'yer' while 'кет' gives
                    // 'ket'. Since у and э are not in isVowelForE, 'уе' gives 'ue'.
                    if ((bText.charAt(i) == 'е' && Character.isLetter(bText.charAt(i - 1))
                            && !isVowelForE(bText.charAt(i - 1))) || bText.charAt(i) == 'е' && i > 1
                            && bText.charAt(i - 2) == 'е' && bText.charAt(i - 1) == '-') {
                        lText += "e";
                        continue;
                    } else if ((bText.charAt(i) == 'Е' && Character.isLetter(bText.charAt(i - 1))
                            && !isVowelForE(bText.charAt(i - 1))) || bText.charAt(i) == 'Е' && i > 1
                            && bText.charAt(i - 2) == 'Е' && bText.charAt(i - 1) == '-') {
                        lText += "E";
                        continue;
                    }
                }
                // Ц is written as s unless it follows a vowel
                if (bText.charAt(i) == 'ц' && (i == 0 || !(Character.isLetter(bText.charAt(i - 1))
                        && isVowel(bText.charAt(i - 1))))) {
                    lText += "s";
                    // Ц
                } else if (bText.charAt(i) == 'Ц' && (i == 0 || !(Character.isLetter(bText.charAt(i - 1))
                        && isVowel(bText.charAt(i - 1))))) {
                    lText += "S";
                } else if (bText.charAt(i) == 'с' && i < bText.length() - 1 && (bText.charAt(i + 1) == 'ҳ' || bText.charAt(i + 1) == 'Ҳ')) {
                    lText += "sʼ";
                } else if (bText.charAt(i) == 'С' && i < bText.length() - 1 && (bText.charAt(i + 1) == 'ҳ' || bText.charAt(i + 1) == 'Ҳ')) {
                    lText += "Sʼ";
                    // SH
                } else if (bText.charAt(i) == 'Ш' && i < bText.length() - 1 && Character.isUpperCase(bText.charAt(i + 1))
                        || bText.charAt(i) == 'Ш' && i != 0 && Character.isUpperCase(bText.charAt(i - 1))) {
                    lText += "SH";
                    // YA
                } else if (bText.charAt(i) == 'Я' && i < bText.length() - 1 && Character.isUpperCase(bText.charAt(i + 1))
                        || bText.charAt(i) == 'Я' && i != 0 && Character.isUpperCase(bText.charAt(i - 1))) {
                    lText += "YA";
                    // CH
                } else if (bText.charAt(i) == 'Ч' && i < bText.length() - 1 && Character.isUpperCase(bText.charAt(i + 1))
                        || bText.charAt(i) == 'Ч' && i != 0 && Character.isUpperCase(bText.charAt(i - 1))) {
                    lText += "CH";
                    // YU
                } else if (bText.charAt(i) == 'Ю' && i < bText.length() - 1 && Character.isUpperCase(bText.charAt(i + 1))
                        || bText.charAt(i) == 'Ю' && i != 0 && Character.isUpperCase(bText.charAt(i - 1))) {
                    lText += "YU";
                    // YO
                } else if (bText.charAt(i) == 'Ё' && i < bText.length() - 1 && Character.isUpperCase(bText.charAt(i + 1))
                        || bText.charAt(i) == 'Ё' && i != 0 && Character.isUpperCase(bText.charAt(i - 1))) {
                    lText += "YO";
                } else {
                    // Lets handle the other special cases
                    if (i > 0 && String.valueOf(bText.charAt(i)).toUpperCase().equals("Ъ")) {
                        // Ғ and Ў already end in ʻ in the table, so a following ʼ would double the
                        // mark.
                        if (String.valueOf(bText.charAt(i - 1)).toUpperCase().equals("Ғ")
                                || String.valueOf(bText.charAt(i - 1)).toUpperCase().equals("Ў")) {
                            // Ъ after Ғ or Ў is dropped
                        } else {
                            if (map.containsKey(bText.charAt(i))) {
                                // just add a character from our HashMap
                                lText += map.get(bText.charAt(i));
                                // unrecognized Cyrillic letters or
                                // non-Cyrillic characters will stay
                            } else {
                                lText += bText.charAt(i);
                            }
                        }
                    } else {
                        if (map.containsKey(bText.charAt(i))) {
                            lText += map.get(bText.charAt(i));
                        } else {
                            lText += bText.charAt(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return lText;

    }

    /**
     * Used by the ц rule: а, е, ё, и, я, ю and о in either case; у, э, ы and ў do not count.
     */
    public boolean isVowel(char ch) {

        return ch == 'а' || ch == 'А' || ch == 'е'
                || ch == 'Е' || ch == 'ё' || ch == 'Ё' || ch == 'и' || ch == 'И' || ch == 'я' || ch == 'Я'
                || ch == 'ю' || ch == 'Ю' || ch == 'о'
                || ch == 'О';
    }


    /**
     * The same set as isVowel without е, so an е that follows another е is written as plain e.
     */
    public boolean isVowelForE(char ch) {

        return ch == 'а' || ch == 'А' || ch == 'ё' || ch == 'Ё'
                || ch == 'и' || ch == 'И' || ch == 'я'
                || ch == 'Я' || ch == 'ю' || ch == 'Ю' || ch == 'о' || ch == 'О';
    }

}
