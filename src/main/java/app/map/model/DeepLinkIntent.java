/*
 * Reads a deep link from an Intent. The data URI's path, with slashes removed, names the action,
 * and six parameters come from same-named string extras, falling back to URI query parameters.
 * getTargetId derives an id from path, type and pid. toUriString rebuilds a link under the app's
 * scheme string resource, and copyExtras moves the action, data and these six extras between
 * intents.
 */
package app.map.model;

import android.content.Intent;
import android.net.Uri;

import app.core.MainApplication;

import java.io.Serializable;
import java.util.Set;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

public final class DeepLinkIntent implements Cloneable, Serializable {
    /**
     * DeepLink情報です。
     */
    public String path = "";
    public String type = "";
    public String pid = "";
    public String name = "";
    public String src = "";
    public String url = "";
    public String nid = "";

    /**
     * Without a data URI every field stays "". The path loses every slash, so "/inform" becomes
     * "inform" and "/a/b" becomes "ab".
     */
    public DeepLinkIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            final String p = uri.getPath();
            path = (p != null) ? p.replace("/", "") : "";
            final Set<String> q = uri.getQueryParameterNames();
            // An extra wins over the query: extra type "2" with "?type=0" gives "2".
            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type");
            } else if (q.contains("type")) {
                type = uri.getQueryParameter("type");
            }
            if (intent.hasExtra("pid")) {
                pid = intent.getStringExtra("pid");
            } else if (q.contains("pid")) {
                pid = uri.getQueryParameter("pid");
            }
            if (intent.hasExtra("name")) {
                name = intent.getStringExtra("name");
            } else if (q.contains("name")) {
                name = uri.getQueryParameter("name");
            }
            if (intent.hasExtra("src")) {
                src = intent.getStringExtra("src");
            } else if (q.contains("src")) {
                src = uri.getQueryParameter("src");
            }
            if (intent.hasExtra("url")) {
                url = intent.getStringExtra("url");
            } else if (q.contains("url")) {
                url = uri.getQueryParameter("url");
            }
            if (intent.hasExtra("nid")) {
                nid = intent.getStringExtra("nid");
            } else if (q.contains("nid")) {
                nid = uri.getQueryParameter("nid");
            }
        }
    }

    /**
     * Examples: inform with type "0", pid "12" and name "abc" gives "12,abc"; type "2" gives "12";
     * type "4" or any other type gives "". For coupon, the part of pid before the first comma is
     * used, so "7,8" gives "7", and pid "," splits into no parts and gives "".
     */
    public String getTargetId() {
        if ("inform".equals(path)) {
            if ("0".equals(type) || "1".equals(type)) {
                return pid + "," + name;
            } else if ("2".equals(type) || "3".equals(type) || "5".equals(type) || "6".equals(type)) {
                return pid;
            }
        } else if ("coupon".equals(path)) {
            String[] s = pid.split(",");
            if (s.length > 0)
                return s[0];
        }
        return "";
    }

    // フィールドからディープリンクのUriを生成
    public String toUriString() {
        StringBuilder uri = new StringBuilder();
        String label = App.label;
        uri.append(((App) MainApplication.application).getString(R.string.scheme_pinnar));
        // Example: path inform with type "0", pid "a b" and name "x" gives the scheme string
        // followed by ://action/inform?type=0&pid=a%20b&name=x. url and nid are never written into
        // the link.
        uri.append("://action/").append(path);
        if ("ar".equals(path)) {
            uri.append("/");
        } else if ("inform".equals(path)) {
            uri.append("?type=").append(type);
            if ("0".equals(type) || "1".equals(type)) {
                uri.append("&pid=").append(Uri.encode(pid))
                        .append("&name=").append(Uri.encode(name));
            } else if ("2".equals(type) || "3".equals(type) || "5".equals(type) || "6".equals(type)) {
                uri.append("&pid=").append(Uri.encode(pid));
            } else if ("4".equals(type)) {
                uri.append("&pid=").append(Uri.encode(pid))
                        .append("&name=").append(Uri.encode(name))
                        .append("&src=").append(Uri.encode(src));
            }
        } else if ("coupon".equals(path)) {
            // Unlike the inform branch, pid is appended without Uri.encode, so "1,2" stays as
            // written.
            uri.append("?pid=").append(pid);
        }
        return uri.toString();
    }

    /**
     * Gives false for an intent with no action.
     */
    public static boolean isViewAction(Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction());
    }

    /** A view of one of the app's own links (its scheme), not of a link that wraps one. */
    public static boolean isAppLink(Intent intent) {
        // The scheme must equal the resource string exactly, and an intent without data is never
        // an app link.
        Uri uri = intent.getData();
        return isViewAction(intent) && uri != null && ((App) MainApplication.application)
                .getString(R.string.scheme_pinnar).equals(uri.getScheme());
    }

    /**
     * Overwrites the action and data of dst. Each of the six keys ends up in dst only when src has
     * it, read back as a String. Extras of dst under other keys are left alone.
     */
    public static void copyExtras(Intent src, Intent dst) {
        dst.setAction(src.getAction());
        dst.setData(src.getData());
        if (src.hasExtra("type")) {
            dst.putExtra("type", src.getStringExtra("type"));
        } else {
            dst.removeExtra("type");
        }
        if (src.hasExtra("pid")) {
            dst.putExtra("pid", src.getStringExtra("pid"));
        } else {
            dst.removeExtra("pid");
        }
        if (src.hasExtra("name")) {
            dst.putExtra("name", src.getStringExtra("name"));
        } else {
            dst.removeExtra("name");
        }
        if (src.hasExtra("src")) {
            dst.putExtra("src", src.getStringExtra("src"));
        } else {
            dst.removeExtra("src");
        }
        if (src.hasExtra("url")) {
            dst.putExtra("url", src.getStringExtra("url"));
        } else {
            dst.removeExtra("url");
        }
        if (src.hasExtra("nid")) {
            dst.putExtra("nid", src.getStringExtra("nid"));
        } else {
            dst.removeExtra("nid");
        }
    }

    /**
     * A shallow copy is enough because every field is a String.
     */
    @Override
    public Object clone() {
        try {
            return (DeepLinkIntent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
