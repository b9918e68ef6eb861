/*
 * Links a lifecycle owner to its registry, restoring saved state into it and writing the
 * registry's state back out. Call a() once while the owner's lifecycle is still INITIALIZED; it
 * adds a Recreator and an observer to that lifecycle and marks the registry as restored. b()
 * gathers the state under one fixed key.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.k_2;

import collection.IterableMap;

import java.util.Map;

public final class b_2 {
    public final c_2 a;
    public final a_2 b;

    public b_2(c_2 owner) {
        this.a = owner;
        a_2 registry = new a_2();
        this.b = registry;
    }

    /**
     * Throws if the state is past INITIALIZED or the registry was already restored; a null bundle
     * leaves the registry's stored bundle unchanged.
     */
    public final void a(Bundle bundle) {
        c_2 owner = this.a;
        Lifecycle lifecycle = owner.getLifecycle();
        if (((k_2) lifecycle).b != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        Recreator recreator = new Recreator(owner);
        lifecycle.a(recreator);
        a_2 registry = this.b;
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (bundle != null) {
            registry.b = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        SavedStateRegistry$1 observer = new SavedStateRegistry$1(registry);
        lifecycle.a(observer);
        registry.c = true;
    }

    /**
     * Restored entries are copied first, so any entry's current bundle replaces a restored value
     * under the same key.
     */
    public final void b(Bundle bundle) {
        a_2 registry = this.b;
        registry.getClass();
        Bundle result = new Bundle();
        Bundle restored = registry.b;
        if (restored != null) {
            result.putAll(restored);
        }
        IterableMap components = registry.a;
        IterableMap.EntryIterator it = components.new EntryIterator();
        components.iterators.put(it, Boolean.FALSE);
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Bundle value = ((a_2.b_2) entry.getValue()).a();
            result.putBundle(key, value);
        }
        bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", result);
    }
}
