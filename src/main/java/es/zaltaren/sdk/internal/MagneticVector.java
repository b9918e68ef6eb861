/*
 * Defines a protobuf-lite message holding three float components of a magnetic vector, with field
 * numbers 1 to 3. The protobuf runtime drives it through dynamicMethod, which returns new
 * instances, builders, the message schema, the shared default instance and a lazily created
 * parser. Values are set through the nested builder, which copies its instance on write and then
 * calls the static setters that write the private fields directly. The default instance is created
 * and registered once in the static initializer, before any of these paths can run.
 */
package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MagneticVector extends com.google.protobuf.GeneratedMessageLite<MagneticVector, MagneticVector.MagneticVectorBuilder> implements MessageLiteOrBuilder {
    /**
     * Each component starts at 0.0f until set; the *_FIELD_NUMBER constants are the wire field
     * numbers.
     */
    public static final int MX_FIELD_NUMBER = 1;
    private float mx_;
    public static final int MY_FIELD_NUMBER = 2;
    private float my_;
    public static final int MZ_FIELD_NUMBER = 3;
    private float mz_;
    public static MagneticVector getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MagneticVectorBuilder newBuilder() {
        return (MagneticVectorBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Each case answers one kind of request from the protobuf runtime; any other request
        // throws UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MagneticVector();
            }
            case NEW_BUILDER: {
                return new MagneticVectorBuilder();
            }

            case BUILD_MESSAGE_INFO: {
                // Field names are listed in the order the encoded info string refers to them, so
                // the runtime can bind each field number to its Java field; reordering them would
                // bind the wrong fields.
                Object[] objects = new Object[]{
                        "mx_",
                        "my_",
                        "mz_",
                };
                String info =
                        "\0\003\0\000\001\003\003\000\000\000\001\001\002\001\003\001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }

            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }

            case GET_PARSER: {
                com.google.protobuf.Parser<MagneticVector> parser = PARSER;
                // Double-checked locking: the volatile PARSER is read once without the lock and
                // again inside it, so concurrent first calls create only one parser.
                if (parser == null) {
                    synchronized (MagneticVector.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<MagneticVector>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }

            case GET_MEMOIZED_IS_INITIALIZED: {
                // Initialization is always reported as complete, so the memoized setter below has
                // nothing to store.
                return (byte) 1;
            }

            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }

            default:
                throw new UnsupportedOperationException();
        }
    }
    public static final class MagneticVectorBuilder extends GeneratedMessageLite.Builder<MagneticVector, MagneticVectorBuilder>
            implements MessageLiteOrBuilder{
        public MagneticVectorBuilder() {
            super(DEFAULT_INSTANCE);
        }
        public MagneticVectorBuilder setMagneticX(float value) {
            // copyOnWrite detaches the builder's instance before it is changed, so messages
            // already built from this builder keep their values.
            copyOnWrite();
            MagneticVector.setMagneticX(instance, value);
            return this;
        }
        public MagneticVectorBuilder setMagneticY(float value) {
            copyOnWrite();
            MagneticVector.setMagneticY(instance, value);
            return this;
        }
        public MagneticVectorBuilder setMagneticZ(float value) {
            copyOnWrite();
            MagneticVector.setMagneticZ(instance, value);
            return this;
        }

    }

    private static final MagneticVector DEFAULT_INSTANCE;

    static {
        // Registering lets the runtime look up the default instance by class; DEFAULT_INSTANCE is
        // final, so it is assigned exactly once here.
        MagneticVector defaultInstance = new MagneticVector();
        GeneratedMessageLite.registerDefaultInstance(MagneticVector.class, defaultInstance);
        DEFAULT_INSTANCE = defaultInstance;
    }

    private static volatile com.google.protobuf.Parser<MagneticVector> PARSER;

    /**
     * These write straight to the given instance; the builder calls them only after copyOnWrite.
     */
    public static void setMagneticX(
            MagneticVector instance, float value) {
        instance.mx_ = value;
    }
    public static void setMagneticY(
            MagneticVector instance, float value) {
        instance.my_ = value;
    }
    public static void setMagneticZ(
            MagneticVector instance, float value) {
        instance.mz_ = value;
    }
}
