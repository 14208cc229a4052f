/*
 * Binds the content_scrolling layout, a NestedScrollView root containing six image views, seven
 * text views, a seek bar, a progress bar, two ConstraintLayouts and a RecyclerView. Either inflate
 * overload creates the tree and passes it to bind. bind searches for those eighteen children in a
 * fixed order and stores them in final fields. The first child it cannot find stops the search and
 * produces a NullPointerException carrying that child's resource name, so a binding is never
 * returned with unset fields.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class ContentScrollingBinding implements ViewBinding {
  /**
   * Root returned by getRoot; unlike the other fields, it is not looked up but obtained by casting
   * the view passed to bind to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView audioName;

  @NonNull
  public final TextView audioSoni;

  @NonNull
  public final TextView downloadAll;

  @NonNull
  public final ImageView forward10;

  @NonNull
  public final ImageView imDown;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView replay10;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final SeekBar seekBarAudio;

  @NonNull
  public final ImageView speed;

  @NonNull
  public final ImageView stopAlert;

  @NonNull
  public final TextView textDashboard;

  @NonNull
  public final ConstraintLayout topBarList;

  @NonNull
  public final TextView tvStopDuration;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeDuration;

  /**
   * Private; reached only from bind once all eighteen lookups have returned views, which keeps
   * every public field non-null.
   */
  private ContentScrollingBinding(@NonNull NestedScrollView rootView, @NonNull TextView audioName,
      @NonNull TextView audioSoni, @NonNull TextView downloadAll, @NonNull ImageView forward10,
      @NonNull ImageView imDown, @NonNull ImageView playPauseButton,
      @NonNull ConstraintLayout playerView, @NonNull ProgressBar progressBar,
      @NonNull ImageView replay10, @NonNull RecyclerView rvBooks, @NonNull SeekBar seekBarAudio,
      @NonNull ImageView speed, @NonNull ImageView stopAlert, @NonNull TextView textDashboard,
      @NonNull ConstraintLayout topBarList, @NonNull TextView tvStopDuration,
      @NonNull TextView tvTime, @NonNull TextView tvTimeDuration) {
    this.rootView = rootView;
    this.audioName = audioName;
    this.audioSoni = audioSoni;
    this.downloadAll = downloadAll;
    this.forward10 = forward10;
    this.imDown = imDown;
    this.playPauseButton = playPauseButton;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.replay10 = replay10;
    this.rvBooks = rvBooks;
    this.seekBarAudio = seekBarAudio;
    this.speed = speed;
    this.stopAlert = stopAlert;
    this.textDashboard = textDashboard;
    this.topBarList = topBarList;
    this.tvStopDuration = tvStopDuration;
    this.tvTime = tvTime;
    this.tvTimeDuration = tvTimeDuration;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Parentless variant: the scroll view is inflated detached and without container layout params.
   */
  @NonNull
  public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true with a null parent fails, as addView is called on parent.
   */
  @NonNull
  public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes this call return the NestedScrollView itself; attaching
    // here instead would hand the parent to bind.
    View root = inflater.inflate(R.layout.content_scrolling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated tree; id is reassigned before each lookup so the code after the
   * labeled block knows which lookup failed.
   */
  @NonNull
  public static ContentScrollingBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out of the block with its ID set.
    int id;
    missingId: {
      // Lookup order is reporting order: if both audioName and tvTime are missing, only audioName
      // appears in the message.
      id = R.id.audioName;
      TextView audioName = ViewBindings.findChildViewById(rootView, id);
      if (audioName == null) {
        break missingId;
      }

      id = R.id.audioSoni;
      TextView audioSoni = ViewBindings.findChildViewById(rootView, id);
      if (audioSoni == null) {
        break missingId;
      }

      id = R.id.downloadAll;
      TextView downloadAll = ViewBindings.findChildViewById(rootView, id);
      if (downloadAll == null) {
        break missingId;
      }

      id = R.id.forward10;
      ImageView forward10 = ViewBindings.findChildViewById(rootView, id);
      if (forward10 == null) {
        break missingId;
      }

      id = R.id.im_down;
      ImageView imDown = ViewBindings.findChildViewById(rootView, id);
      if (imDown == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.player_view;
      ConstraintLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Like every lookup here, this searches only inside rootView's hierarchy, so a view with the
      // same ID elsewhere on screen does not satisfy the check.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.replay10;
      ImageView replay10 = ViewBindings.findChildViewById(rootView, id);
      if (replay10 == null) {
        break missingId;
      }

      id = R.id.rvBooks;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.seekBarAudio;
      SeekBar seekBarAudio = ViewBindings.findChildViewById(rootView, id);
      if (seekBarAudio == null) {
        break missingId;
      }

      id = R.id.speed;
      ImageView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.stopAlert;
      ImageView stopAlert = ViewBindings.findChildViewById(rootView, id);
      if (stopAlert == null) {
        break missingId;
      }

      id = R.id.text_dashboard;
      TextView textDashboard = ViewBindings.findChildViewById(rootView, id);
      if (textDashboard == null) {
        break missingId;
      }

      id = R.id.topBarList;
      ConstraintLayout topBarList = ViewBindings.findChildViewById(rootView, id);
      if (topBarList == null) {
        break missingId;
      }

      id = R.id.tvStopDuration;
      TextView tvStopDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvStopDuration == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeDuration;
      TextView tvTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDuration == null) {
        break missingId;
      }

      // The cast to NestedScrollView runs only after all lookups, so a missing child is reported
      // before a wrong root type.
      return new ContentScrollingBinding((NestedScrollView) rootView, audioName, audioSoni,
          downloadAll, forward10, imDown, playPauseButton, playerView, progressBar, replay10,
          rvBooks, seekBarAudio, speed, stopAlert, textDashboard, topBarList, tvStopDuration, tvTime,
          tvTimeDuration);
    }
    // Uses the resource table to turn the failing ID into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the name, rather than a null result, means callers never hold a
    // binding with unset views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
