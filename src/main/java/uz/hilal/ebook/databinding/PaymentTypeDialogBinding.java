/*
 * Binds the payment_type_dialog layout, a LinearLayout holding two text views, to a typed object.
 * inflate builds the tree and calls bind, which finds pay_with_play_account and then
 * pay_with_uzcard beneath the root. The instance exists only when both are present; otherwise a
 * NullPointerException names the missing id.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class PaymentTypeDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView payWithPlayAccount;

  public final TextView payWithUzcard;

  private PaymentTypeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView payWithPlayAccount, @NonNull TextView payWithUzcard) {
    this.rootView = rootView;
    this.payWithPlayAccount = payWithPlayAccount;
    this.payWithUzcard = payWithUzcard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is used for LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_type_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentTypeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup fails, the exception names pay_with_play_account and pay_with_uzcard is
      // never looked up.
      id = R.id.pay_with_play_account;
      TextView payWithPlayAccount = ViewBindings.findChildViewById(rootView, id);
      if (payWithPlayAccount == null) {
        break missingId;
      }

      id = R.id.pay_with_uzcard;
      TextView payWithUzcard = ViewBindings.findChildViewById(rootView, id);
      if (payWithUzcard == null) {
        break missingId;
      }

      return new PaymentTypeDialogBinding((LinearLayout) rootView, payWithPlayAccount,
          payWithUzcard);
    }
    // getResourceName resolves the integer id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
