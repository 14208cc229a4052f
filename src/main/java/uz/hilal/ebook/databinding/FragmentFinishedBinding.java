/*
 * Binds the fragment_finished layout to nine typed child-view fields plus its CoordinatorLayout
 * root. The inflate overloads inflate the layout and pass the root to bind, which callers may also
 * use directly on an existing root. bind fills the fields in a fixed order, building the object
 * only when all nine are found, and throws naming the first id that is absent. Unlike the
 * discounted and dynamic-list bindings, it has no progress bar field.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class FragmentFinishedBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires the inflated root to be a CoordinatorLayout.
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
  public final RecyclerView rvBooks;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceText1;

  /**
   * Only bind calls this, after it has checked each view for null, so every final field is set
   * once to a real view.
   */
  private FragmentFinishedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull Button buttonDw, @NonNull TextView errorMessage,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageView picture,
      @NonNull RecyclerView rvBooks, @NonNull Toolbar toolbar, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceText1) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDw = buttonDw;
    this.errorMessage = errorMessage;
    this.nestedScrollView = nestedScrollView;
    this.picture = picture;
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
   * Inflates with no parent and without attaching; the result still has to be placed in a
   * container by the caller.
   */
  @NonNull
  public static FragmentFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view; if attachToParent is true it is added with addView, so
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FragmentFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches under rootView; a null result skips every later lookup and jumps to the
   * throw.
   */
  @NonNull
  public static FragmentFinishedBinding bind(@NonNull View rootView) {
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

      // The id is rv_books and the field rvBooks, so renaming either breaks this lookup.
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

      // Reached only when all nine lookups succeeded, so the object is never built with a null
      // field.
      return new FragmentFinishedBinding((CoordinatorLayout) rootView, bottomBar, buttonDw,
          errorMessage, nestedScrollView, picture, rvBooks, toolbar, tvPrice, tvPriceText1);
    }
    // Example: with nestedScrollView missing, the block was left at R.id.nestedScrollView, so the
    // message names that id and the lookups of picture and later views never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
