/*
 * Screen for naming and confirming a video spot: it shows the spot's location on a map, its
 * address and an editable name, and returns the result as a VideoSpotData. Input comes from the
 * launching intent as either a PlaceData or a VideoSpotData extra, and PlaceData takes precedence
 * when both are present. A PlaceData returned for request code 1006 refreshes the map, address,
 * name and placeId. The header's save action writes the built VideoSpotData into resultIntent and
 * finishes, and it is enabled only while the name is non-empty. Map view lifecycle calls are
 * forwarded from the activity's own.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import androidx.core.content.ContextCompat;

import java.io.Serializable;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.view.PlaceMapView;

import app.listeners.NavigationClickListener;

import video.VideoSpotData;

import app.util.AppUtils;

public class VideoSpotActivity extends PinnarBaseActivity {
	public HeaderView header;
	public PlaceMapView mapView;
	public TextView addressView;
	public EditText nameEdit;

	/**
	 * Whichever of these two arrived in the intent decides what a map tap does. placeId holds the
	 * id last taken from either one or from a returned place, and can stay null if no extra was
	 * given.
	 */
	public PlaceData placeData;
	public VideoSpotData videoSpotData;
	public String placeId;

	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);
		init();
	}

	public final void init() {
		getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.videospot_background));
		setContentView(R.layout.activity_videospot);
		header = findViewById(R.id.headerview);
		mapView = findViewById(R.id.placemapview);
		addressView = findViewById(R.id.address);
		nameEdit = findViewById(R.id.name);

		// A tap finishes the screen when it was opened with a PlaceData, or opens
		// VideoSpotMapActivity with the currently shown values when opened with a VideoSpotData;
		// with neither it does nothing.
		mapView.setListener(new PlaceMapView.PlaceMapListener() {
			@Override
			public void onMapTapped() {
				if (placeData != null) {
					finish();
				} else if (videoSpotData != null) {
					VideoSpotMapActivity.start(VideoSpotActivity.this, PlaceData.valueOf(buildVideoSpotData()));
				}
			}
		});

		header.setListener(new HeaderView.HeaderListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onUpload() {
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onTrimVideoNext() {
			}

			@Override
			public void onArrow() {
			}

			@Override
			public void onHelp() {
				// Only when opened with a PlaceData is a null EXTRA_VIDEOSPOTDATA put into
				// resultIntent before finishing.
				if (placeData != null) {
					resultIntent.putExtra("EXTRA_VIDEOSPOTDATA", (Serializable) null);
				}
				finish();
			}

			@Override
			public void onFavorite() {
			}

			@Override
			public void onFavoriteSave() {
			}

			@Override
			public void onSave() {
				resultIntent.putExtra("EXTRA_VIDEOSPOTDATA", buildVideoSpotData());
				finish();
				// finish() does not stop this method, so both analytics events are still logged
				// with the name and address shown at save time.
				FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO, FirebaseAnalyticsHelper.FaAction.VIDEO_SPOT_NAME, String.valueOf(nameEdit.getText()), null);
				FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO, FirebaseAnalyticsHelper.FaAction.VIDEO_SPOT_SAVE, String.valueOf(addressView.getText()), String.valueOf(nameEdit.getText()));
			}
		});

		AppUtils.setSafeClickListener(addressView, new NavigationClickListener(this, 8));
		// Registered before the intent values are set, so the setText calls below also fire this
		// watcher.
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				header.setRightViewEnabled(!TextUtils.isEmpty(nameEdit.getText()));
			}
		});

		Intent i = getIntent();
		placeData = (PlaceData) i.getSerializableExtra("EXTRA_PLACEDATA");
		videoSpotData = (VideoSpotData) i.getSerializableExtra("EXTRA_VIDEOSPOTDATA");

		if (placeData != null) {
			mapView.setLatLng(placeData.getLatLng());
			addressView.setText(placeData.address);
			nameEdit.setText(placeData.name);
			placeId = placeData.place_id;
		} else if (videoSpotData != null) {
			mapView.setLatLng(videoSpotData.getLatLng());
			addressView.setText(videoSpotData.address);
			nameEdit.setText(videoSpotData.name);
			placeId = videoSpotData.placeId;
		}

		// Sets the save button state for the initial name, including the case where no extra
		// supplied one and it stays disabled.
		header.setRightViewEnabled(!TextUtils.isEmpty(nameEdit.getText()));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1006:
				if (data != null && data.hasExtra("EXTRA_PLACEDATA")) {
					PlaceData pd = (PlaceData) data.getSerializableExtra("EXTRA_PLACEDATA");
					if (pd != null) {
						mapView.setLatLng(pd.getLatLng());
						addressView.setText(pd.address);
						nameEdit.setText(pd.name);
						placeId = pd.place_id;
					}
				}
				break;
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		mapView.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public final void onStop() {
		super.onStop();
		mapView.onStop();
	}

	@Override
	public final void onDestroy() {
		// The map view is torn down before the activity's own onDestroy, the reverse of the order
		// used by the other lifecycle forwards.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Reads the current map position, address text, name text and placeId, so the result reflects
	 * any edits and any place returned through onActivityResult.
	 */
	public final VideoSpotData buildVideoSpotData() {
		LatLng ll = mapView.getLatLng();
		return new VideoSpotData(nameEdit.getText().toString(), addressView.getText().toString(), placeId, ll.latitude, ll.longitude);
	}
}
