/*
 * Turns clustering results into map markers: it builds icons for single items and for clusters,
 * decides which groups are drawn as a cluster, and reacts to camera moves. onCameraChange keeps
 * zoomLevel current for shouldRenderAsCluster and hands the visible region to the marker
 * controller's algorithm. It also asks for a cluster refresh once the zoom, cut to one decimal,
 * changes. Item markers use the item's own bitmap or getItemIcon, while getClusterIcon picks one
 * representative image and overlays the member count. The two IconGenerator instances are reused
 * across calls, so each use sets their background and content view before makeIcon.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.Arrays;
import java.util.Iterator;

import clustering.Cluster;
import clustering.ClusterItem;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.view.OutlinedTextView;
import jp.co.bralavel.app.pinnar.map.BaseLocationActivity;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.BaseMapCallback;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import maps.MarkerCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import mapsinternal.MarkerDelegate;
import mapsmodel.ClusterMarker;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import clusterview.BaseClusterRenderer;
import androidx.core.content.ContextCompat;

public final class PinnarClusterRenderer2<T extends PinnarClusterItem> extends BaseClusterRenderer implements MarkerCallback.TaskQueueListener {

    /**
     * The activity passed in, used for resources, drawables and layout inflation.
     */
    public final Context context;

    /**
     * Reassigned to the image view of each newly inflated cluster layout in getClusterIcon.
     */
    public ImageView videoThumbnailView;

    public final ui.IconGenerator itemIconGenerator;
    public final ui.IconGenerator clusterIconGenerator;
    /**
     * When false, shouldRenderAsCluster answers false for every cluster.
     */
    public boolean clusteringEnabled = true;

    /**
     * Last camera zoom, set in the constructor and on every camera change; shouldRenderAsCluster
     * unboxes it.
     */
    public Float zoomLevel;
    /**
     * Optional; its onCameraChange runs after zoomLevel has been updated.
     */
    public MarkerCallback.TaskQueueListener cameraListener;
    /**
     * When set, it must be a BaseMapCallback, because onCameraChange casts it to one.
     */
    public MarkerCallback.ZoomListener zoomListener;
    public final MarkerCallback markerCallback;

    /**
     * Place types whose items make getClusterIcon use the coupon drawable; MAP_COUPONS is the only
     * one.
     */
    public final PlaceData.PlaceType[] couponPlaceTypes = new PlaceData.PlaceType[]{ PlaceData.PlaceType.MAP_COUPONS };


    public PinnarClusterRenderer2(BaseLocationActivity activity, MarkerCallback markerCallback, clustering.ClusterManager clusterManager) {
        super(activity, markerCallback, clusterManager);

        context = activity;

        this.itemIconGenerator = new ui.IconGenerator(activity);
        this.clusterIconGenerator = new ui.IconGenerator(activity);
        this.videoThumbnailView = new ImageView(activity);
        new ImageView(activity);

        this.markerCallback = markerCallback;
        // Seeded from the current camera so shouldRenderAsCluster works before the first camera
        // change.
        this.zoomLevel = markerCallback.getCameraPosition().zoom;
    }


    /**
     * Bitmapを円形にする
     *
     * @param source 対象Bitmap
     * @return 円形に切り抜いたBitmap
     */
    public static Bitmap cropToCircle(Bitmap source) {

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        // The circle's diameter is the shorter side. A 200x100 source gets radius 50 centered at
        // (100, 50), leaving 50-pixel transparent bands left and right; callers then cut a
        // centered 100x100 thumbnail.
        int imageWidth = Math.min(source.getWidth(), source.getHeight());
        canvas.drawCircle(source.getWidth() / 2.0f, source.getHeight() / 2.0f, imageWidth / 2.0f, paint);
        // SRC_IN keeps source pixels only where the circle was painted, so everything outside it
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }



    @Override
    public final void onCameraChange() {
        // Updated before the listeners run, so any re-render they cause sees the new zoom.
        this.zoomLevel = this.markerCallback.getCameraPosition().zoom;

        if (this.cameraListener != null) {
            this.cameraListener.onCameraChange();
        }
        if (zoomListener != null) {
            // Reaches the activity's markerController through the listener; a zoomListener that is
            // not a BaseMapCallback throws ClassCastException here.
            BaseMapCallback callback = (BaseMapCallback) zoomListener;
            BaseMapActivity activity = callback.activity;
            MarkerManager manager = activity.markerController;
            // The bounds are rewritten on every camera change, even when no refresh follows, and
            // the next clustering pass reads them.
            manager.algorithm.visibleBounds = manager.map.getProjection()
                    .getVisibleRegion()
                    .latLngBounds;
            // ズームを小数点以下1桁に切り捨てて比較する
            float zoomNew = (int) Math.floor(callback.delegate.getCameraPosition().zoom * 10.0f) / 10.0f;
            // 14.57 becomes floor(145.7)/10 = 14.5, so a move to 14.59 does nothing, while 14.61
            // gives 14.6, which is stored and triggers a refresh.
            if (activity.defaultZoom != zoomNew) {
                activity.defaultZoom = zoomNew;
                activity.markerController.refreshClusters(true);
            }
        }
    }


    @Override
    public final void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        PinnarClusterItem clusterItem = (PinnarClusterItem) item;
        markerOptions.m = clusterItem.alpha;
        markerOptions.b = clusterItem.title;
        markerOptions.n = clusterItem.priority;

        BitmapDescriptor markerIcon = null;
        final boolean label = (clusterItem.itemType == PinnarClusterItem.ItemType.type_label ||
                clusterItem.itemType == PinnarClusterItem.ItemType.type_label0);

        // Label types always get generated text, and a recycled bitmap cannot be drawn, so both
        // fall back to getItemIcon.
        if (label || clusterItem.image == null || clusterItem.image.isRecycled()) {
            // getItemIcon returns null when a non-label item's bitmap cannot be loaded.
            markerIcon = getItemIcon((T) clusterItem);
        }
        else {
            // Marker画像適用
            markerIcon = BitmapDescriptorFactory.fromBitmap(clusterItem.image);
        }

        markerOptions.d = markerIcon;

        // Anchors are applied only when the item has a size; otherwise the options keep their own
        // anchor values.
        if (clusterItem.size != null) {
            markerOptions.e = clusterItem.size.anchorU;
            markerOptions.f = clusterItem.size.anchorV;
        }
    }

    @Override
    public final void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        markerOptions.d = getClusterIcon(cluster);
    }


    /**
     * 選択状態のItemはInfoWindowを表示する
     *
     * @param item          ClusterItem
     * @param clusterMarker 対象Marker
     */
    @Override
    public final void onClusterItemUpdated(ClusterItem item, ClusterMarker clusterMarker) {
        PinnarClusterItem projectItem = (PinnarClusterItem)item;
        if(projectItem.highlighted) {
            clusterMarker.showInfoWindow();
        }
    }


    @Override
    public final void onClusterItemRendered(ClusterItem item, final ClusterMarker clusterMarker) {
        MarkerDelegate marker = clusterMarker.delegate;
        PinnarClusterItem projectItem = (PinnarClusterItem) item;

        // The base class handles the marker first; the icon, alpha, z-index and title set below
        // then replace whatever it applied.
        super.onClusterItemRendered((T) item, clusterMarker);

        BitmapDescriptor markerIcon = null;
        final boolean label = (projectItem.itemType == PinnarClusterItem.ItemType.type_label ||
                projectItem.itemType == PinnarClusterItem.ItemType.type_label0);
        // Uses the same icon choice as onBeforeClusterItemRendered, so re-rendered markers look
        // like newly created ones.
        if (label || projectItem.image == null || projectItem.image.isRecycled()) {
            markerIcon = getItemIcon((T) projectItem);
        }
        else {
            markerIcon = BitmapDescriptorFactory.fromBitmap(projectItem.image);

        }
        clusterMarker.setIcon(markerIcon);

        float alpha = projectItem.alpha;
        try {
            // The delegate throws the checked RemoteException, which is rethrown wrapped in the
            // unchecked RuntimeRemoteException.
            marker.setAlpha(alpha);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        // Item priority becomes the z-index, so higher-priority markers draw above lower ones.
        float zIndex = ((PinnarClusterItem) item).priority;

        try {
            marker.setZIndex(zIndex);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        clusterMarker.setTitle(((PinnarClusterItem) item).title);

        // Highlighted markers that report clickable get their info window shown, matching
        // onClusterItemUpdated for highlighted ones.
        if (projectItem.highlighted) {
            boolean clickable;
            try {
                clickable = marker.isClickable();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            if (clickable) {
                clusterMarker.showInfoWindow();
            }
        }
    }


    @Override
    public final void onClusterRendered(Cluster cluster, ClusterMarker clusterMarker) {
        clusterMarker.setIcon(getClusterIcon(cluster));
    }


    @Override
    public final boolean shouldRenderAsCluster(Cluster cluster) {
        if (!clusteringEnabled) {
            return false;
        }

        // Below zoom 20, any group of two or more is a cluster. At 20 or above, only groups whose
        // first item is type_video or type_coupon stay clustered, so three ordinary items at zoom
        // 20.5 are drawn separately.
        boolean zoomTest = zoomLevel < 20.0f;

        // The size check comes first, so next() is only called on a group that has items.
        return cluster.getSize() > 1
                && (zoomTest
                || ((PinnarClusterItem) cluster.getItems()
                .iterator()
                .next()).itemType == PinnarClusterItem.ItemType.type_video
                || ((PinnarClusterItem) cluster.getItems()
                .iterator()
                .next()).itemType == PinnarClusterItem.ItemType.type_coupon
        );
    }


    /**
     * クラスタ単位のMarkerアイコンを生成する
     *
     * @param cluster 対象のClusterに含まれるアイテムグループ
     */
    public final BitmapDescriptor getClusterIcon(Cluster<T> cluster) {

        // Set only for coupons, so the image view's background is cleared for the coupon drawable.
        boolean useBitmapIcon = false;
        Drawable drawable = null;
        Iterator<T> items = cluster.getItems().iterator();

        // Only one item's image is used. The loop stops at the first coupon, the first item with
        // its own bitmap, or the first item whose image is cached, and the last item is loaded
        // even when uncached.
        while (items.hasNext()) {
            PinnarClusterItem item = items.next();
            if (item == null) {
                continue;
            }
            if (item.markerState.placeData != null
                    && Arrays.asList(couponPlaceTypes).contains(item.markerState.placeData.type)) {
                // クーポン用アイコン
                drawable = ContextCompat.getDrawable(context, 2131230902);
                useBitmapIcon = true;
                break;
            }
            Bitmap bitmap = item.image;

            if (bitmap != null) {
                Resources res = context.getResources();
                drawable = new BitmapDrawable(res, bitmap);
            }
            else {
                Uri uri = FrescoImageHelper.toUri(item.markerImage);
                ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
                // Checks the memory cache first, then the small and default disk caches.
                boolean cached = imagePipeline.isInBitmapMemoryCache(uri)
                        || imagePipeline.isInDiskCacheSync(uri, ImageRequest.CacheChoice.SMALL)
                        || imagePipeline.isInDiskCacheSync(uri, ImageRequest.CacheChoice.DEFAULT);
                // キャッシュ済みの画像が無ければ次のItemを調べる(最後のItemは読み込む)
                if (!cached && items.hasNext()) {
                    continue;
                }
                // loadBitmap may return null, which leaves drawable unset and the layout's own
                // image in place.
                bitmap = item.loadBitmap();
                if (bitmap != null) {
                    // Clickable items get the same circular crop and square center crop as in
                    // getItemIcon.
                    if (item.clickable) {
                        bitmap = cropToCircle(bitmap);
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()), Math.min(bitmap.getWidth(), bitmap.getHeight()));
                    }
                    Resources res = context.getResources();
                    drawable = new BitmapDrawable(res, bitmap);
                }
            }
            // Reached after any non-coupon item that was used or was the last one, so at most one
            // item's bitmap is loaded.
            break;
        }


        int clusterSize = cluster.getSize();

        // A new layout is inflated for every icon, so views from earlier icons are not reused.
        Drawable drawableRounded = ContextCompat.getDrawable(context, R.drawable.rounded_marker_background);
        clusterIconGenerator.setBackground(drawableRounded);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View coverView = inflater.inflate(R.layout.cluster_view, null, false);
        clusterIconGenerator.setContentView(coverView);

        videoThumbnailView = (ImageView) coverView.findViewById(R.id.video_thumbnail_imageview);
        TextView amuTexView = (TextView) coverView.findViewById(R.id.amu_text);

        // The count text is only made visible for more than one item; otherwise it keeps the
        // visibility the layout declares.
        if (clusterSize > 1) {
            amuTexView.setVisibility(View.VISIBLE);
        }
        if (useBitmapIcon) {
            videoThumbnailView.setBackground(null);
        }
        if (drawable != null) {
            videoThumbnailView.setImageDrawable(drawable);
        }

        String text = String.valueOf(clusterSize);
        // When mTextView is null, the count is not written here.
        if (clusterIconGenerator.mTextView != null) {
            clusterIconGenerator.mTextView.setText(text);
        }
        clusterIconGenerator.makeIcon();
        Bitmap icon = clusterIconGenerator.makeIcon();

        return BitmapDescriptorFactory.fromBitmap(icon);
    }


    /**
     * 個別Item単位のMarkerアイコンを生成する
     *
     * @param item 対象のClusterItem
     */
    public final BitmapDescriptor getItemIcon(T item) {

        final boolean label = (item.itemType == PinnarClusterItem.ItemType.type_label
                || item.itemType == PinnarClusterItem.ItemType.type_label0);

        BitmapDescriptor markerIcon = null;
        // Non-label items need a loadable bitmap; without one the method returns null, and callers
        // pass that on as the marker icon.
        if(!label) {
            Bitmap bitmap = item.loadBitmap();

            if (bitmap == null) {
                return null;
            }

            // Only clickable items get the framed circular look; the others use the loaded bitmap
            // as is.
            if (item.clickable && bitmap != null) {

                // 角丸背景の中に円形に切り抜いた画像を表示する
                Drawable drawableRounded = ContextCompat.getDrawable(context, R.drawable.rounded_marker_background);
                itemIconGenerator.setBackground(drawableRounded);
                bitmap = cropToCircle(bitmap);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View coverView = inflater.inflate(R.layout.cluster_view, null, false);
                ImageView itemBgView = (ImageView) coverView.findViewById(R.id.video_thumbnail_imageview);
                // Crops the circled bitmap to a centered square of its shorter side, trimming the
                // transparent bands beside the circle.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()), Math.min(bitmap.getWidth(), bitmap.getHeight()));
                itemBgView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                itemIconGenerator.setContentView(coverView);
                Bitmap icon = itemIconGenerator.makeIcon();
                markerIcon = BitmapDescriptorFactory.fromBitmap(icon);
            }
            else {
                markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
            }

        }
        else  {
            // ラベルは縁取り文字のみで表示する
            itemIconGenerator.setBackground(null);
            // Labels are drawn as 10sp black outlined text of the place name, with no background.
            TextView outlinedTextView = new OutlinedTextView(context);
            outlinedTextView.setTextSize(10f);
            outlinedTextView.setTextColor(Color.BLACK);
            // Labels need markerState.placeData to be non-null, otherwise this throws.
            outlinedTextView.setText(item.markerState.placeData.name);
            itemIconGenerator.setContentView(outlinedTextView);
            Bitmap icon = itemIconGenerator.makeIcon();
            markerIcon = BitmapDescriptorFactory.fromBitmap(icon);
        }

        return markerIcon;
    }


}
