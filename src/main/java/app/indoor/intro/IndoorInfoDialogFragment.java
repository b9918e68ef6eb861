/*
 * Dialog fragment whose public fields are set by the caller before showDialog. onCreateDialog
 * builds an InfoDialog, which reads the fields once, while it is built, into the layout, so
 * changing them after the dialog is shown does not update its views. Both buttons get handlers
 * that receive the InfoDialog itself and reach the fields and dialogListener through its fragment
 * field.
 */
package app.indoor.intro;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.BaseDialog;
import app.listeners.MapClickListener;
import app.listeners.NavigationClickListener;
import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.R;

/**
 * Facility information dialog of the indoor intro main page (opened by the page's switch button,
 * ClickDispatchListener): the facility's name, description and area/floor, whether it is a
 * favourite, a button that shows the facility on the map (MapClickListener case 2, through the
 * dialog listener) and a close button (NavigationClickListener case 3).
 */
public class IndoorInfoDialogFragment extends BaseDialog {

    /** Told about the dialog's choices; the map button needs an IndoorPagerCallback here. */
    public interface OnDialogListener {
    }

    public OnDialogListener dialogListener;
    public String facilityId;
    public String title;
    public String detail;
    public String locationLabel;
    /**
     * A Boolean rather than a boolean, so it may be null; null counts as not a favourite.
     */
    public Boolean isFavorite;

    public final void showDialog(FragmentManager manager) {
        show(manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new InfoDialog(requireActivity());
    }

    public final class InfoDialog extends BaseDialogBuilder {

        /** The dialog fragment that built this dialog, read by the button handlers. */
        public final IndoorInfoDialogFragment fragment = IndoorInfoDialogFragment.this;

        public InfoDialog(FragmentActivity activity) {
            super(activity, R.style.DialogTheme);
            setContentView(R.layout.indoor_info_dialog);

            ((TextView) findViewById(R.id.title)).setText(title);
            TextView contents = findViewById(R.id.contents);
            contents.setText(detail);
            // With a null or empty detail the description is GONE, so it takes no space in the
            // layout.
            contents.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
            ((TextView) findViewById(R.id.address)).setText(locationLabel);
            // The star marks a facility that the user has saved as a favourite.
            ImageView favorite = findViewById(R.id.favorite);
            // Only Boolean.TRUE shows the star; both FALSE and null hide it.
            favorite.setVisibility(Boolean.TRUE.equals(isFavorite) ? View.VISIBLE : View.GONE);

            // Both handlers get this InfoDialog, not the fragment; setSafeClickListener wraps each
            // click.
            AppUtils.setSafeClickListener(findViewById(R.id.accept), new MapClickListener(this, 2));
            AppUtils.setSafeClickListener(findViewById(R.id.notnow), new NavigationClickListener(this, 3));
        }
    }
}
