/*
 * Supplies aa_2.b.zza_4().p(), first reading ValueRegistry.ENTRIES so that class is initialized
 * before the value is read.
 */
package app.media;

import com.google.android.gms.internal.measurement.aa_2;

import java.util.List;

public final class SettingsProvider implements ValueSupplier {

    public static final SettingsProvider INSTANCE = new SettingsProvider();

    @Override
    public final Object getValue() {
        List entries = ValueRegistry.ENTRIES;
        return aa_2.b.zza_4().p();
    }
}
