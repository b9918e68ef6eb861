package jp.co.bralavel.app.pinnar.map.view;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import bolts.ExecutorException;

import com.facebook.imagepipeline.producers.j1_2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import i4.i_2$a;

import java.util.Set;

import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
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
        // The task handed to the analytics subscriber; it is built before the cache lookups.
        androidx.room.d0_2 loadTask = new androidx.room.d0_2(str, 2);
        Uri uri = FrescoImageHelper.parseUri(str);
        i4.l_2 factory = i4.l_2.t;
        // Fails with that message if the pipeline factory was not initialized before this call.
        b0.f_2.l(factory, "ImagePipelineFactory was not initialized!");
        i4.h_2 currentPipeline = factory.k;
        boolean inMemoryCache = false;
        // The pipeline, its producer sequence factory and their parts are built lazily, each only
        // when its field is still null, and kept on the factory for later calls.
        if (currentPipeline == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            i4.j_2 config = factory.b;
            if (sdkInt >= 24) {
                config.B().getClass();
            }
            i4.o_2 currentSequenceFactory = factory.n;
            j1_2 handoffQueue = factory.a;
            if (currentSequenceFactory == null) {
                ContentResolver contentResolver = config.getContext().getApplicationContext().getContentResolver();
                if (factory.m == null) {
                    i4.k_2.b_2 experiments = config.B().a;
                    Context context = config.getContext();
                    p4.a0_2 poolFactory = config.a();
                    // The memory pool is created once per pool factory and then reused.
                    if (poolFactory.h == null) {
                        p4.z_2 poolConfig = poolFactory.a;
                        j3.c_2 trimmableRegistry = poolConfig.d;
                        p4.b0_2 poolParams = poolConfig.g;
                        p4.y_2 poolStatsTracker = poolConfig.h;
                        poolFactory.h = new com.facebook.imagepipeline.memory.a_2(trimmableRegistry, poolParams, poolStatsTracker);
                    }
                    com.facebook.imagepipeline.memory.a_2 memoryPool = poolFactory.h;
                    if (factory.j == null) {
                        config.A();
                        f4.a_2 animatedFactory = factory.a();
                        l4.b_2 secondDecoder;
                        l4.b_2 firstDecoder;
                        // Without an animated factory, both extra decoders are null and only the
                        // platform decoder is used.
                        if (animatedFactory != null) {
                            firstDecoder = animatedFactory.b();
                            secondDecoder = animatedFactory.c();
                        } else {
                            secondDecoder = null;
                            firstDecoder = null;
                        }
                        config.w();
                        com.facebook.imagepipeline.platform.d_2 platformDecoder = factory.g();
                        factory.j = new l4.a_2(firstDecoder, secondDecoder, platformDecoder);
                    }
                    l4.b_2 imageDecoder = factory.j;
                    l4.e_2 progressiveConfig = config.n();
                    config.r();
                    boolean configFlag = config.l();
                    config.B().getClass();
                    o.d_2 executorSupplier = config.D();
                    p4.a0_2 pools = config.a();
                    config.c();
                    j3.f_2 pooledBufferFactory = pools.b(0);
                    config.a().c();
                    com.facebook.imagepipeline.cache.q_2 bitmapMemoryCache = factory.c();
                    com.facebook.imagepipeline.cache.q_2 encodedMemoryCache = factory.d();
                    com.facebook.imagepipeline.cache.e_2 mainDiskCache = factory.e();
                    com.facebook.imagepipeline.cache.e_2 smallDiskCache = factory.h();
                    com.facebook.imagepipeline.cache.m_2 cacheKeyFactory = config.k();
                    g4.b_2 bitmapFactory = factory.f();
                    config.B().getClass();
                    config.B().getClass();
                    config.B().getClass();
                    config.B().getClass();
                    i4.b_2 referenceFactory = factory.c;
                    config.B().getClass();
                    config.B().getClass();
                    experiments.getClass();
                    factory.m = new i4.n(context, memoryPool, imageDecoder, progressiveConfig, false, configFlag, executorSupplier, pooledBufferFactory, bitmapMemoryCache, encodedMemoryCache, mainDiskCache, smallDiskCache, cacheKeyFactory, bitmapFactory, referenceFactory);
                }
                i4.n producerFactory = factory.m;
                com.facebook.imagepipeline.producers.a0_2 networkFetcher = config.g();
                boolean producerFlag = config.l();
                config.B().getClass();
                config.r();
                config.B().getClass();
                boolean configOption = config.x();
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
                s4.e_2 transcoderFactory = factory.l;
                config.B().getClass();
                config.B().getClass();
                config.B().getClass();
                factory.n = new i4.o_2(contentResolver, producerFactory, networkFetcher, producerFlag, handoffQueue, false, configOption, transcoderFactory);
            }
            i4.o_2 sequenceFactory = factory.n;
            Set<o4.e_2> requestListeners = config.j();
            Set<o4.d_2> requestListeners2 = config.b();
            i_2$a pipelineOptions = config.d();
            com.facebook.imagepipeline.cache.q_2 bitmapMemoryCache = factory.c();
            com.facebook.imagepipeline.cache.q_2 encodedMemoryCache = factory.d();
            com.facebook.imagepipeline.cache.e_2 mainDiskCache = factory.e();
            com.facebook.imagepipeline.cache.e_2 smallDiskCache = factory.h();
            com.facebook.imagepipeline.cache.m_2 cacheKeyFactory = config.k();
            g3.i_2 enabledSupplier = config.B().b;
            config.B().getClass();
            config.y();
            i4.j_2 pipelineConfig = factory.b;
            factory.k = new i4.h_2(sequenceFactory, requestListeners, requestListeners2, pipelineOptions, bitmapMemoryCache, encodedMemoryCache, mainDiskCache, smallDiskCache, cacheKeyFactory, enabledSupplier, pipelineConfig);
        }
        i4.h_2 pipeline = factory.k;
        pipeline.getClass();
        // A null or unparsable URI skips the memory check and is treated as not in memory.
        if (uri != null) {
            i4.g_2 uriPredicate = new i4.g_2(uri);
            // Looks the URI up in the pipeline's in-memory cache.
            inMemoryCache = pipeline.d.e(uriPredicate);
        }
        if (!inMemoryCache) {
            // A null uri gives a null request, and request.b below then throws
            // NullPointerException.
            ImageRequest request = uri == null ? null : ImageRequestBuilder.b(uri).a();
            ((com.facebook.imagepipeline.cache.m_2) pipeline.h).getClass();
            // The disk cache key is the request URI as a string.
            String uriString = request.b.toString();
            b3.d_2 cacheKey = new b3.d_2(uriString);
            com.facebook.datasource.j_2 dataSource = new com.facebook.datasource.j_2<>();
            i2.i_2 containsTask = pipeline.f.f(cacheKey);
            i4.f_2 continuation = new i4.f_2(pipeline, cacheKey);
            containsTask.getClass();
            i2.b_2.a_2 executor = i2.i_2.h;
            p1.s_2 taskSource = new p1.s_2();
            boolean completed;
            // Under the task's lock, either the continuation is queued for later, or the task is
            // already done and it runs right away below.
            synchronized (containsTask.a) {
                completed = containsTask.h();
                if (!completed) {
                    containsTask.f.add(new i2.e_2(taskSource, continuation, executor));
                }
            }
            if (completed) {
                try {
                    executor.execute(new i2.g_2(taskSource, continuation, containsTask));
                } catch (Exception e) {
                    // If the executor rejects the continuation, the failure goes to the task
                    // source instead of being thrown.
                    taskSource.g(new ExecutorException(e));
                }
            }
            ((i2.i_2) taskSource.b).c(new i4.e_2(dataSource));
            PhotoAnalyticsSubscriber subscriber = new PhotoAnalyticsSubscriber(loadTask);
            // The shared executor is created on first use.
            if (e3.e_2.b == null) {
                e3.e_2.b = new e3.e_2();
            }
            dataSource.b(subscriber, e3.e_2.b);
        }
    }
}
