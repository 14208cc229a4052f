/*
 * Request body for changing a username, with Gson mapping each nullable property to the snake_case
 * JSON key named in its annotation.
 */
package uz.hilal.ebook.data.changeLogin

import com.google.gson.annotations.SerializedName

data class ChangeRequest(
    @SerializedName("old_username")
    val old_username: String?,
    @SerializedName("new_username")
    val new_username: String?,
    @SerializedName("username_type")
    val username_type: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("type")
    val type: String?,
)
