/*
 * Forwards a CompoundButton check change to the AgreeListener kept on the AgreeCheckBox, passing
 * that box rather than the button the event came from.
 */
package listener;

import android.widget.CompoundButton;

import jp.co.bralavel.app.pinnar.account.view.AgreeCheckBox;

/**
 * Tells the listener of an agree check box, if it has one, each time the box is checked or
 * unchecked.
 */
public final class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final AgreeCheckBox agreeCheckBox;

    public AgreeCheckedChangeListener(AgreeCheckBox agreeCheckBox) {
        this.agreeCheckBox = agreeCheckBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The listener is read at each event, so one set or replaced later is still called.
        AgreeCheckBox.AgreeListener listener = agreeCheckBox.listener;
        if (listener != null) {
            listener.onAgreeChanged(agreeCheckBox, checked);
        }
    }
}
