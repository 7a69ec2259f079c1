/*
 * Builds Retrofit response converters that parse the whole body text with fastjson into the
 * method's declared return type.
 */
package converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 fastjson 把响应的 JSON 转成接口声明的类型（如 HttpResult&lt;UserBean&gt;）
 */
public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // Passing the full declared Type keeps generic parameters, so
                    // HttpResult<UserBean> is filled with UserBean data; the whole body is read
                    // into memory.
                    return JSON.parseObject(value.string(), type);
                } finally {
                    // Closes the body even when reading or parsing throws.
                    value.close();
                }
            }
        };
    }
}
