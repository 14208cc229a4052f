/*
 * Gives typed access to the payment dialog layout, whose root is a CardView holding a cancel
 * button, a RecyclerView and the payId text view. Both inflate methods end in bind, and callers
 * with an already inflated root can call bind directly. bind looks up each child by ID and builds
 * the object only when all three are found. The fields are final, so one instance always refers to
 * one view tree.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class PaymentsDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button cnlButton;

  @NonNull
  public final RecyclerView dialogRecycler;

  @NonNull
  public final TextView payId;

  private PaymentsDialogBinding(@NonNull CardView rootView, @NonNull Button cnlButton,
      @NonNull RecyclerView dialogRecycler, @NonNull TextView payId) {
    this.rootView = rootView;
    this.cnlButton = cnlButton;
    this.dialogRecycler = dialogRecycler;
    this.payId = payId;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done below, and with attachToParent true a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.payments_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // that was not found, and the code after the block reports that one.
    missingId: {
      id = R.id.cnl_button;
      Button cnlButton = ViewBindings.findChildViewById(rootView, id);
      if (cnlButton == null) {
        break missingId;
      }

      id = R.id.dialog_recycler;
      RecyclerView dialogRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecycler == null) {
        break missingId;
      }

      id = R.id.payId;
      TextView payId = ViewBindings.findChildViewById(rootView, id);
      if (payId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new PaymentsDialogBinding((CardView) rootView, cnlButton, dialogRecycler, payId);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing cancel button
    // is reported as something like uz.hilal.ebook:id/cnl_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
