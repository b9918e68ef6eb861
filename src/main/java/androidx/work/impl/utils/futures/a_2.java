package androidx.work.impl.utils.futures;

import android.database.Cursor;
import android.util.Log;

import androidx.arch.core.util.Function;

import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import es.zaltaren.sdk.internal.jc_2;
import es.zaltaren.sdk.internal.sc_2;

import java.util.UUID;

public final class a_2 implements Function, jc_2.e_2, ExoMediaDrm.Provider {
    public a_2() {}

    public a_2(int kind) {}

    /**
     * Example: c(true, 2, 3) = (1 + 2) * 3 = 9 and c(false, 2, 3) = 6. A null flag throws a
     * NullPointerException on unboxing.
     */
    public static int c(Boolean flag, int base, int factor) {
        return ((flag.booleanValue() ? 1 : 0) + base) * factor;
    }

    public static StringBuilder d(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    @Override
    public Object apply(Object obj) {
        // Yields true when the cursor has at least one row.
        return ((Cursor) obj).getCount() > 0;
    }

    @Override
    public void a(String str) {
        sc_2.a_2.a(str);
    }

    /**
     * Any failure to create the FrameworkMediaDrm is logged and replaced by a DummyExoMediaDrm
     * instead of being thrown, so this method always returns an instance.
     */
    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        try {
            // newInstance reports an unsupported scheme and any other failure as
            // UnsupportedDrmException.
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            // fall through
        }

        StringBuilder sb = new StringBuilder();
        String s = "Failed to instantiate a FrameworkMediaDrm for uuid: ";
        sb.append(s);
        sb.append(uuid);
        sb.append(".");
        String msg = sb.toString();
        Log.e("FrameworkMediaDrm", msg);
        return new DummyExoMediaDrm();
    }
}
