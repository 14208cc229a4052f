package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import uz.hilal.ebook.R;

/**
 * Holds the views of activity_forgot_password, the form that requests a password reset code.
 * Every field is non-null once bind returns.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ProgressBar forgetProgress;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextInputEditText tfLogin;

  private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnSend,
      @NonNull ProgressBar forgetProgress, @NonNull TextView textView2,
      @NonNull TextInputEditText tfLogin) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.forgetProgress = forgetProgress;
    this.textView2 = textView2;
    this.tfLogin = tfLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.forgetProgress;
      ProgressBar forgetProgress = ViewBindings.findChildViewById(rootView, id);
      if (forgetProgress == null) {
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

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ActivityForgotPasswordBinding((LinearLayout) rootView, btnSend, forgetProgress,
          textView2, tfLogin);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
