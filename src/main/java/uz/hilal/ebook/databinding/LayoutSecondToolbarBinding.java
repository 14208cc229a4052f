/*
 * Binds the second toolbar layout: a LinearLayout root holding an appcompat Toolbar and a
 * TextView. inflate builds R.layout.layout_second_toolbar and delegates to bind. bind requires
 * both ids and throws with the first one missing, so neither field is ever null once a binding
 * exists.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class LayoutSecondToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar secondMainToolbar;

    @NonNull
    public final TextView secondTtv;

    private LayoutSecondToolbarBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar secondMainToolbar, @NonNull TextView secondTtv) {
        this.rootView = rootView;
        this.secondMainToolbar = secondMainToolbar;
        this.secondTtv = secondTtv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSecondToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. The inflater is told not to attach, so it
     * returns the LinearLayout root itself, which bind casts.
     */
    @NonNull
    public static LayoutSecondToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_second_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSecondToolbarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // second_main_toolbar is checked before second_ttv, so when both are absent the toolbar's
        // id is the one reported.
        missingId: {
            id = R.id.second_main_toolbar;
            // Typed as the androidx.appcompat Toolbar; any other class under this id throws
            // ClassCastException at this assignment.
            Toolbar secondMainToolbar = ViewBindings.findChildViewById(rootView, id);
            if (secondMainToolbar == null) {
                break missingId;
            }

            id = R.id.second_ttv;
            TextView secondTtv = ViewBindings.findChildViewById(rootView, id);
            if (secondTtv == null) {
                break missingId;
            }

            // The root is only cast here, so a root of another type passes both lookups and fails
            // at this point with ClassCastException.
            return new LayoutSecondToolbarBinding((LinearLayout) rootView, secondMainToolbar,
                    secondTtv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
