/*
 * Holds the map activity that the facility bottom sheet's callbacks act on, so listener code can
 * reach that activity through one shared field.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.map.view.IndoorNaviFacilityBottomSheetLayout;

/**
 * 施設ボトムシートのリスナー
 */
public class AbstractMapActivityListener implements IndoorNaviFacilityBottomSheetLayout.BottomSheetListener {

    public final AbstractMapActivity activity;

    public AbstractMapActivityListener(AbstractMapActivity activity) {
        this.activity = activity;
    }
}
