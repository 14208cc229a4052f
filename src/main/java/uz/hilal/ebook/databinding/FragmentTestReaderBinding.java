/*
 * Binds the fragment_test_reader layout, a ConstraintLayout root holding a list and a toolbar, to
 * typed fields. inflate creates the tree and bind checks both children, throwing with the missing
 * id's name if either is absent.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class FragmentTestReaderBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout because bind casts the root to that type; a different root type fails
   * the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentTestReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rvView = rvView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself, not the parent, because attachToRoot is false; a parent
    // passed with attachToParent true must be non-null.
    View root = inflater.inflate(R.layout.fragment_test_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestReaderBinding bind(@NonNull View rootView) {
    int id;
    // rv_view is checked before toolbar, so if both are absent the message names rv_view.
    missingId: {
      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentTestReaderBinding((ConstraintLayout) rootView, rvView, toolbar);
    }
    // Converts the id recorded before the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
