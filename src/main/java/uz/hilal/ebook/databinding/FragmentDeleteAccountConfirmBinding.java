package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

/**
 * Holds the views of fragment_delete_account_confirm, where the code that confirms deleting the
 * account is entered.
 * Every field is non-null once bind returns.
 */
public final class FragmentDeleteAccountConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmationSubmit;

  @NonNull
  public final EditText confirmationText;

  @NonNull
  public final ProgressBar smsProgress;

  @NonNull
  public final TextView tvBack;

  private FragmentDeleteAccountConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmationSubmit, @NonNull EditText confirmationText,
      @NonNull ProgressBar smsProgress, @NonNull TextView tvBack) {
    this.rootView = rootView;
    this.confirmationSubmit = confirmationSubmit;
    this.confirmationText = confirmationText;
    this.smsProgress = smsProgress;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_delete_account_confirm, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountConfirmBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.confirmationSubmit;
      Button confirmationSubmit = ViewBindings.findChildViewById(rootView, id);
      if (confirmationSubmit == null) {
        break missingId;
      }

      id = R.id.confirmationText;
      EditText confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.smsProgress;
      ProgressBar smsProgress = ViewBindings.findChildViewById(rootView, id);
      if (smsProgress == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new FragmentDeleteAccountConfirmBinding((LinearLayout) rootView, confirmationSubmit,
          confirmationText, smsProgress, tvBack);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
