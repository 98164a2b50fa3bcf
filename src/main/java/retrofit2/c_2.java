/*
 * Declares an adapter that turns a b_2<R> into T and reports its responseType; the nested factory
 * a_2 returns one per return type and annotations, and its static helpers delegate to w_2.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface c_2<R, T> {
    Type responseType();

    T adapt(b_2<R> call);

    abstract class a_2 {
        public abstract c_2<?, ?> get(Type returnType, Annotation[] annotations, s_2 retrofit);

        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            return w_2.g(index, type);
        }

        public static Class<?> getRawType(Type type) {
            return w_2.h(type);
        }
    }
}
