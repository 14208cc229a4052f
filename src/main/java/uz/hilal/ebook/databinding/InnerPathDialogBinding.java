/*
 * Binds the inner_path_dialog layout: a ConstraintLayout root with a ProgressBar, a RadioGroup and
 * three RadioButtons named external, inner and outer. inflate creates the views and calls bind,
 * which finds all five in a fixed order before building the binding. Callers can then read the
 * group and its buttons through fields without further lookups. Any absent view stops bind with a
 * NullPointerException that names it.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class InnerPathDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is looked up by R.id.dialog_progress; its name is the camel-case form, so errors
   * report dialog_progress.
   */
  @NonNull
  public final ProgressBar dialogProgress;

  @NonNull
  public final RadioButton external;

  @NonNull
  public final RadioGroup group;

  @NonNull
  public final RadioButton inner;

  @NonNull
  public final RadioButton outer;

  private InnerPathDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar dialogProgress, @NonNull RadioButton external,
      @NonNull RadioGroup group, @NonNull RadioButton inner, @NonNull RadioButton outer) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.external = external;
    this.group = group;
    this.inner = inner;
    this.outer = outer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InnerPathDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InnerPathDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be resolved. When attachToParent is true,
    // addView on the parent follows, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.inner_path_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InnerPathDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dialog_progress;
      ProgressBar dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.external;
      RadioButton external = ViewBindings.findChildViewById(rootView, id);
      if (external == null) {
        break missingId;
      }

      // group is found by its own id rather than through a button's parent, so the layout must
      // give the RadioGroup the id group as well.
      id = R.id.group;
      RadioGroup group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.inner;
      RadioButton inner = ViewBindings.findChildViewById(rootView, id);
      if (inner == null) {
        break missingId;
      }

      id = R.id.outer;
      RadioButton outer = ViewBindings.findChildViewById(rootView, id);
      if (outer == null) {
        break missingId;
      }

      return new InnerPathDialogBinding((ConstraintLayout) rootView, dialogProgress, external,
          group, inner, outer);
    }
    // id still holds the failing lookup's value here. For example, it is R.id.inner when
    // dialog_progress, external and group were found but inner was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
