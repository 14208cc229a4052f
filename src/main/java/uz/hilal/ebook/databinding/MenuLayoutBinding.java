/*
 * Gives typed access to the ten buttons of the menu_layout layout, whose root is a LinearLayout.
 * The inflate methods create the view tree and pass it to bind. bind finds each button by id
 * beneath the root and returns a filled-in instance, or throws naming the first button it could
 * not find. Callers hold the returned object and reach the buttons through its public final
 * fields.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class MenuLayoutBinding implements ViewBinding {
  /**
   * Root of the menu, returned by getRoot. bind casts its argument to LinearLayout, so binding a
   * tree with another root type throws ClassCastException.
   */
  private final LinearLayout rootView;

  public final Button addBookmark;

  public final Button bookmarks;

  public final Button btnColorBlack;

  public final Button btnColorEfdec;

  public final Button btnColorYellow;

  public final Button btnGoto;

  public final Button orientation;

  public final Button search;

  public final Button textDecreaser;

  public final Button textIncreaser;

  /**
   * Private, so only bind calls it, after every argument has been checked, and no field is ever
   * null.
   */
  private MenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button addBookmark,
      @NonNull Button bookmarks, @NonNull Button btnColorBlack, @NonNull Button btnColorEfdec,
      @NonNull Button btnColorYellow, @NonNull Button btnGoto, @NonNull Button orientation,
      @NonNull Button search, @NonNull Button textDecreaser, @NonNull Button textIncreaser) {
    this.rootView = rootView;
    this.addBookmark = addBookmark;
    this.bookmarks = bookmarks;
    this.btnColorBlack = btnColorBlack;
    this.btnColorEfdec = btnColorEfdec;
    this.btnColorYellow = btnColorYellow;
    this.btnGoto = btnGoto;
    this.orientation = orientation;
    this.search = search;
    this.textDecreaser = textDecreaser;
    this.textIncreaser = textIncreaser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the menu is created detached, and the caller must
    // add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here. Attaching is left to addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in the order of the fields. If, for example, btn_goto is absent, the
    // five buttons before it are found, the block is left at that check, and id still holds
    // R.id.btn_goto for the message.
    missingId: {
      id = R.id.add_bookmark;
      Button addBookmark = ViewBindings.findChildViewById(rootView, id);
      if (addBookmark == null) {
        break missingId;
      }

      id = R.id.bookmarks;
      Button bookmarks = ViewBindings.findChildViewById(rootView, id);
      if (bookmarks == null) {
        break missingId;
      }

      id = R.id.btn_color_black;
      Button btnColorBlack = ViewBindings.findChildViewById(rootView, id);
      if (btnColorBlack == null) {
        break missingId;
      }

      id = R.id.btn_color_efdec;
      Button btnColorEfdec = ViewBindings.findChildViewById(rootView, id);
      if (btnColorEfdec == null) {
        break missingId;
      }

      id = R.id.btn_color_yellow;
      Button btnColorYellow = ViewBindings.findChildViewById(rootView, id);
      if (btnColorYellow == null) {
        break missingId;
      }

      id = R.id.btn_goto;
      Button btnGoto = ViewBindings.findChildViewById(rootView, id);
      if (btnGoto == null) {
        break missingId;
      }

      id = R.id.orientation;
      Button orientation = ViewBindings.findChildViewById(rootView, id);
      if (orientation == null) {
        break missingId;
      }

      id = R.id.search;
      Button search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.text_decreaser;
      Button textDecreaser = ViewBindings.findChildViewById(rootView, id);
      if (textDecreaser == null) {
        break missingId;
      }

      id = R.id.text_increaser;
      Button textIncreaser = ViewBindings.findChildViewById(rootView, id);
      if (textIncreaser == null) {
        break missingId;
      }

      return new MenuLayoutBinding((LinearLayout) rootView, addBookmark, bookmarks, btnColorBlack,
          btnColorEfdec, btnColorYellow, btnGoto, orientation, search, textDecreaser,
          textIncreaser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
