/*
 * Wraps the hazratim_rv_item layout, whose root is a ShadowLinearLayout holding one TextView, so
 * callers reach that view through a field instead of repeated lookups. Both inflate overloads
 * create the view tree and hand it to bind. bind finds the text child, casts the root and builds
 * the binding, and it can also be used on a view tree inflated elsewhere.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

import uz.hilal.ebook.R;

public final class HazratimRvItemBinding implements ViewBinding {
  @NonNull
  private final ShadowLinearLayout rootView;

  @NonNull
  public final TextView text;

  private HazratimRvItemBinding(@NonNull ShadowLinearLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HazratimRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HazratimRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false lets the parent supply layout params while
    // attaching stays under the caller's control. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.hazratim_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HazratimRvItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new HazratimRvItemBinding((ShadowLinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
