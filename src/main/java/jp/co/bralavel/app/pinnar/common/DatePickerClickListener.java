/*
 * Turns the day chosen in the owner's DatePicker into a Date at local midnight, hands it to the
 * owner's cancelListener when one is set, and then always dismisses the owner dialog.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickerClickListener implements DialogInterface.OnClickListener {
    public final DatePickerFragment owner;
    public final Calendar calendar;
    public final DatePicker picker;

    public DatePickerClickListener(final DatePickerFragment owner, final Calendar calendar, final DatePicker picker) {
        this.owner = owner;
        this.calendar = calendar;
        this.picker = picker;
    }

    // Passes the picked date to the listener and dismisses the dialog.
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (owner.cancelListener != null) {
            // Clearing first zeroes the time fields, so the Date is midnight of the picked day
            // rather than keeping the calendar's old hour; picker months are zero-based, as
            // Calendar expects.
            calendar.clear();
            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            owner.cancelListener.onCanceled(calendar.getTime());
        }
        owner.dismiss();
    }
}
