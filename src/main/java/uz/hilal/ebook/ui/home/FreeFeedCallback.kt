/*
 * Retrofit callback for one page of the free-books feed. A successful response is merged into the
 * fragment's list and adapter, and every outcome stops the swipe-refresh spinner.
 */
package uz.hilal.ebook.ui.home

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uz.hilal.ebook.model.BaseModel

class FreeFeedCallback(
    private val page:Int,
    private val fragment: HomeFragment
):Callback<BaseModel> {
    override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
        if (response.isSuccessful) {
            // Page 1 is a fresh load, so the old items are dropped and the scroll listener's
            // paging state is reset before anything is added.
            if (page == 1) {
                fragment.allFreeBooksList.clear()
                fragment.freeScrollListener?.resetState()
            }
            val body: BaseModel = response.body()!!
            // Items are appended only when the server's current page is not past the requested
            // one, e.g. currentPage 2 for page 3 is kept. If body or _meta is null, !! throws.
            if (body._meta!!.currentPage <= page) {
                fragment.allFreeBooksList.addAll(body.items)
                fragment.freeBooksAdapter?.notifyDataSetChanged()
            }
            fragment.binding.srlHome.isRefreshing = false
        } else {
            fragment.binding.srlHome.isRefreshing = false
            when (response.code()) {
                404 -> {
                    Log.e("Error 404", "Not Found")
                }
                400 -> {
                    Log.e("Error 400", "Bad Request")
                }
                else -> {
                    Log.e("Error", "Generic Error")
                }
            }
        }
    }

    override fun onFailure(call: Call<BaseModel>, t: Throwable) {
        fragment.binding.srlHome.isRefreshing = false
        Log.e("Error", "Request failed", t)
    }

}
