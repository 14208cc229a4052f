// Stand-in for ShadowLayout's ShadowLinearLayout (not served): a plain LinearLayout. Its shadow is the platform's
// elevation shadow; shadowAlpha sets the opacity of that shadow's colour (API 28+).
package top.limuyang2.shadowlayoutlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShadowLinearLayout extends LinearLayout {
    private float shadowAlpha = 1f;

    public ShadowLinearLayout(Context context) {
        super(context);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowAlpha(float alpha) {
        shadowAlpha = Math.max(0f, Math.min(1f, alpha));
        if (Build.VERSION.SDK_INT >= 28) {
            int color = Color.argb(Math.round(shadowAlpha * 255), 0, 0, 0);
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);
        }
    }
}
