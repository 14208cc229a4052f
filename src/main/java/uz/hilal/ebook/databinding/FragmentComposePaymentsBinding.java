/*
 * Holds the root of the fragment_compose_payments layout, a FrameLayout, and exposes only that
 * root. Both inflate methods inflate the layout and then go through bind, so every instance comes
 * from the same cast. Calling inflate with just an inflater means no parent and no attachment.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uz.hilal.ebook.R;

public final class FragmentComposePaymentsBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentComposePaymentsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposePaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposePaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done by hand below, so bind always receives the
    // inflated root itself.
    View root = inflater.inflate(R.layout.fragment_compose_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposePaymentsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The stored root is this cast view, so any other view type fails here with
    // ClassCastException.
    return new FragmentComposePaymentsBinding((FrameLayout) rootView);
  }
}
