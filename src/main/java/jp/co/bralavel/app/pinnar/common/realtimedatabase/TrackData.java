/*
 * Package-private holder of the key names time, x and y; it carries no data of its own.
 */
package jp.co.bralavel.app.pinnar.common.realtimedatabase;

import androidx.annotation.Keep;

/**
 * 位置情報のフィールド名を定義するクラスです
 */
@Keep
class TrackData {
    public static final String FIELD_NAME_TIME = "time";
    public static final String FIELD_NAME_X = "x";
    public static final String FIELD_NAME_Y = "y";

    public TrackData() {}
}
