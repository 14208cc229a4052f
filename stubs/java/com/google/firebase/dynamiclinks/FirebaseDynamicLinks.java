// Stand-in for FirebaseDynamicLinks (not served): no link ever comes from a server. getDynamicLink succeeds with null
// (no link) unless a test handed one in with setPendingLinkForTest; that link is handed out once, to the next
// getDynamicLink call.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private static Uri pendingLink;

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** Test hook: the deep link the next getDynamicLink call reports; null clears it. */
    public static synchronized void setPendingLinkForTest(Uri link) {
        pendingLink = link;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link;
        synchronized (FirebaseDynamicLinks.class) {
            link = pendingLink;
            pendingLink = null;
        }
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }
}
