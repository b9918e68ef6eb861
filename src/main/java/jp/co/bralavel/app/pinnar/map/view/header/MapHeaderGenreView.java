/*
 * Shows one genre tile in the map header, an image above a name, or a fixed "more" tile when it
 * gets no genre. The constructor inflates the layout into this vertical, centered layout and puts
 * a click listener on the whole view. setData fills in the image and the text, and setListener
 * stores the callback in a public field.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import app.listeners.MapClickListener;
import app.api.model.Genre2;
import app.util.AppUtils;

public class MapHeaderGenreView extends LinearLayout {

	public interface OnGenreSelectedListener {
		void onSelected(Genre2 data);
	}

	public Genre2 data;

	public SimpleDraweeView imageView;

	public TextView nameView;

	public OnGenreSelectedListener listener;

	public MapHeaderGenreView(Context context, AttributeSet atts) {
		super(context, atts);

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		LayoutInflater.from(getContext()).inflate(R.layout.mapheadergenreview, this);

		imageView = (SimpleDraweeView) findViewById(R.id.image);
		nameView = (TextView) findViewById(R.id.name);

		AppUtils.setSafeClickListener(this, new MapClickListener(MapHeaderGenreView.this, 5));
	}

	public void setData(Genre2 data) {

		this.data = data;

		// Null data means the "more" tile, so the bundled header genre icon and a string resource
		// take the place of the genre's image and name.
		if (data != null) {

			// The image source falls back from headerGenreImage to genreImage, then to an empty
			// string, so setUriImage always gets a non-null URL even when both are empty.
			String imageUrl = data.headerGenreImage;
			if (TextUtils.isEmpty(imageUrl)) imageUrl = data.genreImage;
			if (TextUtils.isEmpty(imageUrl)) imageUrl = "";

			FrescoImageHelper.setUriImage(imageView, imageUrl, null, null);

			nameView.setText(data.genreName);

		} else {

			FrescoImageHelper.setResourceImage(imageView, R.drawable.ico_heder_genre, null);
			nameView.setText(getContext().getString(R.string.mapindoorheadernormalview_more));
		}
	}

	public void setListener(OnGenreSelectedListener listener) {
		this.listener = listener;
	}
}
