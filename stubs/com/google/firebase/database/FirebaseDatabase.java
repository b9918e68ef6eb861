// Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase), which is
// not served from Maven Central: one in-memory JSON tree for the process. Values are stored as the
// real database stores them (maps, strings, booleans, Long and Double numbers); a write replaces or
// merges nodes and tells every value listener whose path it touches, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    /**
     * The library throws here unless the default FirebaseApp has been initialized; this stub needs
     * no app.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        if (path == null)
            return "";
        StringBuilder b = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty())
                continue;
            if (b.length() > 0)
                b.append('/');
            b.append(part);
        }
        return b.toString();
    }

    static String join(String parent, String child) {
        String c = normalize(child);
        if (parent.isEmpty())
            return c;
        return c.isEmpty() ? parent : parent + "/" + c;
    }

    // --- the tree ---

    synchronized Object read(String path) {
        Object node = root;
        if (path.isEmpty())
            return root.isEmpty() ? null : copy(root);
        for (String part : path.split("/")) {
            if (!(node instanceof Map))
                return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private void writeLocked(String path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map)
                root.putAll((Map<String, Object>) value);
            return;
        }
        String[] parts = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null)
                    return;
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null)
            node.remove(parts[parts.length - 1]);
        else
            node.put(parts[parts.length - 1], value);
        prune(root);
    }

    @SuppressWarnings("unchecked")
    private static boolean prune(Map<String, Object> node) {
        node.values().removeIf(v -> v instanceof Map && prune((Map<String, Object>) v));
        return node.isEmpty();
    }

    void set(String path, Object value) {
        Object stored = toStored(value);
        synchronized (this) {
            writeLocked(path, stored);
        }
        changed(java.util.Collections.singletonList(path));
    }

    void update(String path, Map<String, Object> children) {
        List<String> paths = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Object> entry : children.entrySet()) {
                String p = join(path, entry.getKey());
                writeLocked(p, toStored(entry.getValue()));
                paths.add(p);
            }
        }
        changed(paths);
    }

    // --- listeners ---

    void addListener(String path, ValueEventListener listener, boolean once) {
        if (once) {
            deliver(path, listener, null);
            return;
        }
        Registration r = new Registration(path, listener);
        synchronized (this) {
            registrations.add(r);
        }
        deliver(path, listener, r);
    }

    synchronized void removeListener(ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    private void changed(List<String> paths) {
        List<Registration> hit = new ArrayList<>();
        synchronized (this) {
            for (Registration r : registrations) {
                for (String p : paths) {
                    if (related(r.path, p)) {
                        hit.add(r);
                        break;
                    }
                }
            }
        }
        for (Registration r : hit)
            deliver(r.path, r.listener, r);
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b)
                || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private void deliver(final String path, final ValueEventListener listener, final Registration r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (r != null && !registrations.contains(r))
                        return;
                }
                int slash = path.lastIndexOf('/');
                String key = path.isEmpty() ? null : path.substring(slash + 1);
                // Only onDataChange is ever called here; the library calls onCancelled when a read
                // is refused, such as by security rules.
                listener.onDataChange(new DataSnapshot(key, read(path)));
            }
        });
    }

    // --- values as the database keeps them ---

    @SuppressWarnings("unchecked")
    private static Object copy(Object v) {
        if (!(v instanceof Map))
            return v;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet())
            out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    static Object toStored(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long
                || v instanceof Double)
            return v;
        // The library refuses Short and Byte numbers with an exception; here they become Long.
        if (v instanceof Integer || v instanceof Short || v instanceof Byte)
            return ((Number) v).longValue();
        if (v instanceof Float)
            return ((Float) v).doubleValue();
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object stored = toStored(e.getValue());
                if (stored != null)
                    out.put(String.valueOf(e.getKey()), stored);
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof List) {
            Map<String, Object> out = new LinkedHashMap<>();
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) {
                Object stored = toStored(list.get(i));
                if (stored != null)
                    out.put(String.valueOf(i), stored);
            }
            return out.isEmpty() ? null : out;
        }
        // an object: its public fields, by name
        Map<String, Object> out = new LinkedHashMap<>();
        // Only public fields are written here; the library also reads public getters.
        for (Field f : v.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                Object stored = toStored(f.get(v));
                if (stored != null)
                    out.put(f.getName(), stored);
            } catch (IllegalAccessException e) {
                throw new DatabaseError.DatabaseException(e.toString());
            }
        }
        return out.isEmpty() ? null : out;
    }
}
