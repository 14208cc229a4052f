/*
 * Inflates or wraps the R.layout.activity_reset_password view tree and holds typed references to
 * thirteen of its views plus the root, so callers reach them without repeated lookups. Both
 * inflate overloads funnel into bind, which resolves every view by id in a fixed order and only
 * then calls the private constructor, so an instance exists only when all fourteen references are
 * non-null. getRoot returns the root for the caller to display or add to a hierarchy. Instances
 * hold no state beyond these final references.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

import uz.hilal.ebook.R;

public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TextView errorLogin;

  @NonNull
  public final ShadowLinearLayout linearLayout;

  @NonNull
  public final ScrollView loginForm;

  /**
   * Refers to the child view with R.id.parent and is unrelated to the ViewGroup parent argument of
   * inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ProgressBar resetProgress;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextInputEditText tfPassword;

  @NonNull
  public final TextInputEditText tfPasswordAgain;

  @NonNull
  public final TextInputLayout tfPasswordAgainLayout;

  @NonNull
  public final TextInputLayout tfPasswordLayout;

  @NonNull
  public final TextInputEditText tfUsername;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already been checked for null.
   */
  private ActivityResetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSend,
      @NonNull ConstraintLayout constraintLayout2, @NonNull TextView errorLogin,
      @NonNull ShadowLinearLayout linearLayout, @NonNull ScrollView loginForm,
      @NonNull ConstraintLayout parent, @NonNull ProgressBar resetProgress,
      @NonNull TextView textView2, @NonNull TextInputEditText tfPassword,
      @NonNull TextInputEditText tfPasswordAgain, @NonNull TextInputLayout tfPasswordAgainLayout,
      @NonNull TextInputLayout tfPasswordLayout, @NonNull TextInputEditText tfUsername) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.constraintLayout2 = constraintLayout2;
    this.errorLogin = errorLogin;
    this.linearLayout = linearLayout;
    this.loginForm = loginForm;
    this.parent = parent;
    this.resetProgress = resetProgress;
    this.textView2 = textView2;
    this.tfPassword = tfPassword;
    this.tfPasswordAgain = tfPasswordAgain;
    this.tfPasswordAgainLayout = tfPasswordAgainLayout;
    this.tfPasswordLayout = tfPasswordLayout;
    this.tfUsername = tfUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; the caller
    // attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach, so the view returned
    // is the layout's own root rather than the parent; a non-null parent still supplies layout
    // params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Labeled block: a lookup that comes back null jumps past the return to the throw below, with
    // id still set to the view that failed.
    missingId: {
      // Lookups run in field order, so if several views are absent only the first one, btn_send
      // here, is named in the exception.
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.errorLogin;
      TextView errorLogin = ViewBindings.findChildViewById(rootView, id);
      if (errorLogin == null) {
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

      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.reset_progress;
      ProgressBar resetProgress = ViewBindings.findChildViewById(rootView, id);
      if (resetProgress == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tf_password;
      TextInputEditText tfPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfPassword == null) {
        break missingId;
      }

      id = R.id.tf_password_again;
      TextInputEditText tfPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (tfPasswordAgain == null) {
        break missingId;
      }

      id = R.id.tf_password_again_layout;
      TextInputLayout tfPasswordAgainLayout = ViewBindings.findChildViewById(rootView, id);
      if (tfPasswordAgainLayout == null) {
        break missingId;
      }

      id = R.id.tf_password_layout;
      TextInputLayout tfPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (tfPasswordLayout == null) {
        break missingId;
      }

      id = R.id.tf_username;
      TextInputEditText tfUsername = ViewBindings.findChildViewById(rootView, id);
      if (tfUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a ConstraintLayout, even
      // though every child lookup has already succeeded.
      return new ActivityResetPasswordBinding((ConstraintLayout) rootView, btnSend,
          constraintLayout2, errorLogin, linearLayout, loginForm, parent, resetProgress, textView2,
          tfPassword, tfPasswordAgain, tfPasswordAgainLayout, tfPasswordLayout, tfUsername);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry; for
    // example, when the last lookup fails, the name ends in id/tf_username.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so a mismatch between the layout and these fields
    // surfaces at the first bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
