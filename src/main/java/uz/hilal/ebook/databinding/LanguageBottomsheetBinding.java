/*
 * Binds the language bottom sheet layout, giving typed access to its account name text, the radio
 * group, three radio buttons and two containers. inflate builds R.layout.language_bottomsheet and
 * passes the result to bind. bind checks the required ids in order and throws with the first
 * missing one, so a returned binding has every field non-null. The root is a ConstraintLayout
 * exposed both through getRoot and as linearLayout2.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class LanguageBottomsheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView accountName;

    @NonNull
    public final RadioGroup languageGroup;

    /**
     * Same object as the root; bind fills it by casting rootView instead of by an id lookup.
     */
    @NonNull
    public final ConstraintLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    /**
     * The three radio buttons are looked up under rootView, not under languageGroup, so bind only
     * requires them to exist somewhere below the root.
     */
    @NonNull
    public final RadioButton ozbekchaKril;

    @NonNull
    public final RadioButton ozbekchaLotin;

    @NonNull
    public final RadioButton russian;

    private LanguageBottomsheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView accountName, @NonNull RadioGroup languageGroup,
            @NonNull ConstraintLayout linearLayout2, @NonNull LinearLayout linearLayout3,
            @NonNull RadioButton ozbekchaKril, @NonNull RadioButton ozbekchaLotin,
            @NonNull RadioButton russian) {
        this.rootView = rootView;
        this.accountName = accountName;
        this.languageGroup = languageGroup;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.ozbekchaKril = ozbekchaKril;
        this.ozbekchaLotin = ozbekchaLotin;
        this.russian = russian;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. Inflating with false keeps the returned
     * view the sheet's own root, which bind then casts; attaching happens afterwards through
     * addView.
     */
    @NonNull
    public static LanguageBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.language_bottomsheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LanguageBottomsheetBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Checks run in this order: account_name, languageGroup, linearLayout3, ozbekcha_kril,
        // ozbekcha_lotin, russian; the first absent one is the one reported.
        missingId: {
            id = R.id.account_name;
            TextView accountName = ViewBindings.findChildViewById(rootView, id);
            if (accountName == null) {
                break missingId;
            }

            id = R.id.languageGroup;
            RadioGroup languageGroup = ViewBindings.findChildViewById(rootView, id);
            if (languageGroup == null) {
                break missingId;
            }

            // Sits between lookups without changing id; a root that is not a ConstraintLayout
            // throws ClassCastException here, after the first two ids were already found.
            ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.ozbekcha_kril;
            RadioButton ozbekchaKril = ViewBindings.findChildViewById(rootView, id);
            if (ozbekchaKril == null) {
                break missingId;
            }

            id = R.id.ozbekcha_lotin;
            RadioButton ozbekchaLotin = ViewBindings.findChildViewById(rootView, id);
            if (ozbekchaLotin == null) {
                break missingId;
            }

            id = R.id.russian;
            RadioButton russian = ViewBindings.findChildViewById(rootView, id);
            if (russian == null) {
                break missingId;
            }

            return new LanguageBottomsheetBinding((ConstraintLayout) rootView, accountName,
                    languageGroup, linearLayout2, linearLayout3, ozbekchaKril, ozbekchaLotin,
                    russian);
        }
        // For example, a layout lacking russian yields a message whose resource name ends in
        // id/russian.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
