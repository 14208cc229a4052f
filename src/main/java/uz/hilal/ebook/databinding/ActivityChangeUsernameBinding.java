package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import uz.hilal.ebook.R;

/**
 * Holds the views of activity_change_username, the form that changes the login.
 * Every field is non-null once bind returns.
 */
public final class ActivityChangeUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final TextInputEditText tfNewLogin;

  @NonNull
  public final TextInputEditText tfPassword;

  @NonNull
  public final TextInputEditText tfUsername;

  private ActivityChangeUsernameBinding(@NonNull LinearLayout rootView, @NonNull Button btnChange,
      @NonNull TextInputEditText tfNewLogin, @NonNull TextInputEditText tfPassword,
      @NonNull TextInputEditText tfUsername) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.tfNewLogin = tfNewLogin;
    this.tfPassword = tfPassword;
    this.tfUsername = tfUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_change_username, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeUsernameBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnChange;
      Button btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.tfNewLogin;
      TextInputEditText tfNewLogin = ViewBindings.findChildViewById(rootView, id);
      if (tfNewLogin == null) {
        break missingId;
      }

      id = R.id.tf_password;
      TextInputEditText tfPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfPassword == null) {
        break missingId;
      }

      id = R.id.tf_username;
      TextInputEditText tfUsername = ViewBindings.findChildViewById(rootView, id);
      if (tfUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ActivityChangeUsernameBinding((LinearLayout) rootView, btnChange, tfNewLogin,
          tfPassword, tfUsername);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
