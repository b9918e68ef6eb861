/*
 * Collects the sign-up input, connecting each picker to a listener that writes the choice back
 * into this activity's public fields. Gender choices come from two parallel resource arrays,
 * nationality choices from parallel country arrays that the API callback fills, and the birthday
 * from a date picker. Each picker listener stores both the label that is shown and the value that
 * is sent on. The country list is requested once the screen and all its listeners are set up, and
 * Next follows the terms box.
 */
package jp.co.bralavel.app.pinnar.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import api.callbacks.JsonResultDispatcherE;
import api.callbacks.SwitchResponseListener;

import app.listeners.BirthdayClickListener;
import app.listeners.CreateAccountApiCallback;
import app.listeners.CreateAccountCheckedListener;
import app.listeners.DialogActionClickListener;
import app.listeners.MultiClickListener;
import app.listeners.ViewActionClickListener;
import app.util.AppUtils;
import app.util2.JsonUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.DatePickerFragment;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;

/**
 * First step of the account creation: ID (mail address) twice, password, and the optional gender,
 * birthday and nationality. "Next" (MultiClickListener type 0) checks the input and passes it on
 * to CreateAccountConfirmActivity, each choice as its label and its value.
 */
public class CreateAccountActivity extends PinnarBaseActivity {

    public RoundedEditText idEdit;
    public RoundedEditText confirmIdEdit;
    public RoundedEditText passwordEdit;

    public TextView genderText;
    public TextView birthdayText;
    public TextView nationalityText;

    public View countryLayout;
    public View submitButton;

    /**
     * Parallel arrays: the label at an index is shown and the value at the same index is sent, so
     * both must have the same length and order.
     */
    public String[] genderNames;
    public String[] genderValues;
    /**
     * -1 together with an empty value means no gender has been picked yet.
     */
    public int genderIndex = -1;
    public String genderValue = "";

    /** The picked birthday, null until one is picked. */
    public Date birthday;
    /** The birthday as yyyy/MM/dd; the picker's default date until one is picked. */
    public String birthdayValue;

    /** Filled by CreateAccountApiCallback from the country list, in the same order. */
    public String[] countryNames;
    public String[] countryIds;
    /**
     * Set from countryNames each time the nationality field is tapped, so it stays null until the
     * first tap.
     */
    public String[] nationalityNames;
    /**
     * -1 together with an empty value means no nationality has been picked yet.
     */
    public int nationalityIndex = -1;
    public String nationalityValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        idEdit = (RoundedEditText) findViewById(R.id.createaccount_id);
        confirmIdEdit = (RoundedEditText) findViewById(R.id.createaccount_confirm_id);
        passwordEdit = (RoundedEditText) findViewById(R.id.createaccount_password);
        genderText = (TextView) findViewById(R.id.createaccount_gender_text);
        birthdayText = (TextView) findViewById(R.id.createaccount_birthday_text);
        nationalityText = (TextView) findViewById(R.id.createaccount_nationality_text);
        countryLayout = findViewById(R.id.createaccount_country_layout);
        submitButton = findViewById(R.id.createaccount_next);

        // The gender labels and values come from resources rather than the API, so they are
        // available at once.
        genderNames = getResources().getStringArray(R.array.createaccount_gender_names);
        genderValues = getResources().getStringArray(R.array.createaccount_gender_values);
        birthdayValue = JsonUtils.getDefaultBirthday();

        // The earliest birthday the picker offers.
        Calendar earliest = Calendar.getInstance();
        // clear() drops every time field, so the earliest date is exactly midnight on 1 January
        // 1900, not the current time of day on that date.
        earliest.clear();
        earliest.set(1900, Calendar.JANUARY, 1);

        AppUtils.setSafeClickListener(genderText, new DialogActionClickListener(this, 0));
        AppUtils.setSafeClickListener(birthdayText, new BirthdayClickListener(this, earliest.getTime()));
        final ViewActionClickListener nationalityListener = new ViewActionClickListener(this, 0);
        // Wrapping the shared listener moves the copy to tap time, so the list shown is whatever
        // countryNames holds at that moment. Before the country list arrives, both arrays are
        // still null.
        AppUtils.setSafeClickListener(nationalityText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nationality choices are the countries of the loaded country list.
                nationalityNames = countryNames;
                nationalityListener.onClick(v);
            }
        });
        AppUtils.setSafeClickListener(submitButton, new MultiClickListener(this, 0));

        // "Next" is enabled only while the terms box is checked.
        CheckBox agreeBox = (CheckBox) findViewById(R.id.createaccount_agree);
        // The listener keeps the button in step with later toggles. OnCheckedChangeListener fires
        // only on a change, so it does not cover the initial state.
        agreeBox.setOnCheckedChangeListener(new CreateAccountCheckedListener(this));
        // Sets the starting state that the listener cannot set, because the box may already be
        // checked when the screen opens.
        JsonUtils.setEnabled(submitButton, agreeBox.isChecked());

        // Requested last, so the views and fields that the callback fills are already assigned
        // when the answer arrives.
        requestCountryList();
    }

    /** Loads the nationality choices; the section stays hidden until they arrive. */
    public final void requestCountryList() {
        // The section is hidden each time the list is requested, so it is never shown while a
        // request is still running.
        countryLayout.setVisibility(View.GONE);
        showLoading();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Api-Key", "YOUR_API_KEY");
        // lang carries the app language, which is either ja or en.
        String body = JsonUtils.toJson("lang", App.language);
        CreateAccountApiCallback callback = new CreateAccountApiCallback(this);
        // Volley numbers GET as 0 and POST as 1, so a non-empty body is sent with POST and an
        // empty one with GET.
        VolleyRequests.ApiRequest request = new VolleyRequests.ApiRequest(!TextUtils.isEmpty(body) ? 1 : 0,
                "https://api.service.example/api/country_list", body,
                new JsonResultDispatcherE(callback, 0), new SwitchResponseListener(callback, 0));
        // The activity's toString serves as the request tag, so every request of this screen
        // instance carries the same tag.
        request.tag = toString();
        request.headers = headers;
        VolleyRequests.add(request);
    }

    public final void showMessageDialog(int messageId, MessageDialogFragment.DialogCallback callback) {
        showMessageWithCallback(messageId, callback);
    }

    /** Base for the single-choice pickers: only a picked row changes anything. */
    public abstract static class PickerListener implements MessageDialogFragment.DialogCallback {
        public final CreateAccountActivity activity;

        public PickerListener(CreateAccountActivity activity) {
            this.activity = activity;
        }

        /**
         * Positive, negative, cancel and dismiss all do nothing, so closing a picker without
         * choosing keeps the earlier choice.
         */
        @Override
        public void onPositive() {}

        @Override
        public void onNegative() {}

        @Override
        public void onCancelled(int cancelCode) {}

        @Override
        public void onDismissed() {}
    }

    /** Takes the gender picked in the list shown by DialogActionClickListener type 0. */
    public static final class GenderPickerListener extends PickerListener {
        public GenderPickerListener(CreateAccountActivity activity) {
            super(activity);
        }

        @Override
        public void onItemSelected(int index) {
            // For example, index 1 shows genderNames[1] and stores genderValues[1]. An index
            // outside either array throws ArrayIndexOutOfBoundsException.
            activity.genderIndex = index;
            activity.genderText.setText(activity.genderNames[index]);
            activity.genderValue = activity.genderValues[index];
        }
    }

    /** Takes the nationality picked in the list shown by ViewActionClickListener type 0. */
    public static final class NationalityPickerListener extends PickerListener {
        public NationalityPickerListener(CreateAccountActivity activity) {
            super(activity);
        }

        @Override
        public void onItemSelected(int index) {
            // Reads countryNames and countryIds directly, not nationalityNames; after a tap on the
            // field, countryNames and nationalityNames point to the same array, so the index
            // matches what was shown.
            activity.nationalityIndex = index;
            activity.nationalityText.setText(activity.countryNames[index]);
            activity.nationalityValue = activity.countryIds[index];
        }
    }

    /** Takes the date confirmed in the birthday picker (BirthdayClickListener). */
    public static final class BirthdayPickerListener implements DatePickerFragment.CancelListener {
        public final CreateAccountActivity activity;

        public BirthdayPickerListener(CreateAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCanceled(Date date) {
            // Stores both the date and its yyyy/MM/dd text, formatted in the default locale and
            // time zone. For example, 5 March 1990 becomes 1990/03/05, which the field then shows.
            activity.birthday = date;
            activity.birthdayValue = new SimpleDateFormat("yyyy/MM/dd").format(date);
            activity.birthdayText.setText(activity.birthdayValue);
        }
    }
}
