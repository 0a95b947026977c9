// Stand-in for the class the data-binding build step generates for the app: the merged mapper that
// DataBindingUtil asks, holding the app's own com.elbedex.ui.DataBinderMapperImpl. It is looked up by name
// so that this runtime builds while the app's mapper is still out of the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.elbedex.ui.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            android.util.Log.w("DataBinding", "no app binder mapper " + APP_MAPPER, e);
        }
    }
}
