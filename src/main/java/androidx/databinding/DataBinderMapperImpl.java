/*
 * The data-binding mapper placed under the androidx.databinding package, holding exactly one child
 * mapper, which is added at construction.
 */
package androidx.databinding;

/**
 * The app's entry mapper, which DataBindingUtil looks up by this name: it hands every layout on
 * to the app's own mapper and, through that one's dependencies, to the adapters library's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new jp.co.bralavel.app.pinnar.DataBinderMapperImpl());
    }
}
