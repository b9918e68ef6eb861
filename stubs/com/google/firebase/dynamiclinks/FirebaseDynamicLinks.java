// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks.FirebaseDynamicLinks),
// which is not served from Maven Central. A dynamic link is an https URL that carries the app's
// deep link in its "link" query parameter; getDynamicLink reads it from the intent that opened the
// app, and the task's result is null when the intent holds no such link (there is no server that
// remembers links from before the install).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null)
            instance = new FirebaseDynamicLinks();
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        String link = null;

        if (data != null && data.isHierarchical()
                && ("https".equals(data.getScheme()) || "http".equals(data.getScheme())))
            link = data.getQueryParameter("link");

        return Tasks.forResult(link != null ? new PendingDynamicLinkData(Uri.parse(link)) : null);
    }
}
