/*
 * Gives typed access to a row layout with a LinearLayout root and two text views. The field
 * SectionNumber is bound to the ID _section_number and sectionName to section_name. bind resolves
 * both in that order and throws naming the first missing one; both inflate methods end in bind.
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

public final class RowSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the resource ID _section_number, so the field name does not match the ID spelling.
   */
  @NonNull
  public final TextView SectionNumber;

  @NonNull
  public final TextView sectionName;

  private RowSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView SectionNumber,
      @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.SectionNumber = SectionNumber;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource fields are named after layout IDs, so renaming _section_number in the layout
      // changes this R.id reference as well.
      id = R.id._section_number;
      TextView SectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (SectionNumber == null) {
        break missingId;
      }

      // Reached only after the first text view was found.
      id = R.id.section_name;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row root is not a LinearLayout.
      return new RowSectionBinding((LinearLayout) rootView, SectionNumber, sectionName);
    }
    // Builds the message from the full resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
