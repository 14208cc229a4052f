/*
 * Wraps the fragment_shop layout so callers reach its views through typed final fields instead of
 * repeated id lookups. A caller either inflates the layout, which hands the new tree to bind, or
 * passes an already inflated tree straight to bind. bind resolves every required child by id in a
 * fixed order and fails on the first one absent, so a returned object has all of its view fields
 * filled. The fields keep referring to the views found at bind time, and getRoot returns the top
 * of that same tree.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import uz.hilal.ebook.R;

public final class FragmentShopBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the incoming view to CoordinatorLayout, so a layout whose
   * root has another type fails there with a ClassCastException and never reaches this field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView allPurchasedAudio;

  @NonNull
  public final TextView allPurchasedBook;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final TextView hadisAudioAuthorName;

  @NonNull
  public final TextView hadisAudioBookName;

  @NonNull
  public final TextView hadisAudioBookPrice;

  @NonNull
  public final TextView hadisAuthorName;

  @NonNull
  public final TextView hadisBookName;

  @NonNull
  public final TextView hadisBookPrice;

  @NonNull
  public final ImageView icSearch;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * The four progress fields are Lottie animation views rather than platform ProgressBar widgets,
   * so callers drive them through the Lottie API.
   */
  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final LottieAnimationView progressBarAudios;

  @NonNull
  public final LottieAnimationView progressBarHadis;

  @NonNull
  public final LottieAnimationView progressBarHadisAudio;

  @NonNull
  public final RecyclerView rvAudios;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final RecyclerView rvHadis;

  @NonNull
  public final RecyclerView rvHadisAudios;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCategoryAudios;

  @NonNull
  public final TextView tvCategoryAudiosAll;

  @NonNull
  public final TextView tvCategoryBooks;

  @NonNull
  public final TextView tvCategoryBooksAll;

  @NonNull
  public final TextView tvCategoryHadis;

  @NonNull
  public final TextView tvCategoryHadisAll;

  @NonNull
  public final TextView tvCategoryHadisAudio;

  @NonNull
  public final TextView tvCategoryHadisAudioAll;

  /**
   * Private, so instances come only from bind, which has already made sure every argument was
   * found; the constructor itself stores the references without checking them.
   */
  private FragmentShopBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView allPurchasedAudio, @NonNull TextView allPurchasedBook,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsing,
      @NonNull TextView hadisAudioAuthorName, @NonNull TextView hadisAudioBookName,
      @NonNull TextView hadisAudioBookPrice, @NonNull TextView hadisAuthorName,
      @NonNull TextView hadisBookName, @NonNull TextView hadisBookPrice,
      @NonNull ImageView icSearch, @NonNull FragmentContainerView navHostFragment,
      @NonNull LottieAnimationView progressBar, @NonNull LottieAnimationView progressBarAudios,
      @NonNull LottieAnimationView progressBarHadis,
      @NonNull LottieAnimationView progressBarHadisAudio, @NonNull RecyclerView rvAudios,
      @NonNull RecyclerView rvBooks, @NonNull RecyclerView rvHadis,
      @NonNull RecyclerView rvHadisAudios, @NonNull Toolbar toolbar,
      @NonNull TextView tvCategoryAudios, @NonNull TextView tvCategoryAudiosAll,
      @NonNull TextView tvCategoryBooks, @NonNull TextView tvCategoryBooksAll,
      @NonNull TextView tvCategoryHadis, @NonNull TextView tvCategoryHadisAll,
      @NonNull TextView tvCategoryHadisAudio, @NonNull TextView tvCategoryHadisAudioAll) {
    this.rootView = rootView;
    this.allPurchasedAudio = allPurchasedAudio;
    this.allPurchasedBook = allPurchasedBook;
    this.appbar = appbar;
    this.collapsing = collapsing;
    this.hadisAudioAuthorName = hadisAudioAuthorName;
    this.hadisAudioBookName = hadisAudioBookName;
    this.hadisAudioBookPrice = hadisAudioBookPrice;
    this.hadisAuthorName = hadisAuthorName;
    this.hadisBookName = hadisBookName;
    this.hadisBookPrice = hadisBookPrice;
    this.icSearch = icSearch;
    this.navHostFragment = navHostFragment;
    this.progressBar = progressBar;
    this.progressBarAudios = progressBarAudios;
    this.progressBarHadis = progressBarHadis;
    this.progressBarHadisAudio = progressBarHadisAudio;
    this.rvAudios = rvAudios;
    this.rvBooks = rvBooks;
    this.rvHadis = rvHadis;
    this.rvHadisAudios = rvHadisAudios;
    this.toolbar = toolbar;
    this.tvCategoryAudios = tvCategoryAudios;
    this.tvCategoryAudiosAll = tvCategoryAudiosAll;
    this.tvCategoryBooks = tvCategoryBooks;
    this.tvCategoryBooksAll = tvCategoryBooksAll;
    this.tvCategoryHadis = tvCategoryHadis;
    this.tvCategoryHadisAll = tvCategoryHadisAll;
    this.tvCategoryHadisAudio = tvCategoryHadisAudio;
    this.tvCategoryHadisAudioAll = tvCategoryHadisAudioAll;
  }

  /**
   * Returns the same view that was passed to bind, typed as CoordinatorLayout through the
   * covariant override of the ViewBinding method.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params for any
   * container, and nothing is attached.
   */
  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because with true LayoutInflater
    // returns the parent instead of the new tree, and bind would then search under and cast the
    // wrong view; passing parent still lets the root's layout params be built for that parent.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Lookups run in a fixed order and the first null result breaks out of this block; reaching
    // the return at its end means all of them succeeded. For example, if allPurchasedAudio and
    // allPurchasedBook are found but the appbar lookup returns null, id is left at R.id.appbar and
    // control jumps to the exception below.
    missingId: {
      // findChildViewById returns null when no view under rootView has this id, the only failure
      // checked here; a match of a different widget type shows up instead as a ClassCastException
      // at the assignment.
      id = R.id.allPurchasedAudio;
      TextView allPurchasedAudio = ViewBindings.findChildViewById(rootView, id);
      if (allPurchasedAudio == null) {
        break missingId;
      }

      id = R.id.allPurchasedBook;
      TextView allPurchasedBook = ViewBindings.findChildViewById(rootView, id);
      if (allPurchasedBook == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.hadisAudioAuthorName;
      TextView hadisAudioAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (hadisAudioAuthorName == null) {
        break missingId;
      }

      id = R.id.hadisAudioBookName;
      TextView hadisAudioBookName = ViewBindings.findChildViewById(rootView, id);
      if (hadisAudioBookName == null) {
        break missingId;
      }

      id = R.id.hadisAudioBookPrice;
      TextView hadisAudioBookPrice = ViewBindings.findChildViewById(rootView, id);
      if (hadisAudioBookPrice == null) {
        break missingId;
      }

      id = R.id.hadisAuthorName;
      TextView hadisAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (hadisAuthorName == null) {
        break missingId;
      }

      id = R.id.hadisBookName;
      TextView hadisBookName = ViewBindings.findChildViewById(rootView, id);
      if (hadisBookName == null) {
        break missingId;
      }

      id = R.id.hadisBookPrice;
      TextView hadisBookPrice = ViewBindings.findChildViewById(rootView, id);
      if (hadisBookPrice == null) {
        break missingId;
      }

      // Ids keep the layout's own spellings, such as ic_search, nav_host_fragment and rv_books,
      // while fields use camel case; renaming an id in the layout means changing the matching R.id
      // reference here.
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

      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarAudios;
      LottieAnimationView progressBarAudios = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAudios == null) {
        break missingId;
      }

      id = R.id.progressBarHadis;
      LottieAnimationView progressBarHadis = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHadis == null) {
        break missingId;
      }

      id = R.id.progressBarHadisAudio;
      LottieAnimationView progressBarHadisAudio = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHadisAudio == null) {
        break missingId;
      }

      id = R.id.rvAudios;
      RecyclerView rvAudios = ViewBindings.findChildViewById(rootView, id);
      if (rvAudios == null) {
        break missingId;
      }

      id = R.id.rv_books;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.rvHadis;
      RecyclerView rvHadis = ViewBindings.findChildViewById(rootView, id);
      if (rvHadis == null) {
        break missingId;
      }

      id = R.id.rvHadisAudios;
      RecyclerView rvHadisAudios = ViewBindings.findChildViewById(rootView, id);
      if (rvHadisAudios == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_category_audios;
      TextView tvCategoryAudios = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAudios == null) {
        break missingId;
      }

      id = R.id.tv_category_audios_all;
      TextView tvCategoryAudiosAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAudiosAll == null) {
        break missingId;
      }

      id = R.id.tv_category_books;
      TextView tvCategoryBooks = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryBooks == null) {
        break missingId;
      }

      id = R.id.tv_category_books_all;
      TextView tvCategoryBooksAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryBooksAll == null) {
        break missingId;
      }

      id = R.id.tv_category_hadis;
      TextView tvCategoryHadis = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryHadis == null) {
        break missingId;
      }

      id = R.id.tv_category_hadis_all;
      TextView tvCategoryHadisAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryHadisAll == null) {
        break missingId;
      }

      id = R.id.tv_category_hadis_audio;
      TextView tvCategoryHadisAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryHadisAudio == null) {
        break missingId;
      }

      // The id mixes underscores with camel case (tv_category_hadisAudio_all), so it has to match
      // the layout spelling exactly.
      id = R.id.tv_category_hadisAudio_all;
      TextView tvCategoryHadisAudioAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryHadisAudioAll == null) {
        break missingId;
      }

      // The view passed in becomes the root and must itself be a CoordinatorLayout; the found
      // children are handed over in the constructor's parameter order.
      return new FragmentShopBinding((CoordinatorLayout) rootView, allPurchasedAudio,
          allPurchasedBook, appbar, collapsing, hadisAudioAuthorName, hadisAudioBookName,
          hadisAudioBookPrice, hadisAuthorName, hadisBookName, hadisBookPrice, icSearch,
          navHostFragment, progressBar, progressBarAudios, progressBarHadis, progressBarHadisAudio,
          rvAudios, rvBooks, rvHadis, rvHadisAudios, toolbar, tvCategoryAudios,
          tvCategoryAudiosAll, tvCategoryBooks, tvCategoryBooksAll, tvCategoryHadis,
          tvCategoryHadisAll, tvCategoryHadisAudio, tvCategoryHadisAudioAll);
    }
    // Turns the failing numeric id into its resource name, of the form package:id/entry, so the
    // message names the missing view, such as one ending in id/appbar for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially bound object is ever returned; any missing required view ends here with this
    // unchecked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
