package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import uz.hilal.ebook.R;

/**
 * Holds the views of activity_main: the tab host, the bottom navigation bar, the progress view and
 * the included book sheet (btSheet), whose own binding is built by bind.
 * Every field is non-null once bind returns.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ShowBookInfoBottomsheetBinding btSheet;

  @NonNull
  public final FrameLayout mainFragment;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ProgressBar progressHome;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ShowBookInfoBottomsheetBinding btSheet, @NonNull FrameLayout mainFragment,
      @NonNull FragmentContainerView navHostFragment, @NonNull BottomNavigationView navView,
      @NonNull ProgressBar progressHome) {
    this.rootView = rootView;
    this.btSheet = btSheet;
    this.mainFragment = mainFragment;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.progressHome = progressHome;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.btSheet;
      // The root of the included layout; its own binding is built from it.
      View btSheet = ViewBindings.findChildViewById(rootView, id);
      if (btSheet == null) {
        break missingId;
      }
      ShowBookInfoBottomsheetBinding binding_btSheet = ShowBookInfoBottomsheetBinding.bind(btSheet);

      id = R.id.mainFragment;
      FrameLayout mainFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainFragment == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progress_home;
      ProgressBar progressHome = ViewBindings.findChildViewById(rootView, id);
      if (progressHome == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a CoordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, binding_btSheet, mainFragment,
          navHostFragment, navView, progressHome);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
