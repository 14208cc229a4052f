/*
 * Binds the fragment_payments layout, rooted in a ConstraintLayout, to eight required child views.
 * Both inflate overloads inflate the layout and pass its root to bind. bind looks each child up by
 * R.id in field order and throws on the first one that is absent, naming it by resource name. A
 * returned binding therefore holds non-null references to all eight views and keeps no other
 * state.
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import uz.hilal.ebook.R;

public final class FragmentPaymentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Lower-case appbar, unlike appBar in the home binding, because each field follows its own
   * layout's id. R.id.appbar and R.id.appBar are separate resources.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView myPaymentsList;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final FrameLayout paymentsFrame;

  @NonNull
  public final ProgressBar paymentsProgress;

  /**
   * Typed as the AppCompat SearchView, so the view with this id must be that class or a subclass.
   * A view of another class would make the typed lookup throw a ClassCastException.
   */
  @NonNull
  public final SearchView searchVew;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPaymentsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextView emptyView, @NonNull RecyclerView myPaymentsList,
      @NonNull FragmentContainerView navHostFragment, @NonNull FrameLayout paymentsFrame,
      @NonNull ProgressBar paymentsProgress, @NonNull SearchView searchVew,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.emptyView = emptyView;
    this.myPaymentsList = myPaymentsList;
    this.navHostFragment = navHostFragment;
    this.paymentsFrame = paymentsFrame;
    this.paymentsProgress = paymentsProgress;
    this.searchVew = searchVew;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that root is the layout's top view, then adds it to parent if asked.
    // Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets a failed lookup skip the return, and id keeps the R.id of the view that was
    // missing.
    missingId: {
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

      // R.id.nav_host_fragment and R.id.toolbar are the same integers the home binding uses. The
      // search stays below this root, so the views found belong to this layout.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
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

      id = R.id.searchVew;
      SearchView searchVew = ViewBindings.findChildViewById(rootView, id);
      if (searchVew == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eight parameters have different types, so passing an argument in the wrong position
      // fails to compile, unlike in the home binding. The cast throws a ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentPaymentsBinding((ConstraintLayout) rootView, appbar, emptyView,
          myPaymentsList, navHostFragment, paymentsFrame, paymentsProgress, searchVew, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
