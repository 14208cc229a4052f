/*
 * Wraps the fragment_discounted layout in an object whose fields hold ten of its child views by
 * type, so a fragment can use them without looking them up again. A caller gets an instance either
 * from one of the inflate methods, which both end in bind, or by calling bind on a root view it
 * already holds. bind looks up every required id in a fixed order and builds the object only when
 * all are found, so each public field is non-null for the object's whole life. The first id that
 * cannot be found aborts with an exception that names it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class FragmentDiscountedBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the root to CoordinatorLayout, so a
   * layout whose root has another type fails with a ClassCastException.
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
  public final ImageView picture;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBottom;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceText1;

  /**
   * Private so bind is the only way in; bind passes only views it has already checked for null,
   * which is what keeps the field annotations true.
   */
  private FragmentDiscountedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull Button buttonDw, @NonNull TextView errorMessage,
      @NonNull ImageView picture, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBottom, @NonNull RecyclerView rvBooks,
      @NonNull Toolbar toolbar, @NonNull TextView tvPrice, @NonNull TextView tvPriceText1) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDw = buttonDw;
    this.errorMessage = errorMessage;
    this.picture = picture;
    this.progressBar = progressBar;
    this.progressBottom = progressBottom;
    this.rvBooks = rvBooks;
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
   * Passes a null parent, so the root's XML layout params are not resolved against any container
   * and nothing is attached; the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static FragmentDiscountedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params and the view
   * is added afterwards, before bind runs; when attachToParent is true parent must be non-null,
   * since addView is called on it.
   */
  @NonNull
  public static FragmentDiscountedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discounted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only this method creates instances, so a missing view is reported here rather than surfacing
   * later as a null field.
   */
  @NonNull
  public static FragmentDiscountedBinding bind(@NonNull View rootView) {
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

      id = R.id.progressBottom;
      ProgressBar progressBottom = ViewBindings.findChildViewById(rootView, id);
      if (progressBottom == null) {
        break missingId;
      }

      // The resource id is rv_books while the field is rvBooks; renaming one without the other
      // makes this lookup fail.
      id = R.id.rv_books;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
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

      return new FragmentDiscountedBinding((CoordinatorLayout) rootView, bottomBar, buttonDw,
          errorMessage, picture, progressBar, progressBottom, rvBooks, toolbar, tvPrice,
          tvPriceText1);
    }
    // Example: if bottomBar is found but buttonDw is not, the block was left with id still set to
    // R.id.buttonDw, so the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
