/*
 * Binds the section_adapter_list row layout, a linear layout holding two text views, to typed
 * fields. inflate always routes into bind. bind finds both text views by id and throws a
 * NullPointerException naming the first one that is absent.
 */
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

public final class SectionAdapterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resultPage;

  @NonNull
  public final TextView text1;

  private SectionAdapterListBinding(@NonNull LinearLayout rootView, @NonNull TextView resultPage,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.resultPage = resultPage;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionAdapterListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionAdapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a parent can shape the row's layout params even when
    // the row is not added to it.
    View root = inflater.inflate(R.layout.section_adapter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionAdapterListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.result_page;
      TextView resultPage = ViewBindings.findChildViewById(rootView, id);
      if (resultPage == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout.
      return new SectionAdapterListBinding((LinearLayout) rootView, resultPage, text1);
    }
    // id holds the lookup that failed. If only text1 is absent, the result_page check has already
    // passed and the message names text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
