/*
 * Status fields plus a list of DownloadPayload, all nullable; Serializable lets instances be
 * written as Java serialized objects.
 */
package uz.hilal.ebook.data

import java.io.Serializable

data class DownloadBook (
    val success: String?,
    val code: String?,
    val message: String?,
    val errorCode: String?,
    val payload: List<DownloadPayload>?
):Serializable
