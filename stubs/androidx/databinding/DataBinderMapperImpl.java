// Stand-in for the class the data-binding build step generates for the app: the merged mapper that
// DataBindingUtil asks, holding the app's own mappers (com.elbedex.ui and the bindings of the databinding
// package). They are looked up by name so that this runtime builds while a mapper is still out of the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String[] APP_MAPPERS = {"com.elbedex.ui.DataBinderMapperImpl", "databinding.DataBinderMapperImpl"};

    DataBinderMapperImpl() {
        for (String name : APP_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                android.util.Log.w("DataBinding", "no binder mapper " + name, e);
            }
        }
    }
}
