package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

/**
 * Holds the views of fragment_authors_show_book, the books of one author with multi-buy.
 * Every field is non-null once bind returns.
 */
public final class FragmentAuthorsShowBookBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button buttonDw;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceText1;

  private FragmentAuthorsShowBookBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull Button buttonDw, @NonNull RecyclerView rvBooks,
      @NonNull Toolbar toolbar, @NonNull TextView tvPrice, @NonNull TextView tvPriceText1) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDw = buttonDw;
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

  @NonNull
  public static FragmentAuthorsShowBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorsShowBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_authors_show_book, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorsShowBookBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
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

      id = R.id.rvBooks;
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

      // The cast throws ClassCastException unless the root is a CoordinatorLayout.
      return new FragmentAuthorsShowBookBinding((CoordinatorLayout) rootView, bottomBar, buttonDw,
          rvBooks, toolbar, tvPrice, tvPriceText1);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
