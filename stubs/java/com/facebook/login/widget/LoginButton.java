// Stand-in for Facebook's LoginButton (not served): a plain button usable in layouts. A click (performClick or
// callOnClick) runs the app's own click listener, if any, then a login attempt, which LoginManager cancels.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {
    private OnClickListener appListener;
    private List<String> permissions = Collections.emptyList();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) setText("Log in with Facebook");
        super.setOnClickListener(v -> {
            if (appListener != null) appListener.onClick(v);
            LoginManager.getInstance().logInWithReadPermissions(getContext(), permissions);
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        appListener = listener;
    }

    public void setPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
    }
}
