/*
 * Exposes the eleven child views of the fragment_dynamic_list layout as typed, non-null fields,
 * together with the CoordinatorLayout root. Instances come only from bind, which either gets a
 * freshly inflated root from the inflate methods or a root the caller supplies. Each id is looked
 * up in a fixed order, and the object is built only when every lookup succeeds. This layout adds a
 * NestedScrollView and a SwipeRefreshLayout to the views the other book-list bindings in this
 * package hold.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class FragmentDynamicListBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind means the layout's top element has to be a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button buttonDw;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBooks;

  /**
   * Bound from the id srlShop; holds the SwipeRefreshLayout found under the root, like every other
   * field set once in the constructor.
   */
  @NonNull
  public final SwipeRefreshLayout srlShop;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceText1;

  /**
   * Receives views bind has already found, so no argument here can be null; the fields are final
   * and never change after this.
   */
  private FragmentDynamicListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull Button buttonDw, @NonNull TextView errorMessage,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageView picture,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBooks,
      @NonNull SwipeRefreshLayout srlShop, @NonNull Toolbar toolbar, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceText1) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDw = buttonDw;
    this.errorMessage = errorMessage;
    this.nestedScrollView = nestedScrollView;
    this.picture = picture;
    this.progressBar = progressBar;
    this.rvBooks = rvBooks;
    this.srlShop = srlShop;
    this.toolbar = toolbar;
    this.tvPrice = tvPrice;
    this.tvPriceText1 = tvPriceText1;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent and no attaching, leaving the new root detached
   * with layout params that do not depend on any container.
   */
  @NonNull
  public static FragmentDynamicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false and then calling addView keeps one path into bind whatever attachToParent
   * is; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static FragmentDynamicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dynamic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids top to bottom; each assignment to id comes before its lookup so the label break
   * leaves the failing id in place.
   */
  @NonNull
  public static FragmentDynamicListBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.buttonDw;
      Button buttonDw = ViewBindings.findChildViewById(rootView, id);
      if (buttonDw == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Looks up rv_books, not rvBooks; the id and field names differ here.
      id = R.id.rv_books;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.srlShop;
      SwipeRefreshLayout srlShop = ViewBindings.findChildViewById(rootView, id);
      if (srlShop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceText1;
      TextView tvPriceText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceText1 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new FragmentDynamicListBinding((CoordinatorLayout) rootView, bottomBar, buttonDw,
          errorMessage, nestedScrollView, picture, progressBar, rvBooks, srlShop, toolbar, tvPrice,
          tvPriceText1);
    }
    // Example: with every view present except srlShop, id holds R.id.srlShop here and the
    // exception names that resource instead of failing later on a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
