/*
 * Wraps the payments screen layout in typed references to its app bar, toolbar, payments list,
 * empty-state text, progress bar and frame. Either inflate overload builds the view tree and
 * passes it to bind. bind looks up each required child by id, in the order the fields are
 * declared, and stops at the first one it cannot find. The caller gets either a binding with every
 * reference set or a NullPointerException naming the absent id. The root must be a
 * ConstraintLayout because bind casts it without checking.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import uz.hilal.ebook.R;

public final class FragmentPlayStorePaymentsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose override narrows the ViewBinding return type
   * to ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView myPaymentsList;

  @NonNull
  public final FrameLayout paymentsFrame;

  @NonNull
  public final ProgressBar paymentsProgress;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPlayStorePaymentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView emptyView,
      @NonNull RecyclerView myPaymentsList, @NonNull FrameLayout paymentsFrame,
      @NonNull ProgressBar paymentsProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.emptyView = emptyView;
    this.myPaymentsList = myPaymentsList;
    this.paymentsFrame = paymentsFrame;
    this.paymentsProgress = paymentsProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayStorePaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no container to resolve against,
    // and nothing is attached; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayStorePaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand afterwards, so the parent only
    // supplies layout params; when attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.fragment_play_store_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayStorePaymentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds exactly the id that failed.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.my_payments_list;
      RecyclerView myPaymentsList = ViewBindings.findChildViewById(rootView, id);
      if (myPaymentsList == null) {
        break missingId;
      }

      id = R.id.payments_frame;
      FrameLayout paymentsFrame = ViewBindings.findChildViewById(rootView, id);
      if (paymentsFrame == null) {
        break missingId;
      }

      id = R.id.payments_progress;
      ProgressBar paymentsProgress = ViewBindings.findChildViewById(rootView, id);
      if (paymentsProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentPlayStorePaymentsBinding((ConstraintLayout) rootView, appbar, emptyView,
          myPaymentsList, paymentsFrame, paymentsProgress, toolbar);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name. For example,
    // if only the toolbar is absent, the message ends with the name of R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
