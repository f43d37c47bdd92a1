package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by this name (a Gradle build generates it): it
 * joins the app's mapper, which adds its own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new rtl2.whitelabel.DataBinderMapperImpl());
    }
}
