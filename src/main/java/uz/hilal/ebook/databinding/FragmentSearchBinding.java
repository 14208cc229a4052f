package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import uz.hilal.ebook.R;

/**
 * Holds the views of fragment_search; uzbekKeyboardView is the included keyboard layout.
 * Every field is non-null once bind returns.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final LinearLayout intenetLayout;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final KeyboardBinding uzbekKeyboardView;

  @NonNull
  public final RelativeLayout xK1;

  private FragmentSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull EditText etSearch,
      @NonNull ImageView icClose, @NonNull LinearLayout intenetLayout, @NonNull RecyclerView rvBooks,
      @NonNull ImageView searchButton, @NonNull KeyboardBinding uzbekKeyboardView,
      @NonNull RelativeLayout xK1) {
    this.rootView = rootView;
    this.collapsing = collapsing;
    this.etSearch = etSearch;
    this.icClose = icClose;
    this.intenetLayout = intenetLayout;
    this.rvBooks = rvBooks;
    this.searchButton = searchButton;
    this.uzbekKeyboardView = uzbekKeyboardView;
    this.xK1 = xK1;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.icClose;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.intenetLayout;
      LinearLayout intenetLayout = ViewBindings.findChildViewById(rootView, id);
      if (intenetLayout == null) {
        break missingId;
      }

      id = R.id.rvBooks;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.uzbekKeyboardView;
      // The root of the included layout; its own binding is built from it.
      View uzbekKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (uzbekKeyboardView == null) {
        break missingId;
      }
      KeyboardBinding binding_uzbekKeyboardView = KeyboardBinding.bind(uzbekKeyboardView);

      id = R.id.xK1;
      RelativeLayout xK1 = ViewBindings.findChildViewById(rootView, id);
      if (xK1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a CoordinatorLayout.
      return new FragmentSearchBinding((CoordinatorLayout) rootView, collapsing, etSearch, icClose,
          intenetLayout, rvBooks, searchButton, binding_uzbekKeyboardView, xK1);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
