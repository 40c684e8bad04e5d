package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new elnevo.zennebex.de.apppublishing.DataBinderMapperImpl());
    // The feature modules' mappers are loaded by name once their code is present.
    addMapper("elnevo.zennebex.de.apppublishing.singlepagepdfreader");
    addMapper("elnevo.zennebex.de.apppublishing.usermanagement");
  }
}
