package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

/**
 * Holds the views of fragment_bookmark, the bookmarks page of the reader.
 * Every field is non-null once bind returns.
 */
public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noBookmark;

  @NonNull
  public final RecyclerView recyclerBookmark;

  private FragmentBookmarkBinding(@NonNull FrameLayout rootView, @NonNull TextView noBookmark,
      @NonNull RecyclerView recyclerBookmark) {
    this.rootView = rootView;
    this.noBookmark = noBookmark;
    this.recyclerBookmark = recyclerBookmark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.noBookmark;
      TextView noBookmark = ViewBindings.findChildViewById(rootView, id);
      if (noBookmark == null) {
        break missingId;
      }

      id = R.id.recyclerBookmark;
      RecyclerView recyclerBookmark = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBookmark == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new FragmentBookmarkBinding((FrameLayout) rootView, noBookmark, recyclerBookmark);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
