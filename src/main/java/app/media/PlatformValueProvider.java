/*
 * Supplies a value from kb_2.b.zza_4().a() and forwards b to the target's o(); both instances are
 * stateless and interchangeable.
 */
package app.media;

import com.google.android.gms.internal.ads.ln0;
import com.google.android.gms.internal.ads.vm0;
import com.google.android.gms.internal.measurement.kb_2;

import java.util.List;

public final class PlatformValueProvider implements ValueSupplier, vm0 {

    public static final PlatformValueProvider INSTANCE_A = new PlatformValueProvider();

    public static final PlatformValueProvider INSTANCE_B = new PlatformValueProvider();

    @Override
    public final Object getValue() {
        // Reading ValueRegistry.ENTRIES makes sure that class is initialized first.
        List entries = ValueRegistry.ENTRIES;
        return kb_2.b.zza_4().a();
    }

    @Override
    public final void b(Object target) {
        ((ln0) target).o();
    }
}
