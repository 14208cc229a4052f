/*
 * Represents a result as delivered data, a coded error, or still loading.
 */
package com.dralator.app.network

sealed class DataState<out R> {

    class Success<out T>(val data: T) : DataState<T>()
    class Error(val errorCode: Int, val message: String) : DataState<Nothing>()
    object Loading : DataState<Nothing>()

}
