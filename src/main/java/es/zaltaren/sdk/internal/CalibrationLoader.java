/*
 * Holds the app directory named "calibrations", resolved once from the Context through
 * FileUtils.getAppDir.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import java.io.File;

public class CalibrationLoader {

    public File calibrationsDir;

    public CalibrationLoader(Context context) {
        calibrationsDir = FileUtils.getAppDir(context, "calibrations");
    }

}
