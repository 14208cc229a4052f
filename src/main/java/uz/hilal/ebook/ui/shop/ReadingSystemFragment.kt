/*
 * Shows a fixed reading order of books as one vertical list built from six hard-coded tables, each
 * opening with a DItem header followed by CItem entries. onCreateView joins the tables into the
 * shared list l, gives l to a new ReadingSystemAdapter, and then calls getCompLocal. getCompLocal
 * watches homeViewModel.getCompleted(), sets enabled on every CItem whose media_id matches a
 * returned media, and stores that media on the item. A tap on a row sends a Long id to the host
 * activity through MainListener. onStart and onStop pass through to an optional HideCollapsing
 * listener, which a caller installs with setHideListener.
 */
package uz.hilal.ebook.ui.shop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import retrofit2.Call

import unnamed.CItem
import unnamed.CompletedBooks
import unnamed.DItem
import unnamed.FItem

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.adapter.ReadingSystemAdapter
import uz.hilal.ebook.databinding.FragmentReadingSystemBinding
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.Transliterator

// The list below names CItem's title, friendly_url, image and thumb as text, audio_code, img_url and media_url.
private fun CItem(media_id: Int, text: String, author: String, audio_code: String, img_url: String, media_url: String) =
    CItem(media_id = media_id, title = text, author = author, friendly_url = audio_code, image = img_url, thumb = media_url)

/**
 * All book tables are instance fields, so each fragment instance builds its own CItem objects. The
 * enabled and media values that getCompLocal writes stay on those objects for as long as the
 * fragment instance lives, including when its view is destroyed and rebuilt. Nothing in this class
 * sets them back.
 */
class ReadingSystemFragment : Fragment() {
    // viewModels() scopes this HomeViewModel to the fragment. It lives through configuration
    // changes together with the fragment but is not shared with the activity. getCompLocal is the
    // only place in this class that reads it.
    private val homeViewModel by viewModels<HomeViewModel>()
    // Assigned only in onCreateView, so reading it before the first onCreateView throws
    // UninitializedPropertyAccessException. The getCompLocal observer reads it too. That works
    // because the observer is bound to viewLifecycleOwner and stops with the view this binding was
    // inflated for. A later onCreateView replaces the binding with a new one.
    lateinit var binding: FragmentReadingSystemBinding
    var listCall: Call<CompletedBooks>? = null
    // Filled from the host Context in onAttach. It is read through a ?. call in the row click
    // handler, so while it is null, clicks are dropped without error.
    var mainListener: MainListener? = null
    // Stays null until setHideListener runs. It is a plain field and is not saved with the
    // fragment, so an instance recreated by the system starts with it null again. In that case
    // onStart and onStop forward nothing.
    private var hideListen: HideCollapsing? = null

    // First section: one DItem header followed by 17 CItem entries, shown in exactly this order.
    // The named arguments text, audio_code, img_url and media_url are the parameter names of the
    // private helper above, so these calls go through it. Unlike the other five tables this one is
    // public, but it is still combined into l the same way.
    val list: List<FItem> = listOf(
            DItem("Биринчи босқич"),
            CItem(
                media_id = 213,
                text = "Иймон китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "iimon-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_961.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_962.jpg"
            ),
            CItem(
                media_id = 212,
                text = "Соф табиат дини",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "sof-tabiat-dini",
                img_url = "https://publisher.example/upload/image_files/photo_689.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_690.jpg"
            ),
            CItem(
                media_id = 185,
                text = "Амаллар ниятга боғлиқдир",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "amallar-niyatga-bolidir",
                img_url = "https://publisher.example/upload/image_files/photo_629.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_630.jpg"
            ),
            CItem(
                media_id = 203,
                text = "Мўминнинг меърожи - Муфассал намоз китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "mminning-merozhi---mufassal-namoz-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_757.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_758.jpg"
            ),
            CItem(
                media_id = 210,
                text = "Мўминнинг қалқони - муфассал рўза китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "mminning-aloni---mufassal-rza-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_685.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_686.jpg"
            ),
            CItem(
                media_id = 214,
                text = "Мўминнинг нажоти - муфассал закот китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "mminning-nazhoti---mufassal-zakot-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_693.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_694.jpg"
            ),
            CItem(
                media_id = 267,
                text = "Мўминнинг умр сафари - муфассал ҳаж китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "mminning-umr-safari---mufassal-azh-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_829.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_830.jpg"
            ),
            CItem(
                media_id = 188,
                text = "Ёлғон",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "lon",
                img_url = "https://publisher.example/upload/image_files/photo_635.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_636.jpg"
            ),
            CItem(
                media_id = 205,
                text = "Ижтимоий одоблар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "izhtimoii-odoblar-556999ced8c1e",
                img_url = "https://publisher.example/upload/image_files/photo_675.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_676.jpg"
            ),
            CItem(
                media_id = 20,
                text = "Бахтиёр оила",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "bahtiyor-oila",
                img_url = "https://publisher.example/upload/image_files/photo_181.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_182.jpg"
            ),
            CItem(
                media_id = 191,
                text = "Исроф",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "isrof",
                img_url = "https://publisher.example/upload/image_files/photo_641.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_642.jpg"
            ),
            CItem(
                media_id = 204,
                text = "Сунний ақийдалар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "sunnii-aiidalar",
                img_url = "https://publisher.example/upload/image_files/photo_673.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_674.jpg"
            ),
            CItem(
                media_id = 50,
                text = "Ихтилофлар: сабаблар, ечимлар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "ihtiloflar-sabablar-echimlar",
                img_url = "https://publisher.example/upload/image_files/photo_255.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_256.jpg"
            ),
            CItem(
                media_id = 246,
                text = "Васатия – ҳаёт йўли",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "vasatiya--ayot-ili",
                img_url = "https://publisher.example/upload/image_files/photo_785.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_786.jpg"
            ),
            CItem(
                media_id = 52,
                text = "Тасаввуф ҳақида тасаввур",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "tasavvuf-hakida-tasavvur",
                img_url = "https://publisher.example/upload/image_files/photo_261.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_262.jpg"
            ),
            CItem(
                media_id = 168,
                text = "Самарқанднинг сара уламолари",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "samarandning-sara-ulamolari",
                img_url = "https://publisher.example/upload/image_files/photo_593.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_594.jpg"
            ),
            CItem(
                media_id = 53,
                text = "Зикр аҳлидан сўранг 1-қисм.",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "zikr-ahlidan-surang-1",
                img_url = "https://publisher.example/upload/image_files/photo_277.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_278.jpg"
            ),
        )

    // The combined list given to the adapter and searched by getCompLocal. The observer changes
    // the CItem objects that l holds, which are the same objects the tables hold. So the rows the
    // adapter draws and the items the observer updates are the same instances. onCreateView
    // empties and refills l each time it runs.
    val l = ArrayList<FItem>()
    // Second section: one header and 26 CItem entries. The tables are added to l in the order
    // onCreateView lists them, so moving a table there moves its header and books on screen.
    private val section2: List<FItem> = listOf(
            DItem("Иккинчи босқич"),
            CItem(
                media_id = 206,
                text = "Мукаммал саодат йўли китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "mukammal-saodat-ili-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_677.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_678.jpg"
            ),
            CItem(
                media_id = 238,
                text = "Ақоид илми ва унга боғлиқ масалалар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "aoid-ilmi-va-unga-boli-masalalar",
                img_url = "https://publisher.example/upload/image_files/photo_769.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_770.jpg"
            ),
            CItem(
                media_id = 207,
                text = "Кифоя. 1-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "kifoya-1-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_679.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_680.jpg"
            ),
            CItem(
                media_id = 208,
                text = "Кифоя. 2-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "kifoya-2-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_681.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_682.jpg"
            ),
            CItem(
                media_id = 209,
                text = "Кифоя. 3-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "kifoya-3-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_683.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_684.jpg"
            ),
            CItem(
                media_id = 51,
                text = "Яхшилик ва силаи раҳм. 1-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "yahshilik-va-silai-rahm-1",
                img_url = "https://publisher.example/upload/image_files/photo_999.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_1000.jpg"
            ),
            CItem(
                media_id = 237,
                text = "Яхшилик ва силаи раҳм. 2-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "yahshilik-va-silai-ram-2-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_1001.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_1002.jpg"
            ),
            CItem(
                media_id = 182,
                text = "Бозор ва унга боғлиқ масалалар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "bozor-va-unga-boli-masalalar",
                img_url = "https://publisher.example/upload/image_files/photo_623.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_624.jpg"
            ),
            CItem(
                media_id = 158,
                text = "Фолбинлик, сеҳргарлик, жин чиқариш ва ноанъанавий даволаш каби ишлар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "folbinlik-sergarlik-zhin-chiarish-va-noananavii-davolash-kabi-ishlar",
                img_url = "https://publisher.example/upload/image_files/photo_547.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_548.jpg"
            ),
            CItem(
                media_id = 222,
                text = "Дин – насиҳатдир китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "din--nasiatdir-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_709.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_710.jpg"
            ),
            CItem(
                media_id = 184,
                text = "Очиқ хат",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "ochi-hat",
                img_url = "https://publisher.example/upload/image_files/photo_627.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_628.jpg"
            ),
            CItem(
                media_id = 170,
                text = "Руҳий тарбия. 1-жуз. Покланиш",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "ruii-tarbiya-kitobi-1-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_597.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_598.jpg"
            ),
            CItem(
                media_id = 171,
                text = "Руҳий тарбия. 2-жуз. Тикланиш",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "ruii-tarbiya-kitobi-2-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_599.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_600.jpg"
            ),
            CItem(
                media_id = 172,
                text = "Руҳий тарбия. 3-жуз. Хулқланиш",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "ruii-tarbiya-kitobi-3-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_601.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_602.jpg"
            ),
            CItem(
                media_id = 9,
                text = "Ҳадис ва Ҳаёт 1-жуз. Муқаддима.",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-1-zhuz-mukaddima",
                img_url = "https://publisher.example/upload/image_files/photo_17.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_18.jpg"
            ),
            CItem(
                media_id = 10,
                text = "Ҳадис ва ҳаёт 2-жуз. Ислом ва Иймон китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-2-zhuz-islom-va-iymon-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_45.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_46.jpg"
            ),
            CItem(
                media_id = 11,
                text = "Ҳадис ва ҳаёт 3-жуз. Ният, ихлос ва илм китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-3-zhuz-niyat-ihlos-va-ilm-11",
                img_url = "https://publisher.example/upload/image_files/photo_21.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_22.jpg"
            ),
            CItem(
                media_id = 12,
                text = "Ҳадис ва ҳаёт 4-жуз. Поклик китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-4-zhuz-poklik-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_23.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_24.jpg"
            ),
            CItem(
                media_id = 13,
                text = "Ҳадис ва ҳаёт. 5-жуз. Намоз китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-5-zhuz-namoz-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_531.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_532.jpg"
            ),
            CItem(
                media_id = 14,
                text = "Ҳадис ва ҳаёт. 6-жуз. Намоз китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-6-zhuz-namoz-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_533.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_534.jpg"
            ),
            CItem(
                media_id = 15,
                text = "Ҳадис ва ҳаёт. 7-жуз. Намоз китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-7-zhuz-namoz-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_173.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_174.jpg"
            ),
            CItem(
                media_id = 16,
                text = "Ҳадис ва ҳаёт. 8-жуз. Закот китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-8-zhuz-zakot-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_175.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_176.jpg"
            ),
            CItem(
                media_id = 17,
                text = "Ҳадис ва ҳаёт. 9-жуз. Рўза китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-9-zhuz-pu-za-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_189.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_190.jpg"
            ),
            CItem(
                media_id = 18,
                text = "Ҳадис ва ҳаёт. 10-жуз. Ҳаж ва умра китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-10-zhuz-hazh-va-umra-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_177.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_178.jpg"
            ),
            CItem(
                media_id = 217,
                text = "Зуҳд ва ҳаё",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "zud-va-ayo---islom-madori-blgan-adislar",
                img_url = "https://publisher.example/upload/image_files/photo_699.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_700.jpg"
            ),
            CItem(
                media_id = 54,
                text = "Зикр аҳлидан сўранг 2-қисм.",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "zikr-ahlidan-surang-2",
                img_url = "https://publisher.example/upload/image_files/photo_279.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_280.jpg"
            )
        )
    // Third section: one header and 24 CItem entries. Across all six tables each media_id appears
    // only once. This matters because getCompLocal stops at the first CItem with a matching id, so
    // a repeated id would leave the later entry never enabled.
    private val section3: List<FItem> = listOf(
            DItem("Учинчи босқич"),
            CItem(
                media_id = 201,
                text = "Қуръон илмлари",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "uron-ilmlari",
                img_url = "https://publisher.example/upload/image_files/photo_667.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_668.jpg"
            ),
            CItem(
                media_id = 199,
                text = "Тафсир Хилал. 1-й том",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "tafsir-hilal-1-tom",
                img_url = "https://publisher.example/upload/image_files/photo_663.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_664.jpg"
            ),
            CItem(
                media_id = 200,
                text = "Тафсир Хилал. 2-й том",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "tafsir-hilal-2-tom",
                img_url = "https://publisher.example/upload/image_files/photo_665.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_666.jpg"
            ),
            CItem(
                media_id = 327,
                text = "Тафсир Хилал. 3-й том",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "tafsir-hilal-3-tom",
                img_url = "https://publisher.example/upload/image_files/photo_995.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_996.jpg"
            ),
            CItem(
                media_id = 19,
                text = "Ҳадис ва ҳаёт 11-жуз. Савдо, зироат ва вақф китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-11-zhuz-savdo-ziroat-va-vakf-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_179.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_180.jpg"
            ),
            CItem(
                media_id = 21,
                text = "Ҳадис ва ҳаёт. 12-жуз. Фароиз ва васиятлар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-12-zhuz-faroiz-va-vasiyatlar",
                img_url = "https://publisher.example/upload/image_files/photo_183.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_184.jpg"
            ),
            CItem(
                media_id = 22,
                text = "Ҳадис ва ҳаёт. 13-жуз. Никоҳ, талоқ ва идда",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-13-zhuz-nikoh-talok-va-idda",
                img_url = "https://publisher.example/upload/image_files/photo_185.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_186.jpg"
            ),
            CItem(
                media_id = 23,
                text = "Ҳадис ва ҳаёт. 14-жуз. Қасамлар ва назрлар ",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-14-zhuz-kasamlar-va-nazrlar",
                img_url = "https://publisher.example/upload/image_files/photo_191.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_192.jpg"
            ),
            CItem(
                media_id = 46,
                text = "Ҳадис ва ҳаёт. 15-жуз. Ов ва сўйишлар китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-15-zhuz-ov-va-suyishlar-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_193.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_194.jpg"
            ),
            CItem(
                media_id = 24,
                text = "Ҳадис ва ҳаёт. 16-жуз. Таом ва шароб ",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-16-zhuz-taom-va-sharob",
                img_url = "https://publisher.example/upload/image_files/photo_197.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_198.jpg"
            ),
            CItem(
                media_id = 47,
                text = "Ҳадис ва ҳаёт. 17-жуз. Либос китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-17-zhuz-libos-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_211.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_212.jpg"
            ),
            CItem(
                media_id = 25,
                text = "Ҳадис ва ҳаёт. 18-жуз. Тиб ва дам",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-18-zhuz-tib-va-dam",
                img_url = "https://publisher.example/upload/image_files/photo_203.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_204.jpg"
            ),
            CItem(
                media_id = 26,
                text = "Ҳадис ва ҳаёт. 19-жуз.Оламларга раҳмат Пайғамбар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-19-zhuznubuvvat-va-risolat",
                img_url = "https://publisher.example/upload/image_files/photo_201.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_202.jpg"
            ),
            CItem(
                media_id = 27,
                text = "Ҳадис ва ҳаёт. 20-жуз. Анбиёлар қиссаси ",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-20-zhuz-anbiyolar-kissasi",
                img_url = "https://publisher.example/upload/image_files/photo_199.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_200.jpg"
            ),
            CItem(
                media_id = 220,
                text = "Одоблар хазинаси китоби. 1-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "odoblar-haziinasi-kitobi-1-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_727.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_728.jpg"
            ),
            CItem(
                media_id = 223,
                text = "Одоблар хазинаси китоби. 2-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "odoblar-haziinasi-kitobi-2-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_725.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_726.jpg"
            ),
            CItem(
                media_id = 226,
                text = "Одоблар хазинаси китоби. 3-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "odoblar-haziinasi-kitobi-3-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_723.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_724.jpg"
            ),
            CItem(
                media_id = 227,
                text = "Одоблар хазинаси китоби. 4-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "odoblar-haziinasi-kitobi-4-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_721.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_722.jpg"
            ),
            CItem(
                media_id = 313,
                text = "Нақшбандия: вазифалар, зикрлар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "nashbandiya-vazifalar-zikrlar",
                img_url = "https://publisher.example/upload/image_files/photo_949.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_950.jpg"
            ),
            CItem(
                media_id = 169,
                text = "Мазҳаблар – бирлик рамзи",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "mazablar--birlik-ramzi",
                img_url = "https://publisher.example/upload/image_files/photo_595.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_596.jpg"
            ),
            CItem(
                media_id = 160,
                text = "Соғлом бола",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "solom-bola",
                img_url = "https://publisher.example/upload/image_files/photo_579.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_580.jpg"
            ),
            CItem(
                media_id = 216,
                text = "Ҳидоят имоми",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "idoyat-imomi",
                img_url = "https://publisher.example/upload/image_files/photo_697.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_698.jpg"
            ),
            CItem(
                media_id = 249,
                text = "Ҳалол очиқ-ойдиндир, ҳаром очиқ-ойдиндир",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "alol-ochi-oidindir-arom-ochi-oidindir",
                img_url = "https://publisher.example/upload/image_files/photo_791.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_792.jpg"
            ),
            CItem(
                media_id = 196,
                text = "Зикр аҳлидан сўранг. 3-қисм",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "zikr-alidan-srang-3-ism",
                img_url = "https://publisher.example/upload/image_files/photo_655.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_656.jpg"
            )
        )
    // Fourth section: one header and 23 CItem entries. The helper passes no enabled or media
    // value. So whatever CItem uses when those are omitted holds until getCompLocal assigns them
    // for a matching completed media.
    private val section4: List<FItem> = listOf(
            DItem("Тўртинчи босқич"),
            CItem(
                media_id = 197,
                text = "Ақидатут-Таҳовия шарҳининг талхийси",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "aidatut-taoviya-sharining-talhiisi",
                img_url = "https://publisher.example/upload/image_files/photo_657.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_658.jpg"
            ),
            CItem(
                media_id = 350,
                text = "Тафсир Хилал. 4-й том",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "tafsir-hilal--tom-4",
                img_url = "https://publisher.example/upload/image_files/photo_1041.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_1042.jpg"
            ),
            CItem(
                media_id = 352,
                text = "Тафсир Хилал. 5-й том",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "tafsir-hilal--tom-5",
                img_url = "https://publisher.example/upload/image_files/photo_1045.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_1046.jpg"
            ),
            CItem(
                media_id = 353,
                text = "Тафсир Хилал. 6-й том",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "tafsir-hilal-6-i-tom",
                img_url = "https://publisher.example/upload/image_files/photo_1047.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_1048.jpg"
            ),
            CItem(
                media_id = 262,
                text = "Мусталаҳул ҳадис",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "mustalaul-adis",
                img_url = "https://publisher.example/upload/image_files/photo_817.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_818.jpg"
            ),
            CItem(
                media_id = 48,
                text = "Расулуллоҳ",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "rasululloh",
                img_url = "https://publisher.example/upload/image_files/photo_225.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_226.jpg"
            ),
            CItem(
                media_id = 28,
                text = "Ҳадис ва ҳаёт. 21-жуз. Абу Бакр ва Умар ",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-21-zhuz-abu-bakr-va-umar",
                img_url = "https://publisher.example/upload/image_files/photo_213.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_214.jpg"
            ),
            CItem(
                media_id = 29,
                text = "Ҳадис ва ҳаёт. 22-жуз. Усмон ва Али ибн Абу Толиб ",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-22-zhuz-usmon-va-abu-tolib",
                img_url = "https://publisher.example/upload/image_files/photo_215.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_216.jpg"
            ),
            CItem(
                media_id = 30,
                text = "Ҳадис ва ҳаёт. 23-жуз. Жаннат башорати берилганлар ва аҳли байт",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-23-zhuz-zhannat-bashorati-berilganlar-va-ahli-bayt",
                img_url = "https://publisher.example/upload/image_files/photo_217.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_218.jpg"
            ),
            CItem(
                media_id = 31,
                text = "Ҳадис ва ҳаёт. 24-жуз. Пешқадамлар розияллоҳу анҳум",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-24-zhuz-peshkadamlar-roziyallohu-anhum",
                img_url = "https://publisher.example/upload/image_files/photo_219.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_220.jpg"
            ),
            CItem(
                media_id = 32,
                text = "Ҳадис ва ҳаёт. 25-жуз. Нубувват хонадони хонимлари",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-25-zhuz-nubuvvat-honadoni-honimlari",
                img_url = "https://publisher.example/upload/image_files/photo_221.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_222.jpg"
            ),
            CItem(
                media_id = 33,
                text = "Ҳадис ва ҳаёт. 26-жуз. Ансорлар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-26-zhuz-ansorlar",
                img_url = "https://publisher.example/upload/image_files/photo_223.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_224.jpg"
            ),
            CItem(
                media_id = 34,
                text = "Ҳадис ва ҳаёт. 27-жуз. Аҳёрлар ва диёрлар фазли",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-27-zhuz-ahyorlar-va-diyorlar-fazli",
                img_url = "https://publisher.example/upload/image_files/photo_253.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_254.jpg"
            ),
            CItem(
                media_id = 35,
                text = "Ҳадис ва ҳаёт. 28-жуз. Тафсир",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-28-zhuz-tafsir",
                img_url = "https://publisher.example/upload/image_files/photo_647.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_648.jpg"
            ),
            CItem(
                media_id = 36,
                text = "Ҳадис ва ҳаёт. 29-жуз. Туш ва масаллар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-29-zhuz-tush-va-masallar",
                img_url = "https://publisher.example/upload/image_files/photo_645.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_646.jpg"
            ),
            CItem(
                media_id = 37,
                text = "Ҳадис ва ҳаёт. 30-жуз. Қуръон фазилатлари",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-30-zhuz-kuron-fazilatlari",
                img_url = "https://publisher.example/upload/image_files/photo_339.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_340.jpg"
            ),
            CItem(
                media_id = 187,
                text = "Хислатли ҳикматлар шарҳи. 1-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hislatli-ikmatlar-shari-1-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_633.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_634.jpg"
            ),
            CItem(
                media_id = 192,
                text = "Хислатли ҳикматлар шарҳи. 2-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hislatli-ikmatlar-shari-2-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_643.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_644.jpg"
            ),
            CItem(
                media_id = 193,
                text = "Хислатли ҳикматлар шарҳи. 3-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hislatli-ikmatlar-shari-3-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_649.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_650.jpg"
            ),
            CItem(
                media_id = 194,
                text = "Хислатли ҳикматлар шарҳи. 4-жуз",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hislatli-ikmatlar-shari-4-zhuz",
                img_url = "https://publisher.example/upload/image_files/photo_651.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_652.jpg"
            ),
            CItem(
                media_id = 245,
                text = "Фиқҳий йўналишлар ва китоблар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "fiii-inalishlar-va-kitoblar",
                img_url = "https://publisher.example/upload/image_files/photo_783.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_784.jpg"
            ),
            CItem(
                media_id = 248,
                text = "Дин насиҳатдир. Беҳуда ишларни тарк қилиш киши исломининг ҳуснидандир",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "din-nasiatdir--beuda-ishlarni-tark-ilish-kishi-islomining-usnidandir",
                img_url = "https://publisher.example/upload/image_files/photo_789.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_790.jpg"
            ),
            CItem(
                media_id = 198,
                text = "Зикр аҳлидан сўранг. 4-қисм",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "zikr-alidan-srang-4-ism",
                img_url = "https://publisher.example/upload/image_files/photo_661.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_662.jpg"
            )
        )
    // Fifth section: one header and 11 CItem entries. Together with the other tables, l holds 112
    // rows after every onCreateView: 6 headers and 106 books.
    private val section5: List<FItem> = listOf(
            DItem("Бешинчи босқич"),
            CItem(
                media_id = 358,
                text = "Олам ва одам, дин ва илм",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "olam-va-odam-din-va-ilm",
                img_url = "https://publisher.example/upload/image_files/photo_1057.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_1058.jpg"
            ),
            CItem(
                media_id = 278,
                text = "Сарахс аҳли сўраган масалалар. Касбнинг баёни",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "sarahs-ali-sragan-masalalar--kasbning-bayoni",
                img_url = "https://publisher.example/upload/image_files/photo_875.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_876.jpg"
            ),
            CItem(
                media_id = 41,
                text = "Ҳадис ва ҳаёт. 34-жуз. Яхшилик ва ахлоқ",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-34-zhuz-yahshilik-va-ahlok",
                img_url = "https://publisher.example/upload/image_files/photo_293.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_294.jpg"
            ),
            CItem(
                media_id = 42,
                text = "Ҳадис ва ҳаёт. 35-жуз. Зикр, дуолар, истиғфор ва тавба.",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-35-zhuz-zikr-duolar-isti-for-va-tavba",
                img_url = "https://publisher.example/upload/image_files/photo_295.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_296.jpg"
            ),
            CItem(
                media_id = 43,
                text = "Ҳадис ва ҳаёт. 36-жуз. Зухд ва рақоиқлар",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-36-zhuz-zuhd-va-rakoiklar",
                img_url = "https://publisher.example/upload/image_files/photo_297.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_298.jpg"
            ),
            CItem(
                media_id = 44,
                text = "Ҳадис ва ҳаёт. 37-жуз. Адаб",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "hadis-va-hayot-37-zhuz-adab",
                img_url = "https://publisher.example/upload/image_files/photo_299.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_300.jpg"
            ),
            CItem(
                media_id = 280,
                text = "Ислом тарихи. 1-китоб",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "islom-tarihi-1-kitob",
                img_url = "https://publisher.example/upload/image_files/photo_879.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_880.jpg"
            ),
            CItem(
                media_id = 281,
                text = "Ислом тарихи. 2-китоб",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "islom-tarihi-2-kitob",
                img_url = "https://publisher.example/upload/image_files/photo_881.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_882.jpg"
            ),
            CItem(
                media_id = 320,
                text = "Фақиҳ имомлар ихтилофида ҳадиси шарифнинг ўрни",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "fai-imomlar-ihtilofida-adisi-sharifning-rni",
                img_url = "https://publisher.example/upload/image_files/photo_971.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_972.jpg"
            ),
            CItem(
                media_id = 219,
                text = "Усулул фиқх китоби",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "usulul-fih-kitobi",
                img_url = "https://publisher.example/upload/image_files/photo_1165.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_1166.jpg"
            ),
            CItem(
                media_id = 225,
                text = "Зикр аҳлидан сўранг. 5-қисм",
                author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
                audio_code = "zikr-alidan-srang-5-ism",
                img_url = "https://publisher.example/upload/image_files/photo_715.jpg",
                media_url = "https://publisher.example/upload/image_files/photo_716.jpg"
            )
        )

    // Last section, added after section5, so its header and 5 entries are the final rows of the
    // list. In l they take positions 106 to 111.
    private val section6: List<FItem> = listOf(
        DItem("Эркин мавзулар"),
        CItem(
            media_id = 183,
            text = "Кексаларни эъзозлаш",
            author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
            audio_code = "keksalarni-ezozlash",
            img_url = "https://publisher.example/upload/image_files/photo_625.jpg",
            media_url = "https://publisher.example/upload/image_files/photo_626.jpg"
        ),
        CItem(
            media_id = 268,
            text = "Зикр аҳлидан сўранг. 6-қисм",
            author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
            audio_code = "zikr-alidan-srang-6-ism",
            img_url = "https://publisher.example/upload/image_files/photo_831.jpg",
            media_url = "https://publisher.example/upload/image_files/photo_832.jpg"
        ),
        CItem(
            media_id = 312,
            text = "Зикр аҳлидан сўранг. 7-қисм",
            author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
            audio_code = "zikr-alidan-srang-7-ism",
            img_url = "https://publisher.example/upload/image_files/photo_947.jpg",
            media_url = "https://publisher.example/upload/image_files/photo_948.jpg"
        ),
        CItem(
            media_id = 347,
            text = "Қуръон ва суннатдаги илмий мўъжизалар",
            author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
            audio_code = "uron-va-sunnatdagi-ilmii-mzhizalar",
            img_url = "https://publisher.example/upload/image_files/photo_1035.jpg",
            media_url = "https://publisher.example/upload/image_files/photo_1036.jpg"
        ),
        CItem(
            media_id = 180,
            text = "Қарз ва унга боғлиқ масалалар китоби",
            author = "Шайх Муҳаммад Содиқ Муҳаммад Юсуф",
            audio_code = "arz-va-unga-boli-masalalar-kitobi",
            img_url = "https://publisher.example/upload/image_files/photo_617.jpg",
            media_url = "https://publisher.example/upload/image_files/photo_618.jpg"
        ),
    )

    // Builds the view whenever the fragment needs one, both on first display and again when the
    // same instance gets a new view, for example after coming back from the back stack. It
    // inflates the binding, refills l, attaches a new adapter and click handler, sets up the
    // toolbar, and starts observing. Because it can run more than once per instance, each step has
    // to be repeatable without building up duplicate rows or observers.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The single-argument inflate does not attach the root to the container; the fragment
        // manager adds the returned view itself. Any binding from an earlier view is simply
        // replaced.
        binding = FragmentReadingSystemBinding.inflate(inflater)

        // A LinearLayoutManager built this way lays rows out vertically, one row per header or
        // book, in the order of l.
        binding.rvBooks.layoutManager = LinearLayoutManager(requireActivity())

        // Emptying l first stops a second onCreateView from doubling the rows. Without it, coming
        // back to this fragment would add another 112 entries after the ones already there. Only
        // the list is emptied; the CItem objects are added again as the same instances, so books
        // enabled earlier still show as enabled.
        l.clear()
        // The tables are added in fixed order: list first, then section2 to section6. That order
        // is the reading order the screen shows.
        l.addAll(list)
        l.addAll(section2)
        l.addAll(section3)
        l.addAll(section4)
        l.addAll(section5)
        // After this line l holds 112 items. The DItem headers sit at positions 0, 18, 45, 70, 94
        // and 106. Each book follows its header in the order its table declares it.
        l.addAll(section6)

        // A new adapter is made for each view and receives the activity and l. getCompLocal later
        // reaches it through binding.rvBooks.adapter rather than through this local value.
        val adapter = ReadingSystemAdapter(requireActivity(), l)
        binding.rvBooks.adapter = adapter
        // Rows report taps through ReadingSystemInterface.onClick. The handler does no lookup in l
        // itself; it passes on the id the adapter reports.
        adapter.setOnItemClickListener(object : ReadingSystemAdapter.ReadingSystemInterface {
            override fun onClick(id: Int) {
                // The Int from the adapter is widened to Long for getBookLocal; for example, 213
                // becomes 213L. Every Int fits in a Long, so no value changes. If mainListener is
                // null, the ?. call skips the request and the tap does nothing.
                mainListener?.getBookLocal(id.toLong())
            }
        })

        // The navigation icon pops the back stack of parentFragmentManager. popBackStack is queued
        // rather than run at once. It leaves this screen only when the transaction that showed the
        // fragment was added to that back stack.
        binding.toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        // The title string goes through Transliterator.getInstance().getText before it is set, so
        // the toolbar shows whatever text that singleton returns. The book titles in the tables
        // are not passed through it in this class.
        binding.toolbar.title = Transliterator.getInstance().getText("Ўқиш тартиби")


        // Called after l is filled and the adapter is attached, so the observer's lookups find the
        // books and its refresh reaches an adapter. LiveData hands values to an observer only once
        // its owner is at least started. So the first update arrives after onCreateView has
        // returned and the view exists.
        getCompLocal()

        // Returns the inflated root, which the fragment keeps as its view until that view is
        // destroyed.
        return binding.root
    }

    // Marks books as available from the data returned by homeViewModel.getCompleted(). For each
    // media it receives, it finds the CItem in l whose media_id equals media.id.toInt(), then sets
    // enabled and stores the media on it. Returned ids with no matching table entry are skipped.
    // Books missing from a result keep their current state. For example, a result with ids 213 and
    // 9 changes the book at position 1 (first section) and the one at position 33 (section2).
    private fun getCompLocal() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed, and
        // the next onCreateView registers a new one. It runs again on each new value and handles
        // the whole result each time, so repeated ids simply rewrite the same fields.
        homeViewModel.getCompleted().observe(viewLifecycleOwner){
            // A null or empty result returns without touching any item. An empty update therefore
            // never clears enabled flags set by an earlier one.
            if (it.isNullOrEmpty()) return@observe
            else {
                // Each media gets its own search. filterIsInstance builds a new list of the 106
                // CItem entries, and firstOrNull scans it until the first id match. For n results
                // this costs up to 106 times n comparisons. The toInt conversion on media.id has
                // to produce the same number that the tables use as media_id.
                it.forEach { media ->
                    l.filterIsInstance<CItem>().firstOrNull { it.media_id == media.id.toInt() }
                        ?.let {
                            // Both fields are written on the shared CItem object, not on a copy.
                            // So the change carries into later views of this fragment instance
                            // even after l is emptied and refilled.
                            it.enabled = true
                            // Stores the observed media on the item, replacing any media left by
                            // an earlier value with the same id. The item therefore always holds
                            // the one from the latest value.
                            it.media = media
                            // Runs once per matching media inside the loop. A value with five
                            // matches redraws the whole list five times. If no adapter is
                            // attached, the ?. call skips the refresh, but the item fields are
                            // still updated.
                            binding.rvBooks.adapter?.notifyDataSetChanged()
                        }
                }
            }
        }
    }

    // Stores the host context as the click target before calling super.onAttach. The listener is
    // therefore set before any view is built.
    override fun onAttach(context: Context) {
        // The cast is to a nullable type, but it still throws ClassCastException when the context
        // is non-null and does not implement MainListener. So any host activity for this fragment
        // must implement that interface.
        mainListener = context as MainListener?
        super.onAttach(context)
    }

    // Sets the listener that onStart and onStop forward to. A later call replaces the earlier
    // listener. The first onStart only reaches a listener set before the fragment starts.
    fun setHideListener(hideCollapsing: HideCollapsing) {
        this.hideListen = hideCollapsing
    }

    // Passes the start event to hideListen before the fragment's own start handling runs.
    // hideListen therefore hears about it even before the fragment itself is started.
    override fun onStart() {
        // Nothing happens here when setHideListener was never called or the fragment was recreated
        // without it.
        hideListen?.onStart()
        super.onStart()
    }

    // Mirrors onStart. hideListen hears about the stop first, and super.onStop then finishes the
    // fragment's own stop handling.
    override fun onStop() {
        // Skipped when no listener is set, so each onStart call to the listener is matched by this
        // call only while the same listener stays installed.
        hideListen?.onStop()
        super.onStop()
    }
}
