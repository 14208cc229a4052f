/*
 * Wraps the promo-code screen layout in typed references to its login and promo-number inputs,
 * their two shadow containers, an image, a button and a toolbar. The inflate overloads build the
 * tree and pass it to bind. bind resolves each id in declaration order and constructs the binding
 * only when all seven are found. If any is absent, bind throws a NullPointerException naming the
 * first id that failed. The root is cast to ConstraintLayout, so the layout's top element must be
 * one.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

import uz.hilal.ebook.R;

public final class FragmentPromokodBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns this ConstraintLayout so callers can attach or inspect
   * the whole screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btPromo;

  @NonNull
  public final EditText etLogin;

  @NonNull
  public final EditText etPromoNumber;

  /**
   * Both shadow containers come from a third-party layout library; bind's lookups use the same
   * types, so a tag change in the layout must be mirrored in both places.
   */
  @NonNull
  public final ShadowConstraintLayout layLogin;

  @NonNull
  public final ShadowConstraintLayout layPromo;

  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind after every lookup has succeeded.
   */
  private FragmentPromokodBinding(@NonNull ConstraintLayout rootView, @NonNull Button btPromo,
      @NonNull EditText etLogin, @NonNull EditText etPromoNumber,
      @NonNull ShadowConstraintLayout layLogin, @NonNull ShadowConstraintLayout layPromo,
      @NonNull ImageView promoImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btPromo = btPromo;
    this.etLogin = etLogin;
    this.etPromoNumber = etPromoNumber;
    this.layLogin = layLogin;
    this.layPromo = layPromo;
    this.promoImage = promoImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromokodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromokodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_promokod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromokodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it holding the id that failed, which
      // the message below reports.
      id = R.id.bt_promo;
      Button btPromo = ViewBindings.findChildViewById(rootView, id);
      if (btPromo == null) {
        break missingId;
      }

      id = R.id.etLogin;
      EditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.etPromoNumber;
      EditText etPromoNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPromoNumber == null) {
        break missingId;
      }

      // layLogin and layPromo share a type but have separate ids; swapping their order in the
      // constructor call would silently exchange the two containers.
      id = R.id.lay_login;
      ShadowConstraintLayout layLogin = ViewBindings.findChildViewById(rootView, id);
      if (layLogin == null) {
        break missingId;
      }

      id = R.id.lay_promo;
      ShadowConstraintLayout layPromo = ViewBindings.findChildViewById(rootView, id);
      if (layPromo == null) {
        break missingId;
      }

      id = R.id.promoImage;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the root cast happens only
      // after all seven children were found.
      return new FragmentPromokodBinding((ConstraintLayout) rootView, btPromo, etLogin,
          etPromoNumber, layLogin, layPromo, promoImage, toolbar);
    }
    // Turns the failed numeric id into its resource name. For example, if only etLogin is missing,
    // the message names R.id.etLogin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
