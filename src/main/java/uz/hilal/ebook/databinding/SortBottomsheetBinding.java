/*
 * Binds the sort_bottomsheet layout, whose root is a ConstraintLayout, to fields for its TextViews
 * and its two LinearLayouts. inflate builds the view tree and hands its root to bind, which checks
 * each id in turn and throws on the first one missing. The root also serves as linearLayout2, so
 * that field and getRoot return one object.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class SortBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView byName;

  @NonNull
  public final TextView byPrice;

  @NonNull
  public final TextView byTime;

  @NonNull
  public final LinearLayout languageGroup;

  /**
   * Same object as rootView: bind assigns it from the root, not by id.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  private SortBottomsheetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accountName,
      @NonNull TextView byName, @NonNull TextView byPrice, @NonNull TextView byTime,
      @NonNull LinearLayout languageGroup, @NonNull ConstraintLayout linearLayout2,
      @NonNull LinearLayout linearLayout3) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.byName = byName;
    this.byPrice = byPrice;
    this.byTime = byTime;
    this.languageGroup = languageGroup;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so bind always gets the sort_bottomsheet root, not the parent that
    // inflate would return when attaching.
    View root = inflater.inflate(R.layout.sort_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortBottomsheetBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was absent.
    int id;
    missingId: {
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.byName;
      TextView byName = ViewBindings.findChildViewById(rootView, id);
      if (byName == null) {
        break missingId;
      }

      id = R.id.byPrice;
      TextView byPrice = ViewBindings.findChildViewById(rootView, id);
      if (byPrice == null) {
        break missingId;
      }

      id = R.id.byTime;
      TextView byTime = ViewBindings.findChildViewById(rootView, id);
      if (byTime == null) {
        break missingId;
      }

      id = R.id.languageGroup;
      LinearLayout languageGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageGroup == null) {
        break missingId;
      }

      // No null check is needed for the root. A root that is not a ConstraintLayout would throw
      // ClassCastException at this cast rather than the missing-view error.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      return new SortBottomsheetBinding((ConstraintLayout) rootView, accountName, byName, byPrice,
          byTime, languageGroup, linearLayout2, linearLayout3);
    }
    // Reached only through a break. For example, a missing byPrice view gives Missing required
    // view with ID: uz.hilal.ebook:id/byPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
