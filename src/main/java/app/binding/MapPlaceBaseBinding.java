/*
 * Gives the map screen typed access to its custom map view, header, place view and two image
 * views. It also declares setViewModel and releaseResources, which each subclass must supply.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.api.model.Video;
import jp.co.bralavel.app.pinnar.common.view.CustomMapView;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;

public abstract class MapPlaceBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final ImageView googleLogoImage;
    public final CustomMapView mapView;
    public final HeaderView headerView;
    public final ImageView myLocationImage;
    public final PlaceView placeView;

    static {
        DEFAULT_VALUE = 0;
    }

    public abstract void releaseResources();

    public abstract void setViewModel(Video video);

    public MapPlaceBaseBinding(Object bindingComponent, View view, CustomMapView googlemap, ImageView googleLogoImage, HeaderView headerview, ImageView mylocation, PlaceView placeview) {
        super(bindingComponent, view, 0);
        // The fields are declared in a different order from the parameters, and the googlemap
        // parameter is stored as mapView, so match by name, not by position, when changing either
        // list.
        this.mapView = googlemap;
        this.googleLogoImage = googleLogoImage;
        this.headerView = headerview;
        this.myLocationImage = mylocation;
        this.placeView = placeview;
    }

    /** Inflates the fragment_movie_spot layout and returns its binding. */
    public static MapPlaceBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_movie_spot, root, attachToRoot, null);
    }
}
