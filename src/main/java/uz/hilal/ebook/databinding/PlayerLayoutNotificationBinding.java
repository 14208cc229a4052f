/*
 * Gives typed access to the player notification layout: a LinearLayout root with four image
 * controls and one title text. inflate builds the view tree from the layout resource and hands the
 * root to bind, which can also be called directly on an inflated root. bind searches for the five
 * children in a fixed order and stops at the first that is absent. Holding the binding keeps
 * references to every bound view, so it lives as long as the tree it wraps.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class PlayerLayoutNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ncancelPlay;

  @NonNull
  public final ImageView nplayerNext;

  @NonNull
  public final ImageView nplayerPlayPause;

  @NonNull
  public final ImageView nplayerPrev;

  @NonNull
  public final TextView nplayerTitle;

  private PlayerLayoutNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ncancelPlay, @NonNull ImageView nplayerNext,
      @NonNull ImageView nplayerPlayPause, @NonNull ImageView nplayerPrev,
      @NonNull TextView nplayerTitle) {
    this.rootView = rootView;
    this.ncancelPlay = ncancelPlay;
    this.nplayerNext = nplayerNext;
    this.nplayerPlayPause = nplayerPlayPause;
    this.nplayerPrev = nplayerPrev;
    this.nplayerTitle = nplayerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLayoutNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so attachment happens only through the
    // explicit addView below, and only when asked.
    View root = inflater.inflate(R.layout.player_layout_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The block is left by break as soon as one lookup fails, with id still holding that view's ID
    // for the error message.
    missingId: {
      id = R.id.ncancel_play;
      // findChildViewById is generic and the result type comes from the assignment, so a view with
      // this ID but another class throws ClassCastException here rather than returning null.
      ImageView ncancelPlay = ViewBindings.findChildViewById(rootView, id);
      if (ncancelPlay == null) {
        break missingId;
      }

      id = R.id.nplayer_next;
      ImageView nplayerNext = ViewBindings.findChildViewById(rootView, id);
      if (nplayerNext == null) {
        break missingId;
      }

      id = R.id.nplayer_play_pause;
      ImageView nplayerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (nplayerPlayPause == null) {
        break missingId;
      }

      id = R.id.nplayer_prev;
      ImageView nplayerPrev = ViewBindings.findChildViewById(rootView, id);
      if (nplayerPrev == null) {
        break missingId;
      }

      id = R.id.nplayer_title;
      TextView nplayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (nplayerTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new PlayerLayoutNotificationBinding((LinearLayout) rootView, ncancelPlay, nplayerNext,
          nplayerPlayPause, nplayerPrev, nplayerTitle);
    }
    // Only the first missing ID is reported, even if several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
