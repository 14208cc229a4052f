/*
 * Fetches audio info for one id on the IO dispatcher and writes it into a Ref holder.
 */
package uz.hilal.ebook.ui.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uz.hilal.ebook.model.AudiosModel

class HomeViewModelGetAudioInfo(
    private val audiosModel: Ref.ObjectRef<AudiosModel?>,
    private val model: HomeViewModel,
    private val id: Long
) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        // The caller should read the Ref only after joining the returned Job, because before then
        // it holds the earlier value.
        audiosModel.element = model.dao.getAudioInfo(id)
    }
}
