// Stand-in for Firebase's platform info (com.google.firebase.platforminfo.LibraryVersionComponent),
// which is not served from Maven Central: only the extractor that reads one library or platform
// version from the application's context.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {

    private LibraryVersionComponent() {}

    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
