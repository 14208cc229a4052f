/*
 * Binds the view_description layout, a ScrollView root holding a TextView with id text, and
 * exposes that root both through getRoot and as the scroll field.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class ViewDescriptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView text;

  private ViewDescriptionBinding(@NonNull ScrollView rootView, @NonNull ScrollView scroll,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.scroll = scroll;
    this.text = text;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDescriptionBinding bind(@NonNull View rootView) {
    // This cast runs before any id lookup, so a root that is not a ScrollView fails with
    // ClassCastException before text is searched for. When the cast succeeds, scroll and rootView
    // are the same object.
    ScrollView scroll = (ScrollView) rootView;

    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ViewDescriptionBinding((ScrollView) rootView, scroll, text);
    }
    // With text missing, id is still R.id.text here, which gives the message Missing required view
    // with ID: uz.hilal.ebook:id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
