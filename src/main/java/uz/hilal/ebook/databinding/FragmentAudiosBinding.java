/*
 * Binds the views of the fragment_audios layout to typed fields so callers can reach them without
 * their own lookups. Either inflate overload inflates the layout and hands its root to bind, or
 * bind can be called directly on a view already inflated from the same layout. bind looks up
 * fifteen child views by id in a fixed order and stops at the first one missing, throwing with
 * that id's resource name. Only when all fifteen are found does it build the binding, whose fields
 * never change afterwards.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import uz.hilal.ebook.R;

/**
 * Holds the views of fragment_audios, the audiobooks tab with its mini player.
 * Every field is non-null once bind returns.
 */
public final class FragmentAudiosBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows the ViewBinding contract
   * to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so it keeps pointing at the
   * view found when bind ran even if that view is later replaced in the tree.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout bottomPlayer;

  @NonNull
  public final LinearLayout bottomPlayerAudioItem;

  @NonNull
  public final ImageView bottomPlayerClose;

  /**
   * Each bottomPlayer field is looked up from the root by its own id, so the binding does not rely
   * on these views being nested inside bottomPlayer.
   */
  @NonNull
  public final ImageView bottomPlayerImage;

  @NonNull
  public final ImageView bottomPlayerPlayPause;

  @NonNull
  public final ImageView bottomPlayerPrev10;

  @NonNull
  public final TextView bottomPlayerTitle;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final ImageView icSearch;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final TextView noDownloaded;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAudios;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances only come from bind, which passes a non-null view for every argument.
   */
  private FragmentAudiosBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout bottomPlayer, @NonNull LinearLayout bottomPlayerAudioItem,
      @NonNull ImageView bottomPlayerClose, @NonNull ImageView bottomPlayerImage,
      @NonNull ImageView bottomPlayerPlayPause, @NonNull ImageView bottomPlayerPrev10,
      @NonNull TextView bottomPlayerTitle, @NonNull CollapsingToolbarLayout collapsing,
      @NonNull ImageView icSearch, @NonNull FragmentContainerView navHostFragment,
      @NonNull TextView noDownloaded, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvAudios, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomPlayer = bottomPlayer;
    this.bottomPlayerAudioItem = bottomPlayerAudioItem;
    this.bottomPlayerClose = bottomPlayerClose;
    this.bottomPlayerImage = bottomPlayerImage;
    this.bottomPlayerPlayPause = bottomPlayerPlayPause;
    this.bottomPlayerPrev10 = bottomPlayerPrev10;
    this.bottomPlayerTitle = bottomPlayerTitle;
    this.collapsing = collapsing;
    this.icSearch = icSearch;
    this.navHostFragment = navHostFragment;
    this.noDownloaded = noDownloaded;
    this.progressBar = progressBar;
    this.rvAudios = rvAudios;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view given to bind, cast once there, so repeated calls give the same object.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudiosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_audios, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if it throws, the inflated view is already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from fragment_audios; a root from another layout fails at the first
   * id it lacks, or at the final cast.
   */
  @NonNull
  public static FragmentAudiosBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    // The labeled block lets every failed check jump straight to the single throw below instead of
    // each having its own error path.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches below the root, not the root itself, and its generic result is
      // cast at this assignment, so a view with this id but another type throws ClassCastException
      // here.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported: if bottomPlayer and toolbar were both
      // absent, the message names bottomPlayer because it is checked first.
      id = R.id.bottomPlayer;
      LinearLayout bottomPlayer = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayer == null) {
        break missingId;
      }

      id = R.id.bottomPlayerAudioItem;
      LinearLayout bottomPlayerAudioItem = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayerAudioItem == null) {
        break missingId;
      }

      id = R.id.bottomPlayerClose;
      ImageView bottomPlayerClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayerClose == null) {
        break missingId;
      }

      id = R.id.bottomPlayerImage;
      ImageView bottomPlayerImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayerImage == null) {
        break missingId;
      }

      id = R.id.bottomPlayerPlayPause;
      ImageView bottomPlayerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayerPlayPause == null) {
        break missingId;
      }

      id = R.id.bottomPlayerPrev10;
      ImageView bottomPlayerPrev10 = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayerPrev10 == null) {
        break missingId;
      }

      id = R.id.bottomPlayerTitle;
      TextView bottomPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayerTitle == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      // The resource id is ic_search while the field is icSearch; an error message would carry the
      // resource name, ending in id/ic_search.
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

      id = R.id.noDownloaded;
      TextView noDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (noDownloaded == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvAudios;
      RecyclerView rvAudios = ViewBindings.findChildViewById(rootView, id);
      if (rvAudios == null) {
        break missingId;
      }

      // Checked last, so toolbar is reported only when all fourteen earlier views were found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a CoordinatorLayout.
      return new FragmentAudiosBinding((CoordinatorLayout) rootView, appBar, bottomPlayer,
          bottomPlayerAudioItem, bottomPlayerClose, bottomPlayerImage, bottomPlayerPlayPause,
          bottomPlayerPrev10, bottomPlayerTitle, collapsing, icSearch, navHostFragment, noDownloaded,
          progressBar, rvAudios, toolbar);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
