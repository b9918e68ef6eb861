/*
 * Shows a date picker in an AlertDialog with OK and cancel buttons. The caller sets the public
 * fields before the dialog is shown, since onCreateDialog reads them once: an optional title,
 * optional min and max bounds, and the starting date, which falls back to the current time. The OK
 * button gets a DatePickerClickListener holding this fragment, the Calendar and the picker. The
 * cancel button gets a DialogClickListener with code 0.
 */
package jp.co.bralavel.app.pinnar.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Date;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;

@SuppressLint("InflateParams")
public class DatePickerFragment extends BaseDialog {
    public CancelListener cancelListener;
    public CharSequence title;
    public Date minDate;
    public Date maxDate;
    public Date selectedDate;

    public interface CancelListener {
        void onCanceled(Date date);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, which the InflateParams suppression covers; the layout's root
        // must be a DatePicker or the cast fails.
        DatePicker v = (DatePicker) inflater.inflate(R.layout.customdatepickerdialog, null);

        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate != null ? selectedDate : new Date());

        if (minDate != null) {
            v.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            v.setMaxDate(maxDate.getTime());
        }

        // Calendar.MONTH is zero-based, as updateDate expects, so the month passes through
        // unchanged.
        v.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        builder.setView(v);

        String message = context.getString(R.string.customdatepickerdialog_ok);
        DatePickerClickListener okListener = new DatePickerClickListener(this, c, v);

        builder.setPositiveButton(message, okListener);

        DialogClickListener listener = new DialogClickListener(this, 0);

        builder.setNegativeButton(R.string.customdatepickerdialog_cancel, listener);

        return builder.create();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.getClass();
        }
    }
}
