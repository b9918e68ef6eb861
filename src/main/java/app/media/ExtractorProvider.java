/*
 * Groups several small callback implementations in one class that holds no fields, so every
 * instance behaves the same and each static instance can serve a different interface. Those
 * implementations cover buffer sizing, releasing a target, supplying extractors, track decisions,
 * a FLAC extractor constructor, lookup and instance creation. Static helpers resume a coroutine
 * continuation through its dispatcher, a queued event loop or inline, and shift a 0–6 index to
 * 1–7.
 */
package app.media;

import android.media.MediaFormat;
import android.net.Uri;

import com.facebook.common.memory.PooledByteBuffer;
import com.google.android.gms.internal.ads.b90;
import com.google.android.gms.internal.ads.ch1;
import com.google.android.gms.internal.ads.dl0;
import com.google.android.gms.internal.ads.el2;
import com.google.android.gms.internal.ads.il2;
import com.google.android.gms.internal.ads.ml2;
import com.google.android.gms.internal.ads.nl2;
import com.google.android.gms.internal.ads.rf0;
import com.google.android.gms.internal.ads.sd0;
import com.google.android.gms.internal.ads.vm0;
import com.google.android.gms.internal.measurement.aa_2;
import com.otaliastudios.transcoder.engine.TrackStatus;

import factory.Container;
import factory.InstanceFactory;
import lookup.StringLookup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

public final class ExtractorProvider implements NoticeDialogListener, ValueSupplier, com.facebook.imagepipeline.cache.z_2, nl2, vm0, el2, StringLookup, InstanceFactory {
    public static final ExtractorProvider INSTANCE = new ExtractorProvider();

    @Override
    public final int a(Object value) {
        // Sizes an entry by its buffer's byte count; a value that is not a PooledByteBuffer throws
        // ClassCastException.
        return ((PooledByteBuffer) value).size();
    }

    @Override
    public final void b(Object target) {
        ((dl0) target).G();
    }

    @Override
    public final il2[] c(Uri uri, Map map) {
        // Reading the static field makes sure its class is initialized.
        int unused = ml2.a;
        return createDefaultExtractors();
    }

    @Override
    public final TrackStatus getTrackStatus(MediaFormat format, ArrayList formats) {
        return TrackStatus.PASS_THROUGH;
    }

    public final il2[] createDefaultExtractors() {
        // Reading the static field makes sure its class is initialized.
        int unused = b90.v;
        // A new array is built on each call, with the two extractors always in this order.
        return new il2[]{new com.google.android.gms.internal.ads.w2_2(), new com.google.android.gms.internal.ads.t1()};
    }

    public static final ExtractorProvider POOLED_BUFFER_SIZER = new ExtractorProvider();

    public static final ExtractorProvider RELEASER = new ExtractorProvider();

    public static final rf0 ZERO_LEVEL_DECODER = new rf0(0);

    public static final sd0 ONE_LEVEL_DECODER = new sd0(1);

    public static final ExtractorProvider EXTRACTOR_PROVIDER = new ExtractorProvider();

    public static final ch1 TWO_LEVEL_DECODER = new ch1(2);

    public static final ExtractorProvider DECODER_FACTORY = new ExtractorProvider();

    public static final kotlinx.coroutines.internal.m_2 UNDEFINED_MARKER = new kotlinx.coroutines.internal.m_2("UNDEFINED");

    public static final kotlinx.coroutines.internal.m_2 REUSABLE_CLAIMED_MARKER = new kotlinx.coroutines.internal.m_2("REUSABLE_CLAIMED");

    // Resumes the continuation, going through its dispatcher or the thread's event loop when it is a dispatched one.
    public static void dispatchResume(ce.d_2 continuation, ae.h_2 result, ie.l_2 onCancellation) {
        if (continuation instanceof kotlinx.coroutines.internal.d_2) {
            kotlinx.coroutines.internal.d_2 dispatched = (kotlinx.coroutines.internal.d_2) continuation;
            Throwable exception = ae.f_2.a(result);
            // A failure's exception is wrapped in an r_2, and a success is paired with
            // onCancellation in an s_2 only when a handler is given; otherwise the plain result is
            // kept.
            Object state = exception == null ? (onCancellation != null ? new kotlinx.coroutines.s_2(result, onCancellation) : result) : new kotlinx.coroutines.r_2(exception, false);
            ce.d_2 delegate = dispatched.e;
            dispatched.getContext();
            kotlinx.coroutines.v dispatcher = dispatched.d;
            // When the dispatcher's j0() is true, the state and mode 1 are set on the dispatched
            // continuation before the hand-off, and nothing is resumed on this thread.
            if (dispatcher.j0()) {
                dispatched.f = state;
                dispatched.c = 1;
                dispatcher.e0(dispatched.getContext(), dispatched);
                return;
            }
            kotlinx.coroutines.h0_2 eventLoop = kotlinx.coroutines.e1_2.a();
            // When the event loop's b is at least 2^32, the continuation is queued on that loop
            // with the same state and mode rather than run inline.
            if ((eventLoop.b >= 4294967296L)) {
                dispatched.f = state;
                dispatched.c = 1;
                eventLoop.l0(dispatched);
                return;
            }
            // This m0(true) is paired with k0(true) in the finally block, so the pair completes
            // even if resuming throws.
            eventLoop.m0(true);
            try {
                kotlinx.coroutines.q0_2 job = dispatched.getContext().get(kotlinx.coroutines.q0_2.b_2.a);
                boolean cancelled = false;
                // A job whose c() is false turns the resume into a failure carrying its h()
                // exception, so the original result is never delivered.
                if (job != null && !job.c()) {
                    CancellationException cause = job.h();
                    dispatched.a(state, cause);
                    dispatched.resumeWith(i8.a_2.a(cause));
                    cancelled = true;
                }
                if (!cancelled) {
                    Object contextState = dispatched.g;
                    ce.f_2 context = delegate.getContext();
                    // Context values are swapped in for the delegate and restored in finally, but
                    // only if u_2.a gave null or its N() is true.
                    Object oldValue = kotlinx.coroutines.internal.o_2.c(context, contextState);
                    kotlinx.coroutines.g1_2 coroutine = oldValue != kotlinx.coroutines.internal.o_2.a_5 ? kotlinx.coroutines.u_2.a(delegate, context, oldValue) : null;
                    try {
                        delegate.resumeWith(result);
                        ae.h_2 resumed = ae.h_2.a;
                    } finally {
                        if (coroutine == null || coroutine.N()) {
                            kotlinx.coroutines.internal.o_2.a(context, oldValue);
                        }
                    }
                }
                // Drains queued event-loop work until p0() returns false.
                while (eventLoop.p0()) {
                }
            } catch (Throwable error) {
                dispatched.g(error, null);
            } finally {
                eventLoop.k0(true);
            }
        } else {
            // Any other continuation is resumed directly on the calling thread.
            continuation.resumeWith(result);
        }
    }

    /**
     * Maps 0–6 to 1–7 and anything else to 0; for example 3 gives 4, while 7 or -1 gives 0.
     */
    public static int toOneBased(int value) {
        if (value == 0) {
            return 1;
        }
        if (value == 1) {
            return 2;
        }
        if (value == 2) {
            return 3;
        }
        if (value == 3) {
            return 4;
        }
        if (value == 4) {
            return 5;
        }
        if (value == 5) {
            return 6;
        }
        return value == 6 ? 7 : 0;
    }

    @Override
    public final Object createInstance() {
        // Each call makes a new, separate Container.
        return new Container<>();
    }

    @Override
    public final Object getValue() {
        // Reading ValueRegistry.ENTRIES makes sure that class is initialized first.
        List entries = ValueRegistry.ENTRIES;
        return (int) aa_2.b.zza_4().zzh();
    }

    @Override
    public final Constructor zza() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Boolean.TRUE.equals treats a null result as unavailable; a missing class raises
        // ClassNotFoundException instead.
        if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null))) {
            // The constructor takes one int; null means the library is not available.
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(il2.class).getConstructor(new Class[]{Integer.TYPE});
        }
        return null;
    }

    @Override
    public final String lookup(String first, String second) {
        // Both arguments are ignored; every lookup yields null.
        return null;
    }
}
