/*
 * Binds the searchword layout to typed fields for a search screen: an edit text, a result list, a
 * toolbar, a nested keyboard binding and two relative layouts. A caller gets an instance in one of
 * two ways: either inflate overload inflates the layout and then hands the root to bind, or bind
 * is called on a view that was already inflated. bind resolves every child before the constructor
 * runs, so an instance exists only when all six were found. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class SearchwordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText edittextSearch;

  @NonNull
  public final ListView searchresultlist;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds a binding built from the child with id uzbekKeyboardView rather than the raw view, so
   * the keyboard's inner views are reached through KeyboardBinding.
   */
  @NonNull
  public final KeyboardBinding uzbekKeyboardView;

  @NonNull
  public final RelativeLayout xK1;

  @NonNull
  public final RelativeLayout xsubLayout;

  private SearchwordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText edittextSearch, @NonNull ListView searchresultlist,
      @NonNull Toolbar toolbar, @NonNull KeyboardBinding uzbekKeyboardView,
      @NonNull RelativeLayout xK1, @NonNull RelativeLayout xsubLayout) {
    this.rootView = rootView;
    this.edittextSearch = edittextSearch;
    this.searchresultlist = searchresultlist;
    this.toolbar = toolbar;
    this.uzbekKeyboardView = uzbekKeyboardView;
    this.xK1 = xK1;
    this.xsubLayout = xsubLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchwordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchwordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false so it can still supply layout
    // params, and addView then attaches the root only when asked. Passing attachToParent as true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.searchword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchwordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.edittext_search;
      EditText edittextSearch = ViewBindings.findChildViewById(rootView, id);
      if (edittextSearch == null) {
        break missingId;
      }

      id = R.id.searchresultlist;
      ListView searchresultlist = ViewBindings.findChildViewById(rootView, id);
      if (searchresultlist == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uzbekKeyboardView;
      View uzbekKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (uzbekKeyboardView == null) {
        break missingId;
      }
      // Only the nested binding, not the found view, is kept and passed to the constructor.
      KeyboardBinding binding_uzbekKeyboardView = KeyboardBinding.bind(uzbekKeyboardView);

      id = R.id.xK1;
      RelativeLayout xK1 = ViewBindings.findChildViewById(rootView, id);
      if (xK1 == null) {
        break missingId;
      }

      id = R.id.xsubLayout;
      RelativeLayout xsubLayout = ViewBindings.findChildViewById(rootView, id);
      if (xsubLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout. Another root type fails
      // with a ClassCastException, and only after all six lookups have passed.
      return new SearchwordBinding((CoordinatorLayout) rootView, edittextSearch, searchresultlist,
          toolbar, binding_uzbekKeyboardView, xK1, xsubLayout);
    }
    // This line is reached only through a break, so id still holds the lookup that failed. For
    // example, if the toolbar is absent, id equals R.id.toolbar and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
