/*
 * Binds the single-toolbar layout, exposing its LinearLayout root and the Toolbar inside it.
 * inflate builds R.layout.layout_toolbar and passes it to bind, which throws if main_toolbar is
 * absent, so a binding always holds both views.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class LayoutToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar mainToolbar;

    private LayoutToolbarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar mainToolbar) {
        this.rootView = rootView;
        this.mainToolbar = mainToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the layout is built detached and added nowhere, so the caller must place
        // getRoot in a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutToolbarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.main_toolbar;
            // Looked up under rootView; a view with this id whose class is not the appcompat
            // Toolbar throws ClassCastException here rather than being reported as missing.
            Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
            if (mainToolbar == null) {
                break missingId;
            }

            // With only one required view, reaching here means main_toolbar exists; the root cast
            // happens last, so a non-LinearLayout root fails only now.
            return new LayoutToolbarBinding((LinearLayout) rootView, mainToolbar);
        }
        // id can only be main_toolbar at this point, since it is the sole lookup that can break
        // out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
