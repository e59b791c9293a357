/*
 * Retrofit factory that maps String and both the boxed and primitive forms of the eight primitive
 * types to matching converter singletons. It does this for response bodies, and for request bodies
 * through a single string converter.
 */
package net.synovel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class BuiltInConverters extends Converter.Factory {
    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Types are compared by identity, so only these exact Class objects match; a parameterized
        // or other type falls through.
        if (type == String.class) {
            return StringBodyConverter.INSTANCE;
        }
        if (type == Boolean.class || type == Boolean.TYPE) {
            return BooleanBodyConverter.INSTANCE;
        }
        if (type == Byte.class || type == Byte.TYPE) {
            return ByteBodyConverter.INSTANCE;
        }
        if (type == Character.class || type == Character.TYPE) {
            return CharacterBodyConverter.INSTANCE;
        }
        if (type == Double.class || type == Double.TYPE) {
            return DoubleBodyConverter.INSTANCE;
        }
        if (type == Float.class || type == Float.TYPE) {
            return FloatBodyConverter.INSTANCE;
        }
        if (type == Integer.class || type == Integer.TYPE) {
            return IntegerBodyConverter.INSTANCE;
        }
        if (type == Long.class || type == Long.TYPE) {
            return LongBodyConverter.INSTANCE;
        }
        if (type == Short.class || type == Short.TYPE) {
            return ShortBodyConverter.INSTANCE;
        }
        // Returning null tells Retrofit this factory cannot handle the type, so the next
        // registered factory is tried.
        return null;
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Each of these types is sent as its String.valueOf text; for example, an int 7 becomes
        // the plain-text body 7.
        if (String.class == type || Boolean.class == type || Boolean.TYPE == type || Byte.class == type || Byte.TYPE == type || Character.class == type || Character.TYPE == type || Double.class == type || Double.TYPE == type || Float.class == type || Float.TYPE == type || Integer.class == type || Integer.TYPE == type || Long.class == type || Long.TYPE == type || Short.class == type || Short.TYPE == type) {
            return StringRequestBodyConverter.INSTANCE;
        }
        return null;
    }
}
