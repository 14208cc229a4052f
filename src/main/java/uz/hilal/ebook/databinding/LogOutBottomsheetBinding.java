/*
 * Binds the log-out bottom sheet, exposing its ConstraintLayout root and the TextViews for account
 * name, change login, change password, delete account, log out and username. inflate builds
 * R.layout.log_out_bottomsheet and delegates to bind. bind checks each required id in a fixed
 * order and throws with the first missing one. A returned binding therefore has every field set,
 * and the root is reachable both through getRoot and as linearLayout2.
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

public final class LogOutBottomsheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView accountName;

    @NonNull
    public final TextView changeLogin;

    @NonNull
    public final TextView changePassword;

    @NonNull
    public final TextView deleteAccount;

    /**
     * Same object as the root view; bind casts rootView into it rather than finding it by id.
     */
    @NonNull
    public final ConstraintLayout linearLayout2;

    /**
     * account_name and linearLayout3 are ids the language sheet binding uses too; each binding
     * searches only under its own root, so the shared names resolve to separate views.
     */
    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final TextView logOut;

    @NonNull
    public final TextView username;

    private LogOutBottomsheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView accountName, @NonNull TextView changeLogin,
            @NonNull TextView changePassword, @NonNull TextView deleteAccount,
            @NonNull ConstraintLayout linearLayout2, @NonNull LinearLayout linearLayout3,
            @NonNull TextView logOut, @NonNull TextView username) {
        this.rootView = rootView;
        this.accountName = accountName;
        this.changeLogin = changeLogin;
        this.changePassword = changePassword;
        this.deleteAccount = deleteAccount;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.logOut = logOut;
        this.username = username;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LogOutBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null. The view is inflated unattached so the
     * layout's own root comes back for bind, and is added to parent only afterwards; if bind then
     * throws, the view is already in parent.
     */
    @NonNull
    public static LogOutBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.log_out_bottomsheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogOutBottomsheetBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The order of checks decides which id is named when several are missing: account_name,
        // change_login, change_password, delete_account, linearLayout3, log_out, username.
        missingId: {
            id = R.id.account_name;
            TextView accountName = ViewBindings.findChildViewById(rootView, id);
            if (accountName == null) {
                break missingId;
            }

            id = R.id.change_login;
            TextView changeLogin = ViewBindings.findChildViewById(rootView, id);
            if (changeLogin == null) {
                break missingId;
            }

            id = R.id.change_password;
            TextView changePassword = ViewBindings.findChildViewById(rootView, id);
            if (changePassword == null) {
                break missingId;
            }

            id = R.id.delete_account;
            TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccount == null) {
                break missingId;
            }

            // The root cast sits between lookups and leaves id unchanged; a root of another type
            // throws ClassCastException here.
            ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.log_out;
            TextView logOut = ViewBindings.findChildViewById(rootView, id);
            if (logOut == null) {
                break missingId;
            }

            id = R.id.username;
            // Last check; each TextView lookup casts at its assignment, so a view of another class
            // under one of these ids throws ClassCastException instead of being reported missing.
            TextView username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            return new LogOutBottomsheetBinding((ConstraintLayout) rootView, accountName,
                    changeLogin, changePassword, deleteAccount, linearLayout2, linearLayout3, logOut,
                    username);
        }
        // For example, a layout without log_out gives a message whose resource name ends in
        // id/log_out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
