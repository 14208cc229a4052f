/*
 * Wraps a view inflated from R.layout.audios_list, whose root is a ConstraintLayout, and holds
 * typed handles to its two ImageButtons, two TextViews, a LottieAnimationView and a
 * CircularProgressIndicator. inflate delegates to bind, which checks six child ids in sequence and
 * throws NullPointerException naming the first one absent. The constraintLayout field is filled
 * from the root itself, not from a lookup. Each instance keeps only these final references to one
 * inflated tree.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import uz.hilal.ebook.R;

public final class AudiosListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  /**
   * Same object as rootView; offered as a public field, while rootView stays private behind
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView infoAudio;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView nameAudio;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final CircularProgressIndicator progressBar;

  private AudiosListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton cancelButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView infoAudio,
      @NonNull LottieAnimationView lottie, @NonNull TextView nameAudio,
      @NonNull ImageButton playButton, @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.constraintLayout = constraintLayout;
    this.infoAudio = infoAudio;
    this.lottie = lottie;
    this.nameAudio = nameAudio;
    this.playButton = playButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudiosListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent means the root is inflated without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudiosListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout root; the parent, if any, only
    // contributes layout params.
    View root = inflater.inflate(R.layout.audios_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudiosListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Checked first, so when several children are missing the error names cancelButton.
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // No lookup and no id update here: the root is cast directly, so this step can fail only
      // with ClassCastException, never with the missing-view exception.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.infoAudio;
      TextView infoAudio = ViewBindings.findChildViewById(rootView, id);
      if (infoAudio == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.nameAudio;
      TextView nameAudio = ViewBindings.findChildViewById(rootView, id);
      if (nameAudio == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView reaches the constructor both as the root and as constraintLayout, so both fields
      // point at one view.
      return new AudiosListBinding((ConstraintLayout) rootView, cancelButton, constraintLayout,
          infoAudio, lottie, nameAudio, playButton, progressBar);
    }
    // id holds the last value assigned, which belongs to the lookup that returned null; for
    // example, a missing lottie view yields a message ending in id/lottie.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
