/*
 * Five string fields named by numbers, which Kotlin accepts only inside backticks.
 */
package uz.hilal.ebook.data

data class ApprovedItems(
        val `187`: String,
        val `192`: String,
        val `193`: String,
        val `194`: String,
        val `195`: String
)
