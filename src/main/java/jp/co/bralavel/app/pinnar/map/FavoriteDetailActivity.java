/*
 * Shows an editable name, the address and a save button for a place handed over in the intent, and
 * saves that place as a favourite. onCreate reads the PlaceData extra, turns it into favoriteData
 * with toPlace and builds the views in code. saveFavorite reads nameInput, so it needs onCreate to
 * have run first. saveFavorite keeps the after callback and sends favoriteData with a
 * FavoriteSaveListener to FavoriteHelper, and finish runs that callback once when the screen
 * closes.
 */
package jp.co.bralavel.app.pinnar.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.model.Place;
import app.listeners.LoginClickListener;
import app.listeners.NavigationClickListener;
import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import route.FavoriteHelper;

/**
 * Saves a place as a favourite under a name the user can edit. The screen's result is 1 once the
 * place is saved (set by {@link FavoriteSaveListener}), which the caller's onActivityResult reads
 * when it was started with a request code.
 */
public class FavoriteDetailActivity extends PinnarBaseActivity {

    /** The place shown, as the map passed it. */
    public PlaceData placeData;
    /** The favourite to save, built from placeData; its name follows the name input. */
    public Place favoriteData;
    public EditText nameInput;
    public TextView addressView;
    /** Run when the screen closes after a save was sent, for example to show the place on the map. */
    public Runnable afterSave;
    public boolean saving;

    /**
     * Opens the screen for the place; with a request code of 0 or more the caller is told the
     * result, -1 starts it without one.
     */
    public static void startFavoriteDetail(Activity activity, PlaceData placeData, int requestCode) {
        // The place goes in as a Serializable extra under the same key that onCreate reads back.
        Intent intent = new Intent(activity, FavoriteDetailActivity.class)
                .putExtra("EXTRA_PLACEDATA", placeData);
        // Any negative code, not only -1, starts the screen without asking for a result.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeData = (PlaceData) getIntent().getSerializableExtra("EXTRA_PLACEDATA");
        // Without the extra the screen closes before building any view, so whenever the views
        // exist nameInput and favoriteData are set too.
        if (placeData == null) {
            finish();
            return;
        }
        favoriteData = toPlace(placeData);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = AppUtils.dpToPx(16.0F);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout nameRow = new LinearLayout(this);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);
        nameRow.setGravity(Gravity.CENTER_VERTICAL);
        nameInput = new EditText(this);
        nameInput.setSingleLine(true);
        nameInput.setText(favoriteData.dispName);
        // Width 0 with weight 1 gives the input all of the row's width left over after the clear
        // button.
        nameRow.addView(nameInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        ImageButton clearButton = new ImageButton(this);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // With no background only the close icon shows.
        clearButton.setBackground(null);
        nameRow.addView(clearButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(nameRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addressView = new TextView(this);
        addressView.setText(favoriteData.dispAddress);
        root.addView(addressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button saveButton = new Button(this);
        saveButton.setText(R.string.headerview_save);
        root.addView(saveButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        // Clearing empties the name; saving stores the place and then shows it on the map.
        AppUtils.setSafeClickListener(clearButton, new NavigationClickListener(this, 2));
        AppUtils.setSafeClickListener(saveButton, new LoginClickListener(this, 1));
    }

    /**
     * Saves the place under the entered name (the place's own name when the input is empty),
     * unless it is a favourite already; after runs once the screen closes on the saved message.
     */
    public final void saveFavorite(Runnable after) {
        // Example: an input of "  Cafe " saves "Cafe", while an input of only spaces trims to
        // empty and falls back to placeData.name.
        String name = nameInput.getText().toString().trim();
        favoriteData.dispName = TextUtils.isEmpty(name) ? placeData.name : name;
        // The callback and the flag are set before the request is sent, so a finish that follows
        // the request finds them.
        afterSave = after;
        saving = true;
        showLoading();
        FavoriteHelper.checkCouponExists(toString(), favoriteData.placeId,
                new FavoriteSaveListener(this, favoriteData));
    }

    @Override
    public void finish() {
        // The screen finishes first and the callback runs after it. afterSave is cleared before it
        // runs, so it runs at most once even if finish is called again. A finish with saving
        // false, such as the missing-extra case in onCreate, runs nothing.
        super.finish();
        if (saving && afterSave != null) {
            Runnable after = afterSave;
            afterSave = null;
            after.run();
        }
    }

    /** The favourite for a place: its name, address, position, pin type and id. */
    static Place toPlace(PlaceData placeData) {
        // Copies fields one to one, so the name first shown in nameInput is placeData.name and the
        // thumbnail is placeData.placeImage.
        Place place = new Place();
        place.dispName = placeData.name;
        place.dispAddress = placeData.address;
        place.latitude = placeData.lat;
        place.longitude = placeData.lng;
        place.pinType = pinTypeOf(placeData.type);
        place.placeId = placeData.place_id;
        place.placeThumbnail = placeData.placeImage;
        return place;
    }

    /**
     * The backend's pin type of a place: "0" a point picked on the map, "1" a Google place, "2" a
     * shop (the reverse of {@link PlaceData#valueOf(Place)}); other kinds are saved as points.
     */
    static String pinTypeOf(PlaceData.PlaceType type) {
        // Example: GOOGLE_PLACES gives "1", SHOP_PUBLISHED gives "2", and a null type falls
        // through both checks to "0".
        if (type == PlaceData.PlaceType.GOOGLE_PLACES) {
            return "1";
        }
        if (type == PlaceData.PlaceType.SHOP || type == PlaceData.PlaceType.SHOP_PUBLISHED) {
            return "2";
        }
        return "0";
    }
}
