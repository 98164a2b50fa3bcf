/*
 * Picks built-in converters by the requested type and returns null for any type it does not
 * handle. c offers a pass-through when e0_2 is assignable from w_2.h(type), while d matches g0_2,
 * Void and l_2 by exact class. Each converter is a stateless singleton held in a static field a.
 * Those that discard or consume the value close it, while c_2 and b_2 return the same object and
 * leave closing to the caller.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import if_.l_2;
import okhttp3.e0_2;
import okhttp3.g0_2;

public final class a_2 extends retrofit2.f_2.a_2 {
    // Cleared once the unit class turns out to be missing at runtime.
    public boolean a = true;

    @Override
    public retrofit2.f_2<?, e0_2> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          s_2 retrofit) {
        if (e0_2.class.isAssignableFrom(w_2.h(type))) {
            return b_2.a;
        }
        return null;
    }

    @Override
    public retrofit2.f_2<g0_2, ?> d(Type type, Annotation[] annotations,
                                                           s_2 retrofit) {
        // Exact equality means a subclass of g0_2 falls through to null; w_2.l testing the
        // annotations for mh.w_2 chooses the unclosed pass-through c_2 over a_3.
        if (type == g0_2.class) {
            return w_2.l(annotations, mh.w_2.class)
                    ? c_2.a
                    : a_3.a;
        }
        if (type == Void.class) return f_2.a;
        if (a) {
            try {
                // Touching l_2.class is what throws NoClassDefFoundError when l_2 is absent; after
                // the catch, d returns null for that type.
                if (type == l_2.class) return e_2.a;
            } catch (NoClassDefFoundError ignored) {
                a = false;
            }
        }
        return null;
    }

    /**
     * The nested f_2, c_2 and b_2 shadow package types of the same names, so the interface has to
     * be written as retrofit2.f_2.
     */
    public static final class f_2
            implements retrofit2.f_2<g0_2, Void> {
        public static final f_2 a = new f_2();

        @Override public Void a(g0_2 value) {
            value.close();
            return null;
        }
    }

    public static final class c_2
            implements retrofit2.f_2<g0_2, g0_2> {
        public static final c_2 a = new c_2();

        @Override public g0_2 a(g0_2 value) {
            return value;
        }
    }

    public static final class a_3
            implements retrofit2.f_2<g0_2, g0_2> {
        public static final a_3 a = new a_3();

        @Override public g0_2 a(g0_2 value) {
            try {
                return w_2.a(value);
            } finally {
                value.close();
            }
        }
    }

    public static final class b_2 implements retrofit2.f_2<e0_2, e0_2> {
        public static final b_2 a = new b_2();

        @Override public e0_2 a(e0_2 value) {
            return value;
        }
    }

    public static final class e_2
            implements retrofit2.f_2<g0_2, l_2> {
        public static final e_2 a = new e_2();

        @Override
        public l_2 a(g0_2 value) {
            value.close();
            return l_2.a;
        }
    }

    public static final class d_2 implements retrofit2.f_2<Object, String> {
        public static final d_2 a = new d_2();

        @Override public String a(Object value) {
            // A null value throws NullPointerException here.
            return value.toString();
        }
    }
}
