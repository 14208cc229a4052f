package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

/**
 * Holds the views of file_bottomsheet, the actions sheet of one downloaded book or audiobook.
 * Every field is non-null once bind returns.
 */
public final class FileBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView markFinished;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView removeDownload;

  private FileBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull TextView authorName,
      @NonNull TextView markFinished, @NonNull TextView name, @NonNull TextView removeDownload) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.markFinished = markFinished;
    this.name = name;
    this.removeDownload = removeDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.file_bottomsheet, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBottomsheetBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.mark_finished;
      TextView markFinished = ViewBindings.findChildViewById(rootView, id);
      if (markFinished == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove_download;
      TextView removeDownload = ViewBindings.findChildViewById(rootView, id);
      if (removeDownload == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new FileBottomsheetBinding((LinearLayout) rootView, authorName, markFinished, name,
          removeDownload);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
