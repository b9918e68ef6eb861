/*
 * Base binding for a report screen, exposing its header, the radio group of report reasons and the
 * report button; the concrete subclass supplies these views from its mapped view array.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public abstract class AbstractReportBinding extends ViewDataBinding {
    public static final int NONE;
    public final HeaderView headerView;
    public final RadioGroup radioGroup;
    public final Button reportButton;

    static {
        NONE = 0;
    }

    public AbstractReportBinding(Object obj, View view, HeaderView headerView, RadioGroup radioGroup, Button button) {
        super(obj, view, 0);
        this.headerView = headerView;
        this.radioGroup = radioGroup;
        this.reportButton = button;
    }
}
