/*
 * Loads images through Fresco into SimpleDraweeViews and, for code that needs a Bitmap, fetches
 * one synchronously. setUriImage and setResourceImage turn a path or resource id into an
 * ImageRequest and share applyRequest. applyRequest adjusts scale type, rounding and fade on the
 * view's hierarchy, then swaps in a new controller whose ImageLoadListener forwards the outcome to
 * an optional callback. toUri turns plain filesystem paths into file URIs for both the display
 * path and the bitmap path.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.core.MainApplication;

import java.io.File;

import jp.co.bralavel.app.pinnar.App;

public final class FrescoImageHelper {
    public interface ImageLoadCallback {
        void onSuccess(ImageInfo image);

        void onFailure();
    }

    public interface OwnerTag {

    }

    /**
     * attr goes to ContextCompat.getColor, so it must be a colour resource id, resolved against
     * the application instance.
     */
    public static ColorDrawable createPlaceholder(int attr) {
        String language = App.language;
        Context context = (App) MainApplication.instance;
        int color = ContextCompat.getColor(context, attr);
        ColorDrawable placeholder = new ColorDrawable(color);
        return placeholder;
    }

    /**
     * The ScaleType argument named placeholder sets the image's scale type; null leaves the
     * current one in place.
     */
    public static void setUriImage(
            SimpleDraweeView image, String uriParam, ScalingUtils.ScaleType placeholder, FrescoImageHelper.ImageLoadCallback callback) {
        Uri uri = toUri(uriParam);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();

        applyRequest(image, request, placeholder, callback);
    }

    public static void setResourceImage(
            SimpleDraweeView image, int resId, ScalingUtils.ScaleType placeholder) {
        Uri uri = UriUtil.getUriForResourceId(resId);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();

        applyRequest(image, request, placeholder, null);
    }

    public static void applyRequest(SimpleDraweeView image, ImageRequest request,
                                    ScalingUtils.ScaleType placeholder, ImageLoadCallback callback) {
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // The scale type is changed only when it differs. This avoids a needless reset and redraw.
        if (placeholder != null && hierarchy.getActualImageScaleType() != placeholder) {
            hierarchy.setActualImageScaleType(placeholder);
        }
        // Only hierarchies that already have rounding params are changed here, and the rounding
        // method depends on the scale type in effect after the step above.
        RoundingParams params = hierarchy.getRoundingParams();
        if (params != null) {
            params.setPaintFilterBitmap(true);
            ScalingUtils.ScaleType scaleType = hierarchy.getActualImageScaleType();
            // For scale types that fill the view, bitmap-only rounding is used. Every other type
            // rounds with a colour overlay.
            boolean fills = scaleType == ScalingUtils.ScaleType.CENTER_CROP
                    || scaleType == ScalingUtils.ScaleType.FOCUS_CROP
                    || scaleType == ScalingUtils.ScaleType.FIT_XY;
            params.setRoundingMethod(fills ? RoundingParams.RoundingMethod.BITMAP_ONLY
                    : RoundingParams.RoundingMethod.OVERLAY_COLOR);
            hierarchy.setRoundingParams(params);
        }
        // Resource images appear without a fade; every other source fades in over 300 ms.
        int fadeDuration = "res".equals(UriUtil.getSchemeOrNull(request.getSourceUri())) ? 0 : 300;
        hierarchy.setFadeDuration(fadeDuration);

        // Passing the old controller lets Fresco reuse it rather than build a fresh one for each
        // request.
        image.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(image.getController())
                .setControllerListener(new ImageLoadListener(callback))
                .build());
    }

    public static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        if (!"res".equals(UriUtil.getSchemeOrNull(uri)) &&
                !"file".equals(UriUtil.getSchemeOrNull(uri)) &&
                !UriUtil.isNetworkUri(uri)) {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * Blocks the calling thread until the pipeline gives a final result. Returns a private copy of
     * the decoded bitmap, or null when the load fails, is interrupted or yields a non-bitmap
     * image.
     */
    public static Bitmap loadBitmap(String path) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(path)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        Bitmap bitmap = null;
        try {
            CloseableReference<CloseableImage> ref = DataSources.waitForFinalResult(dataSource);
            if (ref != null) {
                try {
                    // The bitmap comes from a reference that is closed right after, so its pixels
                    // are copied out of the pipeline's cache.
                    if (ref.get() instanceof CloseableBitmap) {
                        Bitmap source = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                        bitmap = source.copy(source.getConfig(), false);
                    }
                } finally {
                    ref.close();
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the method then returns
            // null.
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            // A failed load gives null, like a result that is not a static bitmap.
            logging.Logger2.error(t);
        } finally {
            // Closed on every path, success included, so the pipeline can release the request.
            dataSource.close();
        }
        return bitmap;
    }
}
