/*
 * Binds the bookreader layout, whose DrawerLayout root contains a title text view, a CurlView, a
 * FrameLayout, a Toolbar, a NavigationView, a ListView and a ProgressBar. Both inflate overloads
 * end in bind. bind looks the children up in a fixed order, stores them in final fields and throws
 * on the first missing one. getRoot and drawerLayout return the same DrawerLayout instance.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import uz.hilal.ebook.R;
import uz.hilal.ebook.reader.pagecurl.CurlView;

public final class BookreaderBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final CurlView curl;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Toolbar fullscreenToolbar;

  @NonNull
  public final ListView navDrawListview;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; only bind calls it, after every lookup has produced a non-null view.
   */
  private BookreaderBinding(@NonNull DrawerLayout rootView, @NonNull TextView bookTitle,
      @NonNull CurlView curl, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout frameLayout, @NonNull Toolbar fullscreenToolbar,
      @NonNull ListView navDrawListview, @NonNull NavigationView navView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bookTitle = bookTitle;
    this.curl = curl;
    this.drawerLayout = drawerLayout;
    this.frameLayout = frameLayout;
    this.fullscreenToolbar = fullscreenToolbar;
    this.navDrawListview = navDrawListview;
    this.navView = navView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is created without container layout params and left
   * detached.
   */
  @NonNull
  public static BookreaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is invoked on it.
   */
  @NonNull
  public static BookreaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is not attached during inflation; inflating with attach on would make inflate
    // return the parent instead of the drawer root that bind needs.
    View root = inflater.inflate(R.layout.bookreader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookreaderBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out of the block with its ID set.
    int id;
    missingId: {
      // If several views are missing, the message names whichever is checked first, for example
      // book_title before curl.
      id = R.id.book_title;
      TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.curl;
      CurlView curl = ViewBindings.findChildViewById(rootView, id);
      if (curl == null) {
        break missingId;
      }

      // This cast comes after the title and curl lookups, so a root that is not a DrawerLayout is
      // reported as a ClassCastException only if those two were found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.fullscreen_toolbar;
      Toolbar fullscreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenToolbar == null) {
        break missingId;
      }

      id = R.id.nav_draw_listview;
      ListView navDrawListview = ViewBindings.findChildViewById(rootView, id);
      if (navDrawListview == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new BookreaderBinding((DrawerLayout) rootView, bookTitle, curl, drawerLayout,
          frameLayout, fullscreenToolbar, navDrawListview, navView, progressBar);
    }
    // Resolves the last assigned id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
