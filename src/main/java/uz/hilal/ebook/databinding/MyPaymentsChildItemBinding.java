/*
 * Binds the four text views of the my_payments_child_item layout, a LinearLayout row, to fields so
 * a caller can fill them without id lookups. The inflate methods build the row and hand it to
 * bind. bind resolves pay_date, pay_order, pay_price and pay_type in that order and throws if any
 * is absent.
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

public final class MyPaymentsChildItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView payDate;

  public final TextView payOrder;

  public final TextView payPrice;

  public final TextView payType;

  private MyPaymentsChildItemBinding(@NonNull LinearLayout rootView, @NonNull TextView payDate,
      @NonNull TextView payOrder, @NonNull TextView payPrice, @NonNull TextView payType) {
    this.rootView = rootView;
    this.payDate = payDate;
    this.payOrder = payOrder;
    this.payPrice = payPrice;
    this.payType = payType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPaymentsChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row without a parent, so no LayoutParams for a container are made from its root
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPaymentsChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the row's layout_ attributes become LayoutParams for that
    // parent, while addView below decides attachment. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.my_payments_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPaymentsChildItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pay_date;
      TextView payDate = ViewBindings.findChildViewById(rootView, id);
      if (payDate == null) {
        break missingId;
      }

      id = R.id.pay_order;
      TextView payOrder = ViewBindings.findChildViewById(rootView, id);
      if (payOrder == null) {
        break missingId;
      }

      id = R.id.pay_price;
      TextView payPrice = ViewBindings.findChildViewById(rootView, id);
      if (payPrice == null) {
        break missingId;
      }

      id = R.id.pay_type;
      TextView payType = ViewBindings.findChildViewById(rootView, id);
      if (payType == null) {
        break missingId;
      }

      return new MyPaymentsChildItemBinding((LinearLayout) rootView, payDate, payOrder, payPrice,
          payType);
    }
    // Only reached through a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
