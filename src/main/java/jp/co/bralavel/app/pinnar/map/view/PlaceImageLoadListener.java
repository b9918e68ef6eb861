package jp.co.bralavel.app.pinnar.map.view;

import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import jp.co.bralavel.app.pinnar.common.PhotoAnalyticsSubscriber;

/**
 * Pager listener that only acts when an image is bound: it checks the caches and reports the
 * result.
 */
public final class PlaceImageLoadListener implements PlaceImageViewPager.Listener {
    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceImageViewPager.Listener
    public final void onImageTapped(String str) {
    }

    // Checks the image pipeline's memory cache and, when the image is not there, queries the disk cache
    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceImageViewPager.Listener
    public final void onImageBound(String str) {
        Uri uri = UriUtil.parseUriOrNull(str);
        ImagePipeline pipeline = Fresco.getImagePipeline();
        // An image already in the memory cache needs no check; for any other the disk cache is
        // asked, and the subscriber reports the photo when it is not there or the check fails.
        if (!pipeline.isInBitmapMemoryCache(uri)) {
            DataSource<Boolean> inDiskCache = pipeline.isInDiskCache(uri);
            inDiskCache.subscribe(new PhotoAnalyticsSubscriber(str), CallerThreadExecutor.getInstance());
        }
    }
}
