/*
 * Wraps the keyboard layout's view tree and gives typed references to its keys, so callers use
 * fields instead of repeated id lookups. Instances come only through bind. It works either on an
 * existing view or via inflate, which first builds the tree from R.layout.keyboard and may attach
 * it to a parent. bind resolves each id in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name, so a returned binding has every field set. The
 * root must be a RelativeLayout, which is also exposed as uzbekKeyboardView.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

/**
 * All fields are final and assigned once in the private constructor, so a binding stays tied to
 * the single view tree it was built on; inflating again yields a new binding over new views.
 */
public final class KeyboardBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which fulfils the ViewBinding contract; it is the
     * same object as uzbekKeyboardView.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Not looked up by id: bind casts the root view itself into this field, so it and getRoot
     * return the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout uzbekKeyboardView;

    @NonNull
    public final Button xA;

    @NonNull
    public final Button xB;

    /**
     * Declared as ImageButton, like xChange and xSpace; if the layout holds a different view class
     * under one of these ids, bind fails with ClassCastException rather than reporting a missing
     * view.
     */
    @NonNull
    public final ImageButton xBack;

    @NonNull
    public final Button xC;

    @NonNull
    public final ImageButton xChange;

    @NonNull
    public final Button xD;

    @NonNull
    public final Button xDone;

    @NonNull
    public final Button xE;

    @NonNull
    public final Button xF;

    @NonNull
    public final Button xG;

    @NonNull
    public final Button xH;

    @NonNull
    public final Button xI;

    @NonNull
    public final Button xJ;

    @NonNull
    public final Button xK;

    @NonNull
    public final Button xL;

    @NonNull
    public final Button xM;

    @NonNull
    public final Button xN;

    @NonNull
    public final Button xNum;

    @NonNull
    public final Button xO;

    @NonNull
    public final Button xP;

    @NonNull
    public final Button xQ;

    @NonNull
    public final Button xR;

    @NonNull
    public final Button xS;

    @NonNull
    public final Button xS1;

    @NonNull
    public final Button xS2;

    @NonNull
    public final Button xS3;

    @NonNull
    public final Button xS4;

    @NonNull
    public final Button xS5;

    @NonNull
    public final Button xS6;

    @NonNull
    public final Button xS9;

    @NonNull
    public final ImageButton xSpace;

    @NonNull
    public final Button xT;

    @NonNull
    public final Button xU;

    @NonNull
    public final Button xV;

    @NonNull
    public final Button xW;

    @NonNull
    public final Button xX;

    @NonNull
    public final Button xY;

    @NonNull
    public final Button xZ;

    private KeyboardBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout uzbekKeyboardView, @NonNull Button xA, @NonNull Button xB,
            @NonNull ImageButton xBack, @NonNull Button xC, @NonNull ImageButton xChange,
            @NonNull Button xD, @NonNull Button xDone, @NonNull Button xE, @NonNull Button xF,
            @NonNull Button xG, @NonNull Button xH, @NonNull Button xI, @NonNull Button xJ,
            @NonNull Button xK, @NonNull Button xL, @NonNull Button xM, @NonNull Button xN,
            @NonNull Button xNum, @NonNull Button xO, @NonNull Button xP, @NonNull Button xQ,
            @NonNull Button xR, @NonNull Button xS, @NonNull Button xS1, @NonNull Button xS2,
            @NonNull Button xS3, @NonNull Button xS4, @NonNull Button xS5, @NonNull Button xS6,
            @NonNull Button xS9, @NonNull ImageButton xSpace, @NonNull Button xT, @NonNull Button xU,
            @NonNull Button xV, @NonNull Button xW, @NonNull Button xX, @NonNull Button xY,
            @NonNull Button xZ) {
        this.rootView = rootView;
        this.uzbekKeyboardView = uzbekKeyboardView;
        this.xA = xA;
        this.xB = xB;
        this.xBack = xBack;
        this.xC = xC;
        this.xChange = xChange;
        this.xD = xD;
        this.xDone = xDone;
        this.xE = xE;
        this.xF = xF;
        this.xG = xG;
        this.xH = xH;
        this.xI = xI;
        this.xJ = xJ;
        this.xK = xK;
        this.xL = xL;
        this.xM = xM;
        this.xN = xN;
        this.xNum = xNum;
        this.xO = xO;
        this.xP = xP;
        this.xQ = xQ;
        this.xR = xR;
        this.xS = xS;
        this.xS1 = xS1;
        this.xS2 = xS2;
        this.xS3 = xS3;
        this.xS4 = xS4;
        this.xS5 = xS5;
        this.xS6 = xS6;
        this.xS9 = xS9;
        this.xSpace = xSpace;
        this.xT = xT;
        this.xU = xU;
        this.xV = xV;
        this.xW = xW;
        this.xX = xX;
        this.xY = xY;
        this.xZ = xZ;
    }

    /**
     * Returns the RelativeLayout the binding was built on; when inflate was called without
     * attaching, this is the view a caller still has to place in a container.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent and no attaching: the tree is built standalone, so layout parameters
     * declared on the XML root are not resolved against any container.
     */
    @NonNull
    public static KeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, otherwise addView is called on null
     * and throws NullPointerException.
     */
    @NonNull
    public static KeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, because with true LayoutInflater would return parent
        // instead of the inflated root and bind would cast the wrong view; parent is still given
        // so the root gets layout parameters suited to that container.
        View root = inflater.inflate(R.layout.keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a required view is missing the exception is thrown with
        // the inflated tree already added to parent.
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout. When several ids are missing, only the first one checked
     * is reported; for example, if both xB and xZ are absent, the exception names xB.
     */
    @NonNull
    public static KeyboardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each check assigns id just before its lookup, which is why the value seen after a break
        // is exactly the failing id and not an earlier one that succeeded.
        missingId: {
            // The root doubles as uzbekKeyboardView, so it needs no lookup or null check; a root
            // of another class fails here with ClassCastException before any id is tried.
            RelativeLayout uzbekKeyboardView = (RelativeLayout) rootView;

            id = R.id.xA;
            // The lookup result is cast to Button at this assignment, so a view with this id but
            // an unrelated class throws ClassCastException instead of taking the missing path.
            Button xA = ViewBindings.findChildViewById(rootView, id);
            if (xA == null) {
                break missingId;
            }

            id = R.id.xB;
            Button xB = ViewBindings.findChildViewById(rootView, id);
            if (xB == null) {
                break missingId;
            }

            id = R.id.xBack;
            // Same lookup, typed as ImageButton; a plain Button under this id does not satisfy
            // that cast.
            ImageButton xBack = ViewBindings.findChildViewById(rootView, id);
            if (xBack == null) {
                break missingId;
            }

            id = R.id.xC;
            Button xC = ViewBindings.findChildViewById(rootView, id);
            if (xC == null) {
                break missingId;
            }

            id = R.id.xChange;
            ImageButton xChange = ViewBindings.findChildViewById(rootView, id);
            if (xChange == null) {
                break missingId;
            }

            id = R.id.xD;
            Button xD = ViewBindings.findChildViewById(rootView, id);
            if (xD == null) {
                break missingId;
            }

            id = R.id.xDone;
            Button xDone = ViewBindings.findChildViewById(rootView, id);
            if (xDone == null) {
                break missingId;
            }

            id = R.id.xE;
            Button xE = ViewBindings.findChildViewById(rootView, id);
            if (xE == null) {
                break missingId;
            }

            id = R.id.xF;
            Button xF = ViewBindings.findChildViewById(rootView, id);
            if (xF == null) {
                break missingId;
            }

            id = R.id.xG;
            Button xG = ViewBindings.findChildViewById(rootView, id);
            if (xG == null) {
                break missingId;
            }

            id = R.id.xH;
            Button xH = ViewBindings.findChildViewById(rootView, id);
            if (xH == null) {
                break missingId;
            }

            id = R.id.xI;
            Button xI = ViewBindings.findChildViewById(rootView, id);
            if (xI == null) {
                break missingId;
            }

            id = R.id.xJ;
            Button xJ = ViewBindings.findChildViewById(rootView, id);
            if (xJ == null) {
                break missingId;
            }

            id = R.id.xK;
            Button xK = ViewBindings.findChildViewById(rootView, id);
            if (xK == null) {
                break missingId;
            }

            id = R.id.xL;
            Button xL = ViewBindings.findChildViewById(rootView, id);
            if (xL == null) {
                break missingId;
            }

            id = R.id.xM;
            Button xM = ViewBindings.findChildViewById(rootView, id);
            if (xM == null) {
                break missingId;
            }

            id = R.id.xN;
            Button xN = ViewBindings.findChildViewById(rootView, id);
            if (xN == null) {
                break missingId;
            }

            id = R.id.xNum;
            Button xNum = ViewBindings.findChildViewById(rootView, id);
            if (xNum == null) {
                break missingId;
            }

            id = R.id.xO;
            Button xO = ViewBindings.findChildViewById(rootView, id);
            if (xO == null) {
                break missingId;
            }

            id = R.id.xP;
            Button xP = ViewBindings.findChildViewById(rootView, id);
            if (xP == null) {
                break missingId;
            }

            id = R.id.xQ;
            Button xQ = ViewBindings.findChildViewById(rootView, id);
            if (xQ == null) {
                break missingId;
            }

            id = R.id.xR;
            Button xR = ViewBindings.findChildViewById(rootView, id);
            if (xR == null) {
                break missingId;
            }

            id = R.id.xS;
            Button xS = ViewBindings.findChildViewById(rootView, id);
            if (xS == null) {
                break missingId;
            }

            id = R.id.xS1;
            Button xS1 = ViewBindings.findChildViewById(rootView, id);
            if (xS1 == null) {
                break missingId;
            }

            id = R.id.xS2;
            Button xS2 = ViewBindings.findChildViewById(rootView, id);
            if (xS2 == null) {
                break missingId;
            }

            id = R.id.xS3;
            Button xS3 = ViewBindings.findChildViewById(rootView, id);
            if (xS3 == null) {
                break missingId;
            }

            id = R.id.xS4;
            Button xS4 = ViewBindings.findChildViewById(rootView, id);
            if (xS4 == null) {
                break missingId;
            }

            id = R.id.xS5;
            Button xS5 = ViewBindings.findChildViewById(rootView, id);
            if (xS5 == null) {
                break missingId;
            }

            id = R.id.xS6;
            Button xS6 = ViewBindings.findChildViewById(rootView, id);
            if (xS6 == null) {
                break missingId;
            }

            id = R.id.xS9;
            Button xS9 = ViewBindings.findChildViewById(rootView, id);
            if (xS9 == null) {
                break missingId;
            }

            id = R.id.xSpace;
            // Third and last ImageButton lookup; every other key check in this block expects a
            // Button.
            ImageButton xSpace = ViewBindings.findChildViewById(rootView, id);
            if (xSpace == null) {
                break missingId;
            }

            id = R.id.xT;
            Button xT = ViewBindings.findChildViewById(rootView, id);
            if (xT == null) {
                break missingId;
            }

            id = R.id.xU;
            Button xU = ViewBindings.findChildViewById(rootView, id);
            if (xU == null) {
                break missingId;
            }

            id = R.id.xV;
            Button xV = ViewBindings.findChildViewById(rootView, id);
            if (xV == null) {
                break missingId;
            }

            id = R.id.xW;
            Button xW = ViewBindings.findChildViewById(rootView, id);
            if (xW == null) {
                break missingId;
            }

            id = R.id.xX;
            Button xX = ViewBindings.findChildViewById(rootView, id);
            if (xX == null) {
                break missingId;
            }

            id = R.id.xY;
            Button xY = ViewBindings.findChildViewById(rootView, id);
            if (xY == null) {
                break missingId;
            }

            id = R.id.xZ;
            // Last check; reaching the return below means all 38 child lookups succeeded.
            Button xZ = ViewBindings.findChildViewById(rootView, id);
            if (xZ == null) {
                break missingId;
            }

            // rootView is cast again rather than reusing uzbekKeyboardView, so the private root
            // field and uzbekKeyboardView end up referring to the same object.
            return new KeyboardBinding((RelativeLayout) rootView, uzbekKeyboardView, xA, xB, xBack,
                    xC, xChange, xD, xDone, xE, xF, xG, xH, xI, xJ, xK, xL, xM, xN, xNum, xO, xP,
                    xQ, xR, xS, xS1, xS2, xS3, xS4, xS5, xS6, xS9, xSpace, xT, xU, xV, xW, xX, xY,
                    xZ);
        }
        // Only reached through a break. getResourceName turns the numeric id into its
        // package:type/entry form, so a missing xB gives a name ending in id/xB.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers never receive a partly filled binding; the
        // message carries the resource name of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
