/*
 * Binds the w_l_audio_fragment layout, whose CoordinatorLayout root contains a ProgressBar, the
 * rvAudios RecyclerView, a SwipeRefreshLayout and a notification TextView. Instances come only
 * from inflate or bind, because the constructor is private. bind checks the four ids in a fixed
 * order and either returns a binding with all of them set or throws, naming the first id it could
 * not find.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class WLAudioFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAudios;

  /**
   * Found by R.id.swipreRefreshLayout_audios. The layout must carry exactly that id or bind
   * throws.
   */
  @NonNull
  public final SwipeRefreshLayout swipreRefreshLayoutAudios;

  @NonNull
  public final TextView textNotifications;

  private WLAudioFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAudios,
      @NonNull SwipeRefreshLayout swipreRefreshLayoutAudios,
      @NonNull TextView textNotifications) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvAudios = rvAudios;
    this.swipreRefreshLayoutAudios = swipreRefreshLayoutAudios;
    this.textNotifications = textNotifications;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WLAudioFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WLAudioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attachment is done by the check below, so bind always
    // sees the CoordinatorLayout root.
    View root = inflater.inflate(R.layout.w_l_audio_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WLAudioFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of a failed lookup survives the break.
    int id;
    missingId: {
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

      id = R.id.swipreRefreshLayout_audios;
      SwipeRefreshLayout swipreRefreshLayoutAudios = ViewBindings.findChildViewById(rootView, id);
      if (swipreRefreshLayoutAudios == null) {
        break missingId;
      }

      id = R.id.text_notifications;
      TextView textNotifications = ViewBindings.findChildViewById(rootView, id);
      if (textNotifications == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded. The root cast here would throw
      // ClassCastException if the layout root were not a CoordinatorLayout.
      return new WLAudioFragmentBinding((CoordinatorLayout) rootView, progressBar, rvAudios,
          swipreRefreshLayoutAudios, textNotifications);
    }
    // For example, if rvAudios is missing, the message is Missing required view with ID:
    // uz.hilal.ebook:id/rvAudios.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
