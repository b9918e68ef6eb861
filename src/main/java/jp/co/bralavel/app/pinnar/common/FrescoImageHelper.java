package jp.co.bralavel.app.pinnar.common;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;

import com.facebook.datasource.AbstractDataSource;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.producers.j1_2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.core.MainApplication;

import i4.i_2$a;

import java.io.File;
import java.util.Set;

import jp.co.bralavel.app.pinnar.App;

import p4.b0_2;

public final class FrescoImageHelper {
    public interface ImageLoadCallback {
        void onSuccess(n4.f_2 image);

        void onFailure();
    }

    public interface OwnerTag {

    }

    /**
     * The attribute colour is resolved against the application context, so the activity theme is
     * not used.
     */
    public static ColorDrawable createPlaceholder(int attr) {
        String language = App.language;
        Context context = (App) MainApplication.instance;
        Object lock = z.a_2.a;
        int color = z.a_2.d_2.a(context, attr);
        ColorDrawable placeholder = new ColorDrawable(color);
        return placeholder;
    }

    /**
     * Loads a path or URI string into the view. Plain file paths are turned into file URIs first.
     */
    public static void setUriImage(
            SimpleDraweeView image, String uriParam, z3.q_2.a_2 placeholder, FrescoImageHelper.ImageLoadCallback callback) {
        Uri uri = toUri(uriParam);

        ImageRequest request = ImageRequestBuilder.b(uri).a();

        applyRequest(image, request, placeholder, callback);
    }

    public static void setResourceImage(
            SimpleDraweeView image, int resId, z3.q_2.c_2 placeholder) {
        Uri uri = n3.a_2.b(resId);

        ImageRequest request = ImageRequestBuilder.b(uri).a();

        applyRequest(image, request, placeholder, null);
    }

    /**
     * Applies the placeholder, rounding and fade settings before a new controller is attached. The
     * old controller is passed in so that it can be reused.
     */
    public static void applyRequest(SimpleDraweeView image, ImageRequest request,
                                    z3.q_2.a_2 placeholder, ImageLoadCallback callback) {
        a4.a_2 hierarchy = image.getHierarchy();
        if (placeholder != null) {
            hierarchy.getClass();
            z3.p_2 drawable = hierarchy.k();
            // The drawable is changed only when the scale type differs. This avoids a needless
            // reset and redraw.
            if (!g3.g_2.a(drawable.d, placeholder)) {
                drawable.d = placeholder;
                drawable.e = null;
                drawable.o();
                drawable.invalidateSelf();
            }
        }
        RoundingParams params = hierarchy.c;
        if (params != null) {
            boolean isError = false;
            params.h = true;
            z3.q_2.b_2 placeholder2 = null;
            // The scale type is read from hierarchy layer 2 only when that layer is a scale-type
            // drawable. Otherwise it counts as unset.
            if ((hierarchy.j(2) instanceof z3.p_2)) {
                placeholder2 = hierarchy.k().d;
            }
            isError = placeholder2 == z3.q_2.d_2.a || placeholder2 == z3.q_2.k_2.a ||
                    placeholder2 == z3.q_2.j_2.a;
            // For those three scale types, bitmap-only rounding is used. Every other type rounds
            // with a colour overlay.
            if (isError) {
                params.a = RoundingParams.RoundingMethod.BITMAP_ONLY;
            } else {
                params.a = RoundingParams.RoundingMethod.OVERLAY_COLOR;
            }
            hierarchy.o(params);
        }
        // Resource images appear at once with no fade. All other images fade in over 300 ms.
        int fadeDuration = "res".equals(n3.a_2.a(request.b)) ? 0 : 300;
        z3.g_2 fadeDrawable = hierarchy.e;
        fadeDrawable.l = fadeDuration;
        if (fadeDrawable.k == 1) {
            fadeDrawable.k = 0;
        }
        // end of fade duration adjustment

        r3.e_2 controller = r3.b_2.a;
        controller.getClass();
        r3.d_2 controllerBuilder = new r3.d_2(controller.a, controller.c, controller.b, null, null);
        controllerBuilder.k = null;
        controllerBuilder.d = request;
        controllerBuilder.f = image.getController();
        controllerBuilder.e = new ImageLoadListener(callback);

        image.setController(controllerBuilder.a());
    }

    /**
     * Keeps res and file URIs, and any URI for which n3.a_2.e is true, as they are. Anything else
     * is treated as a local file path.
     */
    public static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        if (!"res".equals(n3.a_2.a(uri)) &&
                !"file".equals(n3.a_2.a(uri)) &&
                !n3.a_2.e(uri)) {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * Loads a decoded bitmap synchronously, so it blocks the calling thread. It returns null when
     * the result is not a static bitmap.
     */
    public static Bitmap loadBitmap(String path) {
        try {
            ImageRequest request = ImageRequestBuilder.b(toUri(path)).a();

            i4.l_2 factory = i4.l_2.t;
            // The pipeline factory must already be initialised. Otherwise this check fails with
            // the quoted message.
            b0.f_2.l(factory, "ImagePipelineFactory was not initialized!");

            i4.h_2 imagePipeline = factory.k;
            Bitmap bitmap = null;
            // The pipeline and its producer factories are built lazily on first use and cached in
            // the factory fields. Later calls skip this whole block.
            if (imagePipeline == null) {
                int sdkInt = Build.VERSION.SDK_INT;
                i4.j_2 config = factory.b;

                if (sdkInt >= 24) {
                    config.B().getClass();
                }

                i4.o_2 imagePipelineFactory = factory.n;
                j1_2 threadHandoffProducerQueue = factory.a;
                if (imagePipelineFactory == null) {
                    ContentResolver contentResolver = config.getContext().getApplicationContext().getContentResolver();
                    if (factory.m == null) {
                        i4.k_2.b_2 memoryChunkType = config.B().a;

                        Context context = config.getContext();
                        p4.a0_2 pools = config.a();
                        if (pools.h == null) {
                            p4.z_2 config2 = pools.a;
                            j3.c_2 logger = config2.d;
                            b0_2 poolParams = config2.g;
                            p4.y_2 memoryTrimmableRegistry = config2.h;

                            pools.h = new com.facebook.imagepipeline.memory.a_2(logger, poolParams, memoryTrimmableRegistry);
                        }

                        com.facebook.imagepipeline.memory.a_2 bitmapPool = pools.h;

                        // The memory cache holder is built once. Without a cache factory both
                        // caches are null.
                        if (factory.j == null) {
                            config.A();

                            f4.a_2 cacheFactory = factory.a();
                            l4.b_2 encodedMemoryCache;
                            l4.b_2 bitmapMemoryCache;
                            if (cacheFactory != null) {
                                encodedMemoryCache = cacheFactory.b();
                                bitmapMemoryCache = cacheFactory.c();
                            } else {
                                bitmapMemoryCache = null;
                                encodedMemoryCache = null;
                            }

                            config.w();

                            com.facebook.imagepipeline.platform.d_2 platformBitmapFactory = factory.g();

                            factory.j = new l4.a_2(encodedMemoryCache, bitmapMemoryCache,
                                    platformBitmapFactory);
                        }

                        l4.b_2 bitmapMemoryCacheGetFactory = factory.j;

                        l4.e_2 platformDecoder = config.n();

                        config.r();
                        boolean downsampleEnabled = config.l();

                        config.B().getClass();

                        o.d_2 threadPoolForCpuBound = config.D();
                        p4.a0_2 pools2 = config.a();
                        config.c();
                        j3.f_2 smallImageBufferedInputStream = pools2.b(0);
                        config.a().c();

                        com.facebook.imagepipeline.cache.q_2 mainFileCache = factory.c();
                        com.facebook.imagepipeline.cache.q_2 smallImageFileCache = factory.d();
                        com.facebook.imagepipeline.cache.e_2 defaultCacheKeyFactory = factory.e();
                        com.facebook.imagepipeline.cache.e_2 mediaVariationsCacheKeyFactory = factory.h();
                        com.facebook.imagepipeline.cache.m_2 imageCacheStatsTracker = config.k();

                        g4.b_2 animatedFactory = factory.f();

                        config.B().getClass();

                        config.B().getClass();

                        config.B().getClass();

                        config.B().getClass();

                        i4.b_2 producerConfig = factory.c;

                        config.B().getClass();

                        config.B().getClass();

                        memoryChunkType.getClass();

                        factory.m = new i4.n(
                                context,
                                bitmapPool,
                                bitmapMemoryCacheGetFactory,
                                platformDecoder,
                                false,
                                downsampleEnabled,
                                threadPoolForCpuBound,
                                smallImageBufferedInputStream,
                                mainFileCache,
                                smallImageFileCache,
                                defaultCacheKeyFactory,
                                mediaVariationsCacheKeyFactory,
                                imageCacheStatsTracker,
                                animatedFactory,
                                producerConfig
                        );
                    }
                    i4.n bitmapFactory = factory.m;
                    com.facebook.imagepipeline.producers.a0_2 threadHandoffProducerQueue2 = config.g();
                    boolean downsampleEnabled = config.l();
                    config.B().getClass();
                    config.r();
                    config.B().getClass();
                    boolean downSampleEnabledForNetwork = config.x();
                    if (factory.l == null) {
                        config.u();
                        config.t();
                        config.B().getClass();
                        config.B().getClass();
                        config.B().getClass();
                        config.u();
                        config.t();
                        config.B().getClass();
                        factory.l = new s4.e_2(null, null);
                    }
                    s4.e_2 bitmapTransformationSequence = factory.l;
                    config.B().getClass();
                    config.B().getClass();
                    config.B().getClass();

                    factory.n = new i4.o_2(
                            contentResolver,
                            bitmapFactory,
                            threadHandoffProducerQueue2,
                            downsampleEnabled,
                            threadHandoffProducerQueue,
                            false,
                            downSampleEnabledForNetwork,
                            bitmapTransformationSequence
                    );
                }
                i4.o_2 producerFactory = factory.n;

                Set<o4.e_2> requestListeners = config.j();
                Set<o4.d_2> requestListener2s = config.b();
                i_2$a cacheKeyFactoryParam = config.d();
                com.facebook.imagepipeline.cache.q_2 mainFileCache = factory.c();
                com.facebook.imagepipeline.cache.q_2 smallImageFileCache = factory.d();
                com.facebook.imagepipeline.cache.e_2 defaultCacheKeyFactory = factory.e();
                com.facebook.imagepipeline.cache.e_2 mediaVariationsCacheKeyFactory = factory.h();
                com.facebook.imagepipeline.cache.m_2 imageCacheStatsTracker = config.k();
                g3.i_2 diskCacheConfig = config.B().b;
                config.B().getClass();
                config.y();
                i4.j_2 pipelineConfig = factory.b;

                factory.k = new i4.h_2(
                        producerFactory,
                        requestListeners,
                        requestListener2s,
                        cacheKeyFactoryParam,
                        mainFileCache,
                        smallImageFileCache,
                        defaultCacheKeyFactory,
                        mediaVariationsCacheKeyFactory,
                        imageCacheStatsTracker,
                        diskCacheConfig,
                        pipelineConfig
                );
            }
            imagePipeline = factory.k;
            imagePipeline.getClass();

            ImageRequest.RequestLevel requestLevel = ImageRequest.RequestLevel.FULL_FETCH;

            AbstractDataSource dataSource;
            try {
                // A failure to submit the request becomes a data source that has already failed,
                // so the wait below surfaces the error in one place.
                dataSource = imagePipeline.b(imagePipeline.a_5.d(request), request, requestLevel, null, null, null);
            } catch (Exception e) {
                dataSource = new com.facebook.datasource.j_2<>();
                dataSource.j(e, null);
            }

            fetch: {
                Throwable failure;
                try {
                    // Blocks until the data source finishes. The image reference must be closed
                    // whether or not reading the bitmap succeeds.
                    k3.a_2 ref = (k3.a_2) com.facebook.datasource.h_2.a(dataSource);
                    if (ref != null) {
                        try {
                            if (ref.o() instanceof n4.a_2) {
                                // The bitmap is taken from a reference that is closed right after,
                                // so its pixels are tied to the pipeline's cache.
                                bitmap = ((n4.a_2) ref.o()).g();
                            }
                        } catch (Throwable t) {
                            try {
                                ref.close();
                            } catch (Throwable closeError) {
                                t.addSuppressed(closeError);
                            }
                            throw t;
                        }
                    }
                    if (ref != null) {
                        ref.close();
                    }
                    break fetch;
                } catch (InterruptedException e) {
                    try {
                        j3.c_2.e(e);
                        Thread.currentThread().interrupt();
                        break fetch;
                    } catch (Throwable t) {
                        failure = t;
                    }
                } catch (Throwable t) {
                    try {
                        j3.c_2.e(t);
                        break fetch;
                    } catch (Throwable t2) {
                        failure = t2;
                    }
                }
                // Reached only when logging itself threw. The data source is still closed before
                // the error is rethrown.
                dataSource.close();
                throw failure;
            }
            dataSource.close();
            return bitmap;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
