package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates. It hands each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new voiceapp.liza.assistant.DataBinderMapperImpl());
    }
}
