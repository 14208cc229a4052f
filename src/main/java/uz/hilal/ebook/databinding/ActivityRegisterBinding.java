package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import uz.hilal.ebook.R;

/**
 * Holds the views of activity_register, the sign-up form; registerProgress is the included
 * item_progressbar layout.
 * Every field is non-null once bind returns.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final ItemProgressbarBinding registerProgress;

  @NonNull
  public final TextInputEditText tfPassword;

  @NonNull
  public final TextInputEditText tfPasswordConfirm;

  @NonNull
  public final TextInputEditText tfUsername;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnRegister, @NonNull ItemProgressbarBinding registerProgress,
      @NonNull TextInputEditText tfPassword, @NonNull TextInputEditText tfPasswordConfirm,
      @NonNull TextInputEditText tfUsername) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRegister = btnRegister;
    this.registerProgress = registerProgress;
    this.tfPassword = tfPassword;
    this.tfPasswordConfirm = tfPasswordConfirm;
    this.tfUsername = tfUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.registerProgress;
      // The root of the included layout; its own binding is built from it.
      View registerProgress = ViewBindings.findChildViewById(rootView, id);
      if (registerProgress == null) {
        break missingId;
      }
      ItemProgressbarBinding binding_registerProgress = ItemProgressbarBinding.bind(registerProgress);

      id = R.id.tf_password;
      TextInputEditText tfPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfPassword == null) {
        break missingId;
      }

      id = R.id.tfPasswordConfirm;
      TextInputEditText tfPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tfPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.tf_username;
      TextInputEditText tfUsername = ViewBindings.findChildViewById(rootView, id);
      if (tfUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ActivityRegisterBinding((LinearLayout) rootView, btnBack, btnRegister,
          binding_registerProgress, tfPassword, tfPasswordConfirm, tfUsername);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
