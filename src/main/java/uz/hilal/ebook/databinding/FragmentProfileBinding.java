/*
 * Wraps the profile screen layout in thirty-five typed child references plus its CoordinatorLayout
 * root. Fragment code uses them to reach the account header, settings rows, switches, collapsing
 * app bar, progress bar and a nested fragment container directly. The inflate overloads build the
 * view tree detached and hand it to bind. bind resolves each child by id in the order the fields
 * are declared and calls the private constructor only after all thirty-five lookups succeed. So a
 * binding never holds a partly bound screen, and any absent id ends the call with an exception
 * naming it.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

import uz.hilal.ebook.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as CoordinatorLayout because bind casts the inflated root to that
   * class; a layout whose root is another ViewGroup fails with ClassCastException in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView aboutUs;

  @NonNull
  public final ImageView accountImage;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView alarm;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView authorsProfile;

  @NonNull
  public final ImageButton btnNotification;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView discounts;

  @NonNull
  public final TextView finished;

  @NonNull
  public final TextView innerPath;

  @NonNull
  public final TextView language;

  /**
   * Comes from a third-party shadow layout library rather than the framework, so changing this
   * view's tag in the layout means changing this field's type and the matching lookup in bind
   * together.
   */
  @NonNull
  public final ShadowLinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * A FragmentContainerView inside this screen's own layout, so another fragment can be hosted
   * within the profile view tree; the binding only holds the container, not whatever fragment it
   * hosts.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout nightLay;

  @NonNull
  public final TextView nightTextview;

  @NonNull
  public final ConstraintLayout notification;

  @NonNull
  public final TextView notify;

  @NonNull
  public final TextView ourApps;

  @NonNull
  public final TextView payments;

  @NonNull
  public final TextView pdfReader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView promokod;

  @NonNull
  public final TextView readerType;

  @NonNull
  public final TextView send;

  /**
   * The framework Switch, while volumekey below is the AppCompat SwitchCompat; the two are
   * different classes, so each field must keep the exact type that its layout tag declares.
   */
  @NonNull
  public final Switch switchLang;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView upgradeApp;

  @NonNull
  public final TextView username;

  @NonNull
  public final LinearLayout volumeKeyLay;

  @NonNull
  public final SwitchCompat volumekey;

  @NonNull
  public final TextView wishlist;

  /**
   * Private so instances come only from bind, which passes every argument only after a successful
   * non-null lookup; the parameter order must match the argument order of the call in bind, or
   * views of the same type, such as the many TextViews, would silently swap.
   */
  private FragmentProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView aboutUs,
      @NonNull ImageView accountImage, @NonNull TextView accountName, @NonNull TextView alarm,
      @NonNull AppBarLayout appBar, @NonNull TextView authorsProfile,
      @NonNull ImageButton btnNotification, @NonNull CollapsingToolbarLayout collapsing,
      @NonNull TextView contactUs, @NonNull TextView discounts, @NonNull TextView finished,
      @NonNull TextView innerPath, @NonNull TextView language,
      @NonNull ShadowLinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull FragmentContainerView navHostFragment, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout nightLay, @NonNull TextView nightTextview,
      @NonNull ConstraintLayout notification, @NonNull TextView notify, @NonNull TextView ourApps,
      @NonNull TextView payments, @NonNull TextView pdfReader, @NonNull ProgressBar progressBar,
      @NonNull TextView promokod, @NonNull TextView readerType, @NonNull TextView send,
      @NonNull Switch switchLang, @NonNull Toolbar toolbar, @NonNull TextView upgradeApp,
      @NonNull TextView username, @NonNull LinearLayout volumeKeyLay,
      @NonNull SwitchCompat volumekey, @NonNull TextView wishlist) {
    // Plain field copies; the constructor does no lookups or checks of its own.
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.accountImage = accountImage;
    this.accountName = accountName;
    this.alarm = alarm;
    this.appBar = appBar;
    this.authorsProfile = authorsProfile;
    this.btnNotification = btnNotification;
    this.collapsing = collapsing;
    this.contactUs = contactUs;
    this.discounts = discounts;
    this.finished = finished;
    this.innerPath = innerPath;
    this.language = language;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.navHostFragment = navHostFragment;
    this.nestedScrollView = nestedScrollView;
    this.nightLay = nightLay;
    this.nightTextview = nightTextview;
    this.notification = notification;
    this.notify = notify;
    this.ourApps = ourApps;
    this.payments = payments;
    this.pdfReader = pdfReader;
    this.progressBar = progressBar;
    this.promokod = promokod;
    this.readerType = readerType;
    this.send = send;
    this.switchLang = switchLang;
    this.toolbar = toolbar;
    this.upgradeApp = upgradeApp;
    this.username = username;
    this.volumeKeyLay = volumeKeyLay;
    this.volumekey = volumekey;
    this.wishlist = wishlist;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same instance bind received, so attaching getRoot() is what puts every bound
    // child on screen.
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView by hand lets the parent supply layout params without the
    // inflater attaching it; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Every lookup follows the same pattern: id is set first, so a break leaves id holding the
      // failed lookup, and the thrown message names that id rather than a later one.
      id = R.id.aboutUs;
      TextView aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.account_image;
      ImageView accountImage = ViewBindings.findChildViewById(rootView, id);
      if (accountImage == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.alarm;
      TextView alarm = ViewBindings.findChildViewById(rootView, id);
      if (alarm == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.authors_profile;
      TextView authorsProfile = ViewBindings.findChildViewById(rootView, id);
      if (authorsProfile == null) {
        break missingId;
      }

      id = R.id.btn_notification;
      ImageButton btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.contactUs;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.discounts;
      TextView discounts = ViewBindings.findChildViewById(rootView, id);
      if (discounts == null) {
        break missingId;
      }

      id = R.id.finished;
      TextView finished = ViewBindings.findChildViewById(rootView, id);
      if (finished == null) {
        break missingId;
      }

      id = R.id.inner_Path;
      TextView innerPath = ViewBindings.findChildViewById(rootView, id);
      if (innerPath == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      // The generic return of findChildViewById is cast on assignment, so if the layout puts a
      // different widget class under this id, a ClassCastException is raised here instead of the
      // missing-view exception.
      id = R.id.linearLayout;
      ShadowLinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // Found like any other child; bind only checks that the container exists, not whether any
      // fragment has been placed in it.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nightLay;
      LinearLayout nightLay = ViewBindings.findChildViewById(rootView, id);
      if (nightLay == null) {
        break missingId;
      }

      id = R.id.nightTextview;
      TextView nightTextview = ViewBindings.findChildViewById(rootView, id);
      if (nightTextview == null) {
        break missingId;
      }

      id = R.id.notification;
      ConstraintLayout notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notify;
      TextView notify = ViewBindings.findChildViewById(rootView, id);
      if (notify == null) {
        break missingId;
      }

      id = R.id.ourApps;
      TextView ourApps = ViewBindings.findChildViewById(rootView, id);
      if (ourApps == null) {
        break missingId;
      }

      id = R.id.payments;
      TextView payments = ViewBindings.findChildViewById(rootView, id);
      if (payments == null) {
        break missingId;
      }

      id = R.id.pdfReader;
      TextView pdfReader = ViewBindings.findChildViewById(rootView, id);
      if (pdfReader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.promokod;
      TextView promokod = ViewBindings.findChildViewById(rootView, id);
      if (promokod == null) {
        break missingId;
      }

      id = R.id.readerType;
      TextView readerType = ViewBindings.findChildViewById(rootView, id);
      if (readerType == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // Assigning to Switch requires the view under this id to be a framework Switch or a
      // subclass; a SwitchCompat under this id would not fit, because SwitchCompat does not extend
      // Switch.
      id = R.id.switchLang;
      Switch switchLang = ViewBindings.findChildViewById(rootView, id);
      if (switchLang == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upgradeApp;
      TextView upgradeApp = ViewBindings.findChildViewById(rootView, id);
      if (upgradeApp == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.volumeKeyLay;
      LinearLayout volumeKeyLay = ViewBindings.findChildViewById(rootView, id);
      if (volumeKeyLay == null) {
        break missingId;
      }

      // Needs a SwitchCompat here, the counterpart of the framework Switch used for switchLang.
      id = R.id.volumekey;
      SwitchCompat volumekey = ViewBindings.findChildViewById(rootView, id);
      if (volumekey == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty-five ids resolved.
      id = R.id.wishlist;
      TextView wishlist = ViewBindings.findChildViewById(rootView, id);
      if (wishlist == null) {
        break missingId;
      }

      // The cast of rootView to CoordinatorLayout happens only here, after every child is found,
      // so a missing child is reported before a wrong root class would be.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, aboutUs, accountImage,
          accountName, alarm, appBar, authorsProfile, btnNotification, collapsing, contactUs,
          discounts, finished, innerPath, language, linearLayout, linearLayout2, navHostFragment,
          nestedScrollView, nightLay, nightTextview, notification, notify, ourApps, payments,
          pdfReader, progressBar, promokod, readerType, send, switchLang, toolbar, upgradeApp,
          username, volumeKeyLay, volumekey, wishlist);
    }
    // Reached only through a break, so id is always one of the ids assigned above; getResourceName
    // makes the message readable, for example naming R.id.wishlist if that is the only absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
