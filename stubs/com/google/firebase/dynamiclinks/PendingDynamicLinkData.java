// Stand-in for Firebase Dynamic Links' link data
// (com.google.firebase.dynamiclinks.PendingDynamicLinkData), which is not served from Maven
// Central: the deep link that a dynamic link carries.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
