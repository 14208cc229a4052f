/*
 * Holds fixed integer tables keyed by a screen name and an odd size from 13 to 35. Each screen
 * class keeps its table as mutable companion fields, so values are read and can be reassigned
 * without an instance. Only screen1280 starts with non-zero values, and these shrink as the size
 * grows.
 */
package uz.hilal.ebook.reader

class Screens {
    /**
     * Example reading: size13 is 1402 and size35 is 208, with each step down being smaller than
     * the one before.
     */
    class screen1280{
        companion object{
            var size13 = 1402
            var size15 = 1073
            var size17 = 821
            var size19 = 651
            var size21 = 529
            var size23 = 431
            var size25 = 355
            var size27 = 344
            var size29 = 301
            var size31 = 264
            var size33 = 235
            var size35 = 208
        }
    }
    class screen1920{
        companion object{
            /**
             * Starts at 0, like every entry in the classes below. Any non-zero value here has to
             * be assigned at runtime.
             */
            var size13 = 0
            var size15 = 0
            var size17 = 0
            var size19 = 0
            var size21 = 0
            var size23 = 0
            var size25 = 0
            var size27 = 0
            var size29 = 0
            var size31 = 0
            var size33 = 0
            var size35 = 0
        }
    }
    class screen800{
        companion object{
            var size13 = 0
            var size15 = 0
            var size17 = 0
            var size19 = 0
            var size21 = 0
            var size23 = 0
            var size25 = 0
            var size27 = 0
            var size29 = 0
            var size31 = 0
            var size33 = 0
            var size35 = 0
        }
    }
    class screen960{
        companion object{
            var size13 = 0
            var size15 = 0
            var size17 = 0
            var size19 = 0
            var size21 = 0
            var size23 = 0
            var size25 = 0
            var size27 = 0
            var size29 = 0
            var size31 = 0
            var size33 = 0
            var size35 = 0
        }
    }

}
