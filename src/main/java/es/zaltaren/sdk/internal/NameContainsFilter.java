/*
 * Accepts a file when its name contains the stored fragment anywhere, case-sensitively; the
 * directory argument is ignored.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;

public class NameContainsFilter implements FilenameFilter {
    public final String fragment;

    public NameContainsFilter(String fragment) {
        this.fragment = fragment;
    }

    @Override // java.io.FilenameFilter
    public boolean accept(File file, String str) {
        return str.contains(this.fragment);
    }
}
