/*
 * Accepts only file names ending in ".calib", case-sensitively; the directory argument and the
 * constructor's loader are not used.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;

public class CalibFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public boolean accept(File file, String name) {
        return name.endsWith(".calib");
    }

    public CalibFileFilter(CalibrationLoader loader) {
    }
}
