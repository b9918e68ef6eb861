/*
 * Fills a confirmation screen from the launching intent's extras and wires its password toggle and
 * register button. onCreate works in a fixed order: it sets the layout, finds the views, copies
 * the display labels into text views, and keeps the raw gender, nationality and parsed birthday in
 * public fields. getExtra turns every missing extra into an empty string, so neither the views nor
 * the String fields are ever left null by a missing key.
 */
package jp.co.bralavel.app.pinnar.account;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.listeners.ClickActionListener;
import app.listeners.PasswordVisibilityListener;
import app.util.AppUtils;
import app.util2.JsonUtils;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.account.view.AgreeCheckBox;

/**
 * Second step of the account creation: shows what CreateAccountActivity passed on and sends it
 * (POST user_regist, ClickActionListener type 0). The password is hidden unless the
 * "show password" box is checked.
 */
public class CreateAccountConfirmActivity extends PinnarBaseActivity {

    /**
     * All view fields stay null until onCreate has run setContentView and the lookups below.
     */
    public TextView emailField;
    /** The same view as emailField. */
    public TextView emailInput;
    public TextView passwordField;
    /** The "show password" box that PasswordVisibilityListener reads. */
    public CheckBox agreeCheckBox;

    /** Values sent to the API; the labels are only shown. */
    public String gender;
    /**
     * Midnight, in the device's time zone, of the parsed date, or the moment onCreate ran when
     * parsing failed.
     */
    public Date birthday;
    /** The same date as birthday. */
    public Date birthDate;
    public String countryId;
    /** The same value as countryId. */
    public String nationality;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById, since the lookups search only the layout set here.
        setContentView(R.layout.activity_create_account_confirm);

        emailField = (TextView) findViewById(R.id.createaccountconfirm_id);
        emailInput = emailField;
        passwordField = (TextView) findViewById(R.id.createaccountconfirm_password);
        agreeCheckBox = (CheckBox) findViewById(R.id.createaccountconfirm_show_password);

        // getExtra never returns null, so setText always gets a string, empty for a missing extra.
        emailField.setText(getExtra("EXTRA_ID"));
        passwordField.setText(getExtra("EXTRA_PASSWORD"));
        ((TextView) findViewById(R.id.createaccountconfirm_gender)).setText(getExtra("EXTRA_GENDER"));
        ((TextView) findViewById(R.id.createaccountconfirm_birthday)).setText(getExtra("EXTRA_BIRTHDAY"));
        ((TextView) findViewById(R.id.createaccountconfirm_nationality)).setText(getExtra("EXTRA_NATIONALITY"));

        gender = getExtra("EXTRA_GENDER_VALUE");
        countryId = getExtra("EXTRA_NATIONALITY_VALUE");
        nationality = countryId;
        String birthdayValue = getExtra("EXTRA_BIRTHDAY_VALUE");
        // Relies on getExtra's empty-string default: a missing extra and an empty one both take
        // the JsonUtils default.
        if (birthdayValue.isEmpty()) {
            birthdayValue = JsonUtils.getDefaultBirthday();
        }
        try {
            // SimpleDateFormat is lenient by default, so "1990/04/15" gives 15 April 1990 and an
            // out-of-range "1990/13/01" rolls over to 1 January 1991 instead of failing.
            birthday = new SimpleDateFormat("yyyy/MM/dd").parse(birthdayValue);
        } catch (ParseException e) {
            // Text that does not match the pattern leaves the current date and time as the
            // birthday.
            birthday = new Date();
        }
        birthDate = birthday;

        agreeCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        // The change listener fires only on later toggles, so the box's initial state is applied
        // to the password field once here.
        JsonUtils.updatePasswordField(passwordField, agreeCheckBox.isChecked());

        AppUtils.setSafeClickListener(findViewById(R.id.createaccountconfirm_regist), new ClickActionListener(this, 0));
    }

    /**
     * Reads a String extra of the launching intent, with "" in place of null.
     */
    private String getExtra(String name) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : "";
    }

    /**
     * Only passes every argument on to the base class's showDialog.
     */
    public final void showConfirmDialog(String title, String message, String positiveButton,
                                        String negativeButton, boolean cancelable,
                                        MessageDialogFragment.DialogCallback callback) {
        showDialog(title, message, positiveButton, negativeButton, cancelable, callback);
    }

    /**
     * Listener of an agree check box on this screen: the links of the box's label open their
     * documents over this activity (TermsLinkMovementMethod).
     */
    public static final class AgreeLinkListener implements AgreeCheckBox.AgreeListener {
        public final FragmentActivity activity;

        public AgreeLinkListener(FragmentActivity activity) {
            this.activity = activity;
        }
    }
}
