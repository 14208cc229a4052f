/*
 * Binds the views of the w_l_book_fragment layout, whose root is a CoordinatorLayout, to typed
 * fields: a progress bar, the rvBooks RecyclerView, a SwipeRefreshLayout and the dashboard
 * TextView. Both inflate overloads inflate the layout unattached and then pass the root to bind.
 * bind looks up each child by ID, and it either builds the binding or throws an exception naming
 * the first ID it could not find.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class WLBookFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final SwipeRefreshLayout swipreRefreshLayout;

  @NonNull
  public final TextView textDashboard;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every view is non-null.
   */
  private WLBookFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBooks,
      @NonNull SwipeRefreshLayout swipreRefreshLayout, @NonNull TextView textDashboard) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvBooks = rvBooks;
    this.swipreRefreshLayout = swipreRefreshLayout;
    this.textDashboard = textDashboard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WLBookFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the view is inflated with no parent to
    // supply layout params and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WLBookFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching is requested, so the parent only supplies layout
    // params here. The view is added by hand in the next step.
    View root = inflater.inflate(R.layout.w_l_book_fragment, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WLBookFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before it searches, so a break leaves id holding the ID of the first
    // missing view. The checks run in the order progressBar, rvBooks, swipreRefreshLayout,
    // text_dashboard, and they stop at the first miss.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvBooks;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.swipreRefreshLayout;
      SwipeRefreshLayout swipreRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipreRefreshLayout == null) {
        break missingId;
      }

      id = R.id.text_dashboard;
      TextView textDashboard = ViewBindings.findChildViewById(rootView, id);
      if (textDashboard == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new WLBookFragmentBinding((CoordinatorLayout) rootView, progressBar, rvBooks,
          swipreRefreshLayout, textDashboard);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
