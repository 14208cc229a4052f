/*
 * Holds typed references to the views of the login_activity layout, so callers reach each widget
 * through a field instead of repeated id lookups. A caller either inflates the layout through one
 * of the inflate methods, which hand the new tree to bind, or passes an already inflated tree
 * straight to bind. bind resolves twenty-one child views by id in a fixed order and builds the
 * object only when every one is found. The constructor is private, so bind is the only way to get
 * an instance.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

import uz.hilal.ebook.R;

public final class LoginActivityBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so the layout's root must be one.
   */
  private final ConstraintLayout rootView;

  public final AppBarLayout appbar;

  public final Button btnSignIn;

  public final ConstraintLayout constraintLayout2;

  public final TextView deviceLimit;

  public final TextView errorLogin;

  public final ImageView facebookLoginButton;

  public final ImageView googleSignInButton;

  public final ShadowLinearLayout linearLayout;

  public final ScrollView loginForm;

  public final ProgressBar loginProgress;

  public final TextView or;

  /**
   * A descendant ConstraintLayout whose id is parent. It is unrelated to the ViewGroup argument of
   * inflate that shares the name.
   */
  public final ConstraintLayout parent;

  public final TextView resetPassword;

  public final SignInButton signInButton;

  public final LinearLayout social;

  public final TextView textView2;

  public final TextInputEditText tfLogin;

  public final TextInputEditText tfPassword;

  /**
   * Declared as the platform android.widget.Toolbar, so the layout must hold that class under this
   * id. Any other toolbar class makes the assignment in bind fail with a ClassCastException.
   */
  public final Toolbar toolbar;

  public final TextView tvRegister;

  public final ImageView yandexLogin;

  /**
   * Stores the references bind has already checked for null. Being private, it keeps every public
   * field non-null for the life of the object.
   */
  private LoginActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Button btnSignIn, @NonNull ConstraintLayout constraintLayout2,
      @NonNull TextView deviceLimit, @NonNull TextView errorLogin,
      @NonNull ImageView facebookLoginButton, @NonNull ImageView googleSignInButton,
      @NonNull ShadowLinearLayout linearLayout, @NonNull ScrollView loginForm,
      @NonNull ProgressBar loginProgress, @NonNull TextView or, @NonNull ConstraintLayout parent,
      @NonNull TextView resetPassword, @NonNull SignInButton signInButton,
      @NonNull LinearLayout social, @NonNull TextView textView2,
      @NonNull TextInputEditText tfLogin, @NonNull TextInputEditText tfPassword,
      @NonNull Toolbar toolbar, @NonNull TextView tvRegister, @NonNull ImageView yandexLogin) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSignIn = btnSignIn;
    this.constraintLayout2 = constraintLayout2;
    this.deviceLimit = deviceLimit;
    this.errorLogin = errorLogin;
    this.facebookLoginButton = facebookLoginButton;
    this.googleSignInButton = googleSignInButton;
    this.linearLayout = linearLayout;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.or = or;
    this.parent = parent;
    this.resetPassword = resetPassword;
    this.signInButton = signInButton;
    this.social = social;
    this.textView2 = textView2;
    this.tfLogin = tfLogin;
    this.tfPassword = tfPassword;
    this.toolbar = toolbar;
    this.tvRegister = tvRegister;
    this.yandexLogin = yandexLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from XML have no container to
    // produce LayoutParams for, and the view is left unattached. The caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true. The parent is still given so
    // that LayoutParams are built for it. Attaching is done below by addView, so root stays the
    // inflated layout itself rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException, so a parent
    // is required whenever attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Each lookup searches only beneath rootView. On the first null the block is left and the code
    // after it reports that id, so the views are checked in the order written and one missing view
    // stops the rest.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.device_limit;
      TextView deviceLimit = ViewBindings.findChildViewById(rootView, id);
      if (deviceLimit == null) {
        break missingId;
      }

      id = R.id.errorLogin;
      TextView errorLogin = ViewBindings.findChildViewById(rootView, id);
      if (errorLogin == null) {
        break missingId;
      }

      id = R.id.facebook_login_button;
      ImageView facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.google_sign_in_button;
      ImageView googleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ShadowLinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.reset_password;
      TextView resetPassword = ViewBindings.findChildViewById(rootView, id);
      if (resetPassword == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.social;
      LinearLayout social = ViewBindings.findChildViewById(rootView, id);
      if (social == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tf_login;
      TextInputEditText tfLogin = ViewBindings.findChildViewById(rootView, id);
      if (tfLogin == null) {
        break missingId;
      }

      id = R.id.tf_password;
      TextInputEditText tfPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.yandex_login;
      ImageView yandexLogin = ViewBindings.findChildViewById(rootView, id);
      if (yandexLogin == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The cast requires the layout's root to
      // be a ConstraintLayout.
      return new LoginActivityBinding((ConstraintLayout) rootView, appbar, btnSignIn,
          constraintLayout2, deviceLimit, errorLogin, facebookLoginButton, googleSignInButton,
          linearLayout, loginForm, loginProgress, or, parent, resetPassword, signInButton, social,
          textView2, tfLogin, tfPassword, toolbar, tvRegister, yandexLogin);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a layout missing
    // btn_sign_in yields a message ending in id/btn_sign_in. The failure surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
