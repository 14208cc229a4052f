/*
 * Passes one audio info model to the dao's insertAudiosInfo from a coroutine.
 */
package uz.hilal.ebook.ui.home

import uz.hilal.ebook.model.AudiosModel

suspend fun HomeViewModel.insertAudioInfo(model: AudiosModel) {
    dao.insertAudiosInfo(model)
}
