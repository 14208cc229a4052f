/*
 * Shows the profile and settings screen and routes each row to a child fragment, a dialog, a
 * bottom sheet or an outside app. The header text and most settings are read from and written
 * straight to CommonPrefModel, and the dark-mode switch also sets ReaderPrefModel colors. Child
 * fragments opened over this screen get listeners that hide the collapsing toolbar and the host's
 * bottom bar on start and restore them on stop. They reach the host through mainListener, which
 * onAttach sets. Log out and account deletion first check connectivity through
 * CloudCommons.isConnec, then call their view models, whose results hide the progress bar and
 * refresh the header through setNames.
 */
package uz.hilal.ebook.ui.profile

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.LoaderListener
import uz.hilal.ebook.databinding.FragmentProfileBinding
import uz.hilal.ebook.extensions.gone
import uz.hilal.ebook.extensions.visible
import uz.hilal.ebook.manager.LanguageUtil
import uz.hilal.ebook.pdfReader.PdfReaderActivity
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.prefmodel.ReaderPrefModel
import uz.hilal.ebook.presentation.login.ForgotPasswordActivity
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.presentation.login.RegisterViewModel
import uz.hilal.ebook.testReader.ui.TestReaderFragment
import uz.hilal.ebook.ui.AboutFragment
import uz.hilal.ebook.ui.DiscountedFragment
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.changeUsername.ChangeUsernameActivity
import uz.hilal.ebook.ui.home.AuthorsFragment
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.ui.paymentsList.PaymentsFragment
import uz.hilal.ebook.ui.promokod.PromokodFragment
import uz.hilal.ebook.ui.shop.FinishedFragment
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.Extensions
import uz.hilal.ebook.utils.RemoteConfigUtils
import uz.hilal.ebook.utils.RequestPermissionHandler

/**
 * The host activity must implement MainListener, because onAttach casts it without a check and
 * throws ClassCastException otherwise.
 */
class ProfileFragment : Fragment() {

    /**
     * Set in onCreateView, so any use before the view exists throws
     * UninitializedPropertyAccessException. It is public, so code outside this class can reach the
     * views.
     */
    lateinit var binding: FragmentProfileBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created in onCreateView. Log out
     * uses it to clear the locally stored data.
     */
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Supplies logOut together with its result and error LiveData.
     */
    private val forgetViewModel: RegisterViewModel by viewModels()
    /**
     * Supplies deleteAccount and the error LiveData for account deletion.
     */
    private val profileViewModel: ProfileViewModel by viewModels()
    /**
     * Every call on it goes through ?., so the bottom-bar calls are skipped while it is null.
     */
    var mainListener: MainListener? = null
    /**
     * Gates the logOutLiveData observer. It is true only between a confirmed, connected log-out
     * request and its first result, so a value the LiveData already holds can't log the user out.
     */
    private var logOutPending = false

    /**
     * Rebuilds the header and every listener each time the view is created. Fragments that are
     * kept across clicks are also created again here.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        binding = FragmentProfileBinding.inflate(inflater, container, false)

        // An empty token means logged out, and then the layout's own header texts stay. Social
        // accounts show the username as the main line and first_name below it. Other accounts show
        // "first last", for example "Ali" and "Valiyev" giving "Ali Valiyev", with the username
        // below.
        if (CommonPrefModel.token != "") {
            if (!CommonPrefModel.isSocial) {
                binding.accountName.text = CommonPrefModel.first_name + " " +
                        CommonPrefModel.last_name
                binding.username.text = CommonPrefModel.username
            } else {
                binding.accountName.text = CommonPrefModel.username
                binding.username.text = CommonPrefModel.first_name
            }
        }
        // Compared with true, so a null or false value leaves the switch off. The switch is set
        // before its listener is attached further down, so this line doesn't apply night mode
        // again.
        if (CommonPrefModel.darkMode == true) {
            binding.switchLang.isChecked = true
        }

        // Long press on the toolbar reveals the hidden settings
        binding.collapsing.setOnLongClickListener(object : View.OnLongClickListener {
            // Shows both hidden rows on any Android version. Returning false leaves the long click
            // unconsumed.
            override fun onLongClick(v: View?): Boolean {
                binding.innerPath.visibility = View.VISIBLE
                binding.volumeKeyLay.visibility = View.VISIBLE

                return false
            }

        })
        binding.alarm.setOnClickListener {

        }
        // Each click creates a new AuthorsFragment, and its listener hides the toolbar and bottom
        // bar only while that fragment runs.
        binding.authorsProfile.setOnClickListener {
            val fragment = AuthorsFragment()
            fragment.mlistener = object : AuthorsFragment.Listener {
                override fun onstart() {
                    binding.collapsing.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onstop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)

                }
            }
            Extensions.commitFragmenttoFragment(childFragmentManager, fragment, "authors")
        }

        // Unlike the other child screens, this one hides only the bottom bar and leaves the
        // collapsing toolbar visible.
        binding.promokod.setOnClickListener {
            val fragment = PromokodFragment()
            fragment.mListener = object : PromokodFragment.Listener {
                override fun onstart() {
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onstop() {
                    mainListener?.hideBottomBar(View.VISIBLE)
                }

            }
            Extensions.commitFragmenttoFragment(childFragmentManager, fragment, "Tag")
        }

        // performClick toggles the switch, so the whole row triggers the same checked-change
        // listener as the switch itself.
        binding.nightLay.setOnClickListener {
            binding.switchLang.performClick()
        }

        // Applies the app-wide night mode, stores the choice, and gives the reader the matching
        // background and text colors, so the reader follows the theme. Turning it on uses the
        // third_color pair and turning it off uses the first_color pair.
        binding.switchLang.setOnCheckedChangeListener { p0, value ->

            if (value) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                CommonPrefModel.darkMode = true
                ReaderPrefModel.backgroundColor =
                    ContextCompat.getColor(MyApplication.context, R.color.third_color)
                ReaderPrefModel.textColor =
                    ContextCompat.getColor(MyApplication.context, R.color.third_color_text)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                CommonPrefModel.darkMode = false
                ReaderPrefModel.backgroundColor =
                    ContextCompat.getColor(MyApplication.context, R.color.first_color)
                ReaderPrefModel.textColor =
                    ContextCompat.getColor(MyApplication.context, R.color.first_color_text)
            }
        }

        // Captured once and used by the discounts, finished and about listeners below.
        val collapsing = binding.collapsing
        collapsing.title = getString(R.string.title_profile)

        // Logged-out users go to LoginActivity. Logged-in users get the account sheet with log-out
        // and delete options.
        binding.linearLayout.setOnClickListener {
            if (CommonPrefModel.token == "") {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else
                showBottomSheet()
        }
        binding.language.setOnClickListener {
            val view = binding.root
            showLanguageBottomSheet(view)
        }

        // The choice is written to the preference at once, with no confirmation.
        binding.volumekey.setOnCheckedChangeListener { p0, value ->
            CommonPrefModel.volumeKeys = value
        }
        binding.notification.setOnClickListener {
        }
        // Created once per view and reused for every discounts click. Authors and payments, by
        // contrast, create a new fragment on each click.
        val onSaleFragment = DiscountedFragment()
        onSaleFragment.setHideListener(object : HideCollapsing {
            override fun onStart() {
                collapsing.visibility = View.GONE
                mainListener?.hideBottomBar(View.GONE)
            }

            override fun onStop() {
                collapsing.visibility = View.VISIBLE
                mainListener?.hideBottomBar(View.VISIBLE)
            }
        })
        binding.discounts.setOnClickListener {
            Extensions.commitFragmenttoFragment(childFragmentManager, onSaleFragment, "Tag")
        }
        // Payments is hidden for logged-out users. onResume repeats this check, so the row returns
        // after a login made in another activity.
        if (CommonPrefModel.token == "") {
            binding.payments.visibility = View.GONE
        }
        binding.payments.setOnClickListener {
            // newInstance is given two empty strings.
            val fragment = PaymentsFragment.newInstance("", "")
            fragment.setListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)
                }
            })
            Extensions.commitFragmenttoFragment(childFragmentManager, fragment, "Tag")
        }
        binding.readerType.setOnClickListener {
            showDialogReaderType()
        }
        // Hidden at creation on versions newer than Q. The long press above still reveals it on
        // any version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            binding.innerPath.visibility = View.GONE


        binding.innerPath.setOnClickListener {
            showDialogInnerPath()
        }
        // Kept for the life of the view and reused on each click, like onSaleFragment.
        val finishedFragment = FinishedFragment()
        finishedFragment.setHideListener(object : HideCollapsing {
            override fun onStart() {
                collapsing.visibility = View.GONE
                mainListener?.hideBottomBar(View.GONE)
            }

            override fun onStop() {
                collapsing.visibility = View.VISIBLE
                mainListener?.hideBottomBar(View.VISIBLE)

            }
        })
        binding.finished.setOnClickListener {
            Extensions.commitFragmenttoFragment(childFragmentManager, finishedFragment, "Tag")
        }

        // Also created once per view, with both arguments set to "tag".
        val first = AboutFragment.newInstance("tag", "tag")
        first.mlistener = object : AboutFragment.Listener {
            override fun onstart() {
                collapsing.visibility = View.GONE
                mainListener?.hideBottomBar(View.GONE)
            }

            override fun onstop() {
                collapsing.visibility = View.VISIBLE
                mainListener?.hideBottomBar(View.VISIBLE)

            }

        }
        binding.aboutUs.setOnClickListener {
            Extensions.commitFragmenttoFragment(childFragmentManager, first, "Tag")
        }

        // Opens the support chat link with ACTION_VIEW, so whichever app handles that link shows
        // it.
        binding.contactUs.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://t.me/example_support_bot"))
            startActivity(intent)
        }

        binding.wishlist.setOnClickListener {

        }

        // Offer an upgrade when Remote Config reports a newer version than this build
        if (271 < RemoteConfigUtils.version.toInt()) {
            // The button is shown only when the Remote Config version value, read as an Int, is
            // greater than the fixed number in the condition.
            binding.upgradeApp.visibility = View.VISIBLE
            // Opens this package's store page through ACTION_VIEW.
            binding.upgradeApp.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=uz.hilal.ebook")
                startActivity(intent)
            }
        }
        // Opens the publisher's page in the store.
        binding.ourApps.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Books")
            startActivity(intent)
        }
        // Shares a plain-text invitation with the store link through the system share chooser, to
        // any app that accepts text.
        binding.send.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_TEXT, "Example ebook dasturini yuklab" +
                            " oling \n https://play.google.com/store/apps/details?id=uz.hilal.ebook"
                )
            }
            startActivity(sendIntent)
        }

        return binding.root
    }

    /**
     * Shows TestReaderFragment inside this fragment's child manager under the tag "sendnotify".
     * The view argument isn't read.
     */
    private fun onTestReaderClick(view: View) {
        val fragment = TestReaderFragment()
        Extensions.commitFragmenttoFragment(childFragmentManager, fragment, "sendnotify")

    }

    /**
     * Starts PdfReaderActivity with no extras.
     */
    private fun onPdfReaderClick(view: View) {
        val intent = Intent(requireContext(), PdfReaderActivity::class.java)
        startActivity(intent)
    }

    /**
     * Does the same as onPdfReaderClick and ignores its argument.
     */
    private fun onPdfReaderClick2(view: View) {
        val intent = Intent(requireContext(), PdfReaderActivity::class.java)
        startActivity(intent)
    }


    /**
     * Offers two reader styles. Index 0 stores readerType false and index 1 stores true. For
     * example, with readerType true, item 1 starts checked, and tapping item 0 stores false and
     * closes the dialog.
     */
    private fun showDialogReaderType() {
        val builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)

        val lang = arrayOf(
            getString(R.string.klassik),
            getString(R.string.yangi)
        )
        val checkedItem: Int
        if (CommonPrefModel.readerType) {
            checkedItem = 1
        } else
            checkedItem = 0
        builder.setSingleChoiceItems(lang, checkedItem) { dialog, p1 ->
            when (p1) {
                0 -> {
                    CommonPrefModel.readerType = false
                    dialog?.dismiss()
                }
                1 -> {
                    CommonPrefModel.readerType = true
                    dialog?.dismiss()
                }
            }
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Lets the user pick where book files are kept and moves them there. The chosen key ("out",
     * "in" or "external") is passed to movefiles and stored in CommonPrefModel.path.
     */
    private fun showDialogInnerPath() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.inner_path_dialog)

        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val out: RadioButton = dialog.findViewById(R.id.outer)
        val inner: RadioButton = dialog.findViewById(R.id.inner)
        val external: RadioButton = dialog.findViewById(R.id.external)
        val the_progress: ProgressBar = dialog.findViewById(R.id.dialog_progress)
        // The external option stays hidden unless storage permission is granted. On Q and older,
        // write permission is requested with request code 2. Only onSuccess shows the option, and
        // a refusal leaves it hidden.
        external.visibility = View.GONE

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

            RequestPermissionHandler().requestPermission(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                2,
                object : RequestPermissionHandler.RequestPermissionListener {
                    override fun onSuccess() {
                        external.visibility = View.VISIBLE
                    }

                    override fun onFailed() {

                    }

                })

        } else {
            external.visibility = View.GONE
        }
        // The current location is checked and disabled, so files can't be moved to where they
        // already are. An unknown path value leaves no option checked.
        when (CommonPrefModel.path) {
            "out" -> {
                out.isChecked = true
                out.isEnabled = false
            }
            "in" -> {
                inner.isChecked = true
                inner.isEnabled = false
            }
            "external" -> {
                external.isChecked = true
                external.isEnabled = false
            }
        }
        // While files move, every option is disabled and the dialog can't be cancelled, so a
        // second move can't start. CommonPrefModel.path changes only when movefiles reports success,
        // so the setting keeps the old location until then.
        inner.setOnClickListener {
            the_progress.visibility = View.VISIBLE
            out.isEnabled = false
            inner.isEnabled = false
            external.isEnabled = false
            dialog.setCancelable(false)
            ApplicationHelper.movefiles("in", object : LoaderListener {
                override fun onComplete(value: Boolean) {
                    // The dialog closes whether the move succeeded or not. On failure the path
                    // stays as it was, and no message is shown.
                    if (value) CommonPrefModel.path = "in"
                    dialog.dismiss()
                }

            })


        }

        // Same flow as the inner option, with "out" as the target.
        out.setOnClickListener {
            the_progress.visibility = View.VISIBLE
            out.isEnabled = false
            inner.isEnabled = false
            external.isEnabled = false
            dialog.setCancelable(false)
            ApplicationHelper.movefiles("out", object : LoaderListener {
                override fun onComplete(value: Boolean) {
                    if (value) CommonPrefModel.path = "out"
                    dialog.dismiss()
                }

            })
        }
        // Same flow again, with "external" as the target. It is reachable only after the
        // permission grant makes the option visible.
        external.setOnClickListener {
            the_progress.visibility = View.VISIBLE
            out.isEnabled = false
            inner.isEnabled = false
            external.isEnabled = false
            dialog.setCancelable(false)
            ApplicationHelper.movefiles("external", object : LoaderListener {
                override fun onComplete(value: Boolean) {
                    if (value) CommonPrefModel.path = "external"
                    dialog.dismiss()
                }

            })
        }

        dialog.show()
    }

    /**
     * Inflates the account sheet through the host activity's inflater with no parent. This
     * requires the context to be a FragmentActivity, or the cast throws.
     */
    private fun showBottomSheet() {

        val bottomSheetView =
            (context as FragmentActivity).layoutInflater.inflate(R.layout.log_out_bottomsheet, null)
        val change_login = bottomSheetView.findViewById<TextView>(R.id.change_login)
        val change_pass = bottomSheetView.findViewById<TextView>(R.id.change_password)
        val acc_name = bottomSheetView.findViewById<TextView>(R.id.account_name)
        val acc_phone = bottomSheetView.findViewById<TextView>(R.id.username)
        val sign_out = bottomSheetView.findViewById<TextView>(R.id.log_out)
        val delete_account = bottomSheetView.findViewById<TextView>(R.id.delete_account)

        val dialog = BottomSheetDialog(requireContext())
        // Social accounts can't change their login or password here, so both rows are hidden.
        if (CommonPrefModel.isSocial) {
            change_login.visibility = View.GONE
            change_pass.visibility = View.GONE
        }

        // Uses the same username-over-first_name order as the social header, for every account
        // type.
        acc_name.text = CommonPrefModel.username
        acc_phone.text = CommonPrefModel.first_name

        // Each action starts its next step first and then dismisses the sheet, so the sheet
        // doesn't stay under the new screen or dialog.
        sign_out.setOnClickListener {
            showDialogLogOut()
            dialog.dismiss()
        }
        change_login.setOnClickListener {
            startActivity(Intent(requireContext(), ChangeUsernameActivity::class.java))
            dialog.dismiss()
        }
        delete_account.setOnClickListener {
            showDialogDeleteAccount()
            dialog.dismiss()
        }
        // Opens the password screen for the stored username, with mode 1 in the extras.
        change_pass.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    ForgotPasswordActivity::class.java
                ).putExtra("username", CommonPrefModel.username)
                    .putExtra("mode", 1)
            )
            dialog.dismiss()
        }
        dialog.setContentView(bottomSheetView)
        dialog.show()
    }

    /**
     * Code "uz" maps to the Cyrillic option, "la" to Latin and "ru" to Russian. The stored choice
     * is checked before the group listener is attached, so preselecting it doesn't trigger a
     * change. Each pick stores its code, applies the locale through LanguageUtil, closes the sheet
     * and relabels this screen in place.
     */
    private fun showLanguageBottomSheet(view: View) {

        val bottomSheetView =
            (context as FragmentActivity).layoutInflater.inflate(R.layout.language_bottomsheet, null)
        val radioGroup: RadioGroup = bottomSheetView.findViewById(R.id.languageGroup)
        val ozbekcha_lotin: RadioButton = bottomSheetView.findViewById(R.id.ozbekcha_lotin)
        val ozbekcha_kiril: RadioButton = bottomSheetView.findViewById(R.id.ozbekcha_kril)
        val rus: RadioButton = bottomSheetView.findViewById(R.id.russian)

        when (CommonPrefModel.language) {
            "uz" -> ozbekcha_kiril.isChecked = true
            "ru" -> rus.isChecked = true
            "la" -> ozbekcha_lotin.isChecked = true
        }
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(bottomSheetView)
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.ozbekcha_lotin -> {
                    CommonPrefModel.language = "la"
                    LanguageUtil.changeLanguageType(
                        requireActivity(),
                        Locale("la")
                    )
                    dialog.dismiss()
                    onChangeLanguage()
                }
                R.id.ozbekcha_kril -> {
                    CommonPrefModel.language = "uz"
                    LanguageUtil.changeLanguageType(
                        requireActivity(),
                        Locale("uz")
                    )
                    dialog.dismiss()
                    onChangeLanguage()
                }
                R.id.russian -> {
                    CommonPrefModel.language = "ru"
                    LanguageUtil.changeLanguageType(
                        requireActivity(),
                        Locale("ru", "RU")
                    )
                    dialog.dismiss()
                    onChangeLanguage()
                }
            }
        }


        dialog.show()
    }

    override fun onPause() {
        super.onPause()
        binding.collapsing.isEnabled
    }

    /**
     * Runs again on every return to this screen, so the payments row follows login and logout done
     * elsewhere.
     */
    override fun onResume() {
        super.onResume()
        binding.collapsing.isEnabled
        if (CommonPrefModel.token == "") {
            binding.payments.visibility = View.GONE
        } else
            binding.payments.visibility = View.VISIBLE
    }

    /**
     * Applies a locale given by its language code. It sets the locale as the JVM default, writes
     * it into the resources' configuration object, and then recreates the host activity so the
     * views are rebuilt.
     */
    fun language(language: String) {
        val myLocale = Locale(language)
        Locale.setDefault(myLocale)
        val res: Resources = resources
        val conf: Configuration = res.configuration
        conf.setLocale(myLocale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context?.createConfigurationContext(conf)
        } else
            res.updateConfiguration(conf, res.displayMetrics)
        activity?.recreate()
    }

    /**
     * Reloads the toolbar title from the activity's resources when the configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        binding.collapsing.title = requireActivity().getString(R.string.title_profile)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Each call registers the observers and then asks for confirmation. Yes checks connectivity,
     * and only when connected marks a log-out as pending, calls logOut and shows progress. The
     * dialog closes either way.
     */
    private fun showDialogLogOut() {
        val builder = AlertDialog.Builder(requireContext())

        // Reset before observing, because a LiveData delivers its last stored value to a new
        // active observer, and that old value must not run the log-out steps.
        logOutPending = false
        forgetViewModel.logOutLiveData.observe(viewLifecycleOwner) {
            if (!logOutPending) return@observe
            logOutPending = false
            // Clears the stored credentials before setNames runs, so the header switches to the
            // login prompt. It also wipes the local data through homeViewModel and opens
            // LoginActivity.
            CommonPrefModel.token = ""
            CommonPrefModel.isSocial = false
            CommonPrefModel.username = ""
            CommonPrefModel.first_name = ""
            CommonPrefModel.last_name = ""
            val intent = Intent(activity, LoginActivity::class.java)
            homeViewModel.deleteFull()
            homeViewModel.deleteAllAudioInfo()
            startActivity(intent)
            binding.progressBar.visibility = View.GONE
            setNames()
        }
        // Any error hides the progress bar and shows the message as a short toast.
        forgetViewModel.errorLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
        }
        builder.setMessage(requireContext().getString(R.string.logout_message))
        builder.setPositiveButton(requireContext().getString(R.string.yes)) { di, _ ->
            CloudCommons.isConnec(
                requireActivity(),
                object : LoaderListener {
                    override fun onComplete(value: Boolean) {
                        if (value) {
                            logOutPending = true
                            forgetViewModel.logOut()
                            binding.progressBar.visibility = View.VISIBLE
                        }
                        di.dismiss()
                    }
                }
            )


        }
        builder.setNegativeButton(requireContext().getString(R.string.no)) { di, _ -> di.dismiss() }
        // Not cancelable, so the dialog closes only through yes or no.
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Asks for confirmation, then checks connectivity and calls deleteAccount. On success it opens
     * DeleteAccountConfirmFragment, whose onDeleteAccount refreshes the header through setNames.
     */
    private fun showDialogDeleteAccount() {
        val builder = AlertDialog.Builder(requireContext())

        profileViewModel.deleteAccountLiveData.observe(viewLifecycleOwner) {
        }
        profileViewModel.errorLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
        }
        builder.setMessage(requireContext().getString(R.string.do_you_want_delete_account))
        builder.setPositiveButton(requireContext().getString(R.string.yes)) { di, _ ->
            CloudCommons.isConnec(
                requireActivity(),
                object : LoaderListener {
                    override fun onComplete(value: Boolean) {
                        if (value) {
                            binding.progressBar.visible()
                            // The callback's flag shadows the connectivity value. It hides the
                            // progress bar first, whatever the result.
                            profileViewModel.deleteAccount { value ->
                                binding.progressBar.gone()
                                // A false result only leaves the progress bar hidden. Error text
                                // comes through errorLiveData above.
                                if (value) {
                                    val fragment = DeleteAccountConfirmFragment()
                                    fragment.mListener =
                                        object : DeleteAccountConfirmFragment.Listener {
                                            override fun onstart() {
                                                mainListener?.hideBottomBar(View.GONE)
                                            }

                                            override fun onstop() {
                                                mainListener?.hideBottomBar(View.VISIBLE)
                                            }

                                            override fun onDeleteAccount() {
                                                setNames()
                                            }
                                        }
                                    Extensions.commitFragmenttoFragment(
                                        childFragmentManager,
                                        fragment,
                                        "Tag"
                                    )
                                }
                            }
                        }
                        di.dismiss()
                    }
                }
            )

        }
        builder.setNegativeButton(requireContext().getString(R.string.no)) { di, _ -> di.dismiss() }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Uses the same header rules as onCreateView, plus the logged-out texts that onCreateView
     * leaves to the layout. It is internal so module code and the delete-confirm listener can
     * refresh the header.
     */
    internal fun setNames() {
        if (CommonPrefModel.token != "") {
            if (!CommonPrefModel.isSocial) {
                binding.accountName.text = CommonPrefModel.first_name + " " +
                        CommonPrefModel.last_name
                binding.username.text = CommonPrefModel.username
            } else {
                binding.accountName.text = CommonPrefModel.username
                binding.username.text = CommonPrefModel.first_name
            }
        } else {
            binding.accountName.text = getString(R.string.login_or_register)
            binding.username.text = getString(R.string.you_are_not_logged_in)
        }
    }

    /**
     * Re-reads each label after LanguageUtil changed the locale, instead of recreating the
     * activity, and asks the host to relabel its bottom bar. The header texts are replaced only
     * when logged out, because logged-in headers show user data.
     */
    private fun onChangeLanguage() {
        mainListener?.changeBottomsheetLocale()
        binding.collapsing.title = getString(R.string.title_profile)
        binding.authorsProfile.text = getString(R.string.authors)
        binding.finished.text = getString(R.string.finished)
        binding.payments.text = getString(R.string.payments)
        binding.discounts.text = getString(R.string.discounts)
        binding.language.text = getString(R.string.language)
        binding.aboutUs.text = getString(R.string.about_us)
        binding.contactUs.text = getString(R.string.contact_us)
        binding.readerType.text = getString(R.string.reader_type)
        binding.promokod.text = getString(R.string.promokod)
        binding.innerPath.text = getString(R.string.file_path)
        binding.nightTextview.text = getString(R.string.dark_mode)
        binding.ourApps.text = getString(R.string.our_apps)
        binding.send.text = getString(R.string.send)
        binding.upgradeApp.text = getString(R.string.upgrade_app)
        if (CommonPrefModel.token.isEmpty()) {
            binding.username.text = getString(R.string.you_are_not_logged_in)
            binding.accountName.text = getString(R.string.login_or_register)
        }

    }


    /**
     * The host is cast before super.onAttach, so a host without MainListener fails here before any
     * listener can use it.
     */
    override fun onAttach(context: Context) {
        mainListener = context as MainListener
        super.onAttach(context)
    }


}
