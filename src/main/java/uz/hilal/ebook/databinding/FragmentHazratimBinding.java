/*
 * Binds the fragment_hazratim layout to twenty-one typed fields, covering an app bar with a
 * collapsing toolbar, three RecyclerViews each with its own progress bar and text views, a
 * fragment container and a nested binding for an included layout. inflate creates the view tree
 * and hands its root to bind; callers may also call bind on a root they already have. bind looks
 * up each id in a fixed order and returns an instance only when all are present, so no field is
 * ever null. The first missing id aborts with an exception naming it. The view found under
 * real_lay is wrapped by ReadSystemViewBinding.bind, and realLay keeps that nested binding rather
 * than the plain view.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import uz.hilal.ebook.R;

public final class FragmentHazratimBinding implements ViewBinding {
  /**
   * Reached through getRoot; bind casts the root to CoordinatorLayout, so the layout's top element
   * must have that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final ImageView firstBanner;

  @NonNull
  public final ImageView icSearch;

  /**
   * Holds the FragmentContainerView itself; which fragment it hosts is set up elsewhere.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noItemBooks;

  @NonNull
  public final ProgressBar progressBarAudio;

  @NonNull
  public final ProgressBar progressBarBooks;

  @NonNull
  public final ProgressBar progressBarOurApps;

  /**
   * Holds the binding that ReadSystemViewBinding.bind returned for the view under real_lay, not
   * the view itself, so callers reach that layout's children through this object.
   */
  @NonNull
  public final ReadSystemViewBinding realLay;

  @NonNull
  public final RecyclerView rvAudiosHazratim;

  @NonNull
  public final RecyclerView rvBooksHazratim;

  @NonNull
  public final RecyclerView rvOurApps;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAudios;

  @NonNull
  public final TextView tvAudiosAllHazratim;

  @NonNull
  public final TextView tvBooksAllHazratim;

  @NonNull
  public final TextView tvBooksHazratim;

  @NonNull
  public final TextView tvCategoryOurApps;

  @NonNull
  public final TextView tvCategoryOurAppsAll;

  /**
   * Private; bind calls it only after every lookup has returned a view and the nested binding is
   * built, which keeps all twenty-one fields non-null.
   */
  private FragmentHazratimBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull ImageView firstBanner,
      @NonNull ImageView icSearch, @NonNull FragmentContainerView navHostFragment,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView noItemBooks,
      @NonNull ProgressBar progressBarAudio, @NonNull ProgressBar progressBarBooks,
      @NonNull ProgressBar progressBarOurApps, @NonNull ReadSystemViewBinding realLay,
      @NonNull RecyclerView rvAudiosHazratim, @NonNull RecyclerView rvBooksHazratim,
      @NonNull RecyclerView rvOurApps, @NonNull Toolbar toolbar, @NonNull TextView tvAudios,
      @NonNull TextView tvAudiosAllHazratim, @NonNull TextView tvBooksAllHazratim,
      @NonNull TextView tvBooksHazratim, @NonNull TextView tvCategoryOurApps,
      @NonNull TextView tvCategoryOurAppsAll) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsing = collapsing;
    this.firstBanner = firstBanner;
    this.icSearch = icSearch;
    this.navHostFragment = navHostFragment;
    this.nestedScrollView = nestedScrollView;
    this.noItemBooks = noItemBooks;
    this.progressBarAudio = progressBarAudio;
    this.progressBarBooks = progressBarBooks;
    this.progressBarOurApps = progressBarOurApps;
    this.realLay = realLay;
    this.rvAudiosHazratim = rvAudiosHazratim;
    this.rvBooksHazratim = rvBooksHazratim;
    this.rvOurApps = rvOurApps;
    this.toolbar = toolbar;
    this.tvAudios = tvAudios;
    this.tvAudiosAllHazratim = tvAudiosAllHazratim;
    this.tvBooksAllHazratim = tvBooksAllHazratim;
    this.tvBooksHazratim = tvBooksHazratim;
    this.tvCategoryOurApps = tvCategoryOurApps;
    this.tvCategoryOurAppsAll = tvCategoryOurAppsAll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place getRoot() in a container
   * itself.
   */
  @NonNull
  public static FragmentHazratimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false, then adds the root by hand if asked, so bind always
   * receives the root view. With attachToParent true, parent must not be null, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentHazratimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hazratim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in the order below, which is also the order of the constructor's arguments;
   * each lookup is skipped once an earlier one has failed.
   */
  @NonNull
  public static FragmentHazratimBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.firstBanner;
      ImageView firstBanner = ViewBindings.findChildViewById(rootView, id);
      if (firstBanner == null) {
        break missingId;
      }

      // The ids in this layout mix camel case and underscores (ic_search, nav_host_fragment,
      // rv_ourApps); the field names drop the underscores, so always check the id written in each
      // lookup.
      id = R.id.ic_search;
      ImageView icSearch = ViewBindings.findChildViewById(rootView, id);
      if (icSearch == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.no_item_books;
      TextView noItemBooks = ViewBindings.findChildViewById(rootView, id);
      if (noItemBooks == null) {
        break missingId;
      }

      id = R.id.progressBarAudio;
      ProgressBar progressBarAudio = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAudio == null) {
        break missingId;
      }

      id = R.id.progressBarBooks;
      ProgressBar progressBarBooks = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBooks == null) {
        break missingId;
      }

      id = R.id.progressBarOurApps;
      ProgressBar progressBarOurApps = ViewBindings.findChildViewById(rootView, id);
      if (progressBarOurApps == null) {
        break missingId;
      }

      // Looked up as a plain View because only its subtree matters here; a null result exits
      // through the same path as any other missing view.
      id = R.id.real_lay;
      View realLay = ViewBindings.findChildViewById(rootView, id);
      if (realLay == null) {
        break missingId;
      }
      // Runs before the lookups from rv_audios_hazratim on, so the nested binding is built even
      // when one of those ids is absent and the method then throws.
      ReadSystemViewBinding binding_realLay = ReadSystemViewBinding.bind(realLay);

      id = R.id.rv_audios_hazratim;
      RecyclerView rvAudiosHazratim = ViewBindings.findChildViewById(rootView, id);
      if (rvAudiosHazratim == null) {
        break missingId;
      }

      id = R.id.rv_books_hazratim;
      RecyclerView rvBooksHazratim = ViewBindings.findChildViewById(rootView, id);
      if (rvBooksHazratim == null) {
        break missingId;
      }

      id = R.id.rv_ourApps;
      RecyclerView rvOurApps = ViewBindings.findChildViewById(rootView, id);
      if (rvOurApps == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_audios;
      TextView tvAudios = ViewBindings.findChildViewById(rootView, id);
      if (tvAudios == null) {
        break missingId;
      }

      id = R.id.tv_audios_all_hazratim;
      TextView tvAudiosAllHazratim = ViewBindings.findChildViewById(rootView, id);
      if (tvAudiosAllHazratim == null) {
        break missingId;
      }

      id = R.id.tv_books_all_hazratim;
      TextView tvBooksAllHazratim = ViewBindings.findChildViewById(rootView, id);
      if (tvBooksAllHazratim == null) {
        break missingId;
      }

      id = R.id.tv_books_hazratim;
      TextView tvBooksHazratim = ViewBindings.findChildViewById(rootView, id);
      if (tvBooksHazratim == null) {
        break missingId;
      }

      id = R.id.tv_category_ourApps;
      TextView tvCategoryOurApps = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryOurApps == null) {
        break missingId;
      }

      id = R.id.tv_category_ourApps_all;
      TextView tvCategoryOurAppsAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryOurAppsAll == null) {
        break missingId;
      }

      // Passes binding_realLay, not the raw view, as the realLay argument.
      return new FragmentHazratimBinding((CoordinatorLayout) rootView, appBar, collapsing,
          firstBanner, icSearch, navHostFragment, nestedScrollView, noItemBooks, progressBarAudio,
          progressBarBooks, progressBarOurApps, binding_realLay, rvAudiosHazratim, rvBooksHazratim,
          rvOurApps, toolbar, tvAudios, tvAudiosAllHazratim, tvBooksAllHazratim, tvBooksHazratim,
          tvCategoryOurApps, tvCategoryOurAppsAll);
    }
    // Example: if every view is present up to real_lay but rv_books_hazratim is absent, id holds
    // R.id.rv_books_hazratim here; the nested binding already built is dropped and the exception
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
