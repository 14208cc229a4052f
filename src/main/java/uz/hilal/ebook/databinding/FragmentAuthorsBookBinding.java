/*
 * Wraps the view inflated from fragment_authors_book, whose root must be a FrameLayout, and hands
 * it back through getRoot. Each inflate path builds the view and passes it to bind, which casts
 * and stores it. The one-argument inflate uses no parent and never attaches.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uz.hilal.ebook.R;

public final class FragmentAuthorsBookBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentAuthorsBookBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorsBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorsBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching; the view is added to
    // parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_authors_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorsBookBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    return new FragmentAuthorsBookBinding((FrameLayout) rootView);
  }
}
