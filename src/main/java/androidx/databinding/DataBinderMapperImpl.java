package androidx.databinding;

/** Written by the data-binding compiler in a generated build: DataBindingUtil instantiates this class by name. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belriria.student.DataBinderMapperImpl());
  }
}
