package uz.hilal.ebook.ui.home

import uz.hilal.ebook.model.BaseModel

suspend fun installBanner(fragment: HomeFragment){
    // The book is fetched once, when the banner is installed, and every click reuses it.
    var book = fragment.homeViewModel.getBook(50L)
    fragment.binding.firstBanner.setOnClickListener {
        try {
            // A null or non-Media book throws here, which sends the click to getBannerBook
            // instead.
            fragment.mainListener?.showPersistantBottomSheet(book!! as BaseModel.Media)
        } catch (e: Exception) {
            // the banner book is not loaded yet, request it again
            fragment.getBannerBook()
        }
    }
}
