/*
 * Opens a date picker for the account-creation birthday when its view is clicked. Each click
 * builds a fresh DatePickerFragment. The picker starts on the activity's current birthday, cannot
 * go below the date given at construction or above the moment of the click, and reports
 * cancellation to a new BirthdayPickerListener for the activity.
 */
package app.listeners;

import android.view.View;

import java.util.Date;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.CreateAccountActivity;
import jp.co.bralavel.app.pinnar.common.DatePickerFragment;

public final class BirthdayClickListener implements View.OnClickListener {

    public final CreateAccountActivity activity;
    public final Date birthDate;

    public BirthdayClickListener(CreateAccountActivity activity, Date date) {
        this.activity = activity;
        birthDate = date;
    }

    @Override
    public final void onClick(View v) {
        String str = activity.getString(R.string.createaccount_birthday);

        Date selected = activity.birthday;
        // Taken at click time, so the upper bound moves forward if the screen stays open between
        // clicks.
        Date now = new Date();

        CreateAccountActivity.BirthdayPickerListener listener = new CreateAccountActivity.BirthdayPickerListener(activity);

        DatePickerFragment fragment = new DatePickerFragment();

        fragment.title = str;
        fragment.selectedDate = selected;
        fragment.minDate = birthDate;
        fragment.maxDate = now;
        fragment.cancelListener = listener;

        fragment.show(activity.getSupportFragmentManager());
    }
}
