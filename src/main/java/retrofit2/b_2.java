/*
 * Describes a cloneable operation run synchronously by execute or with a d_2 callback through j0.
 */
package retrofit2;

import java.io.IOException;

import okhttp3.d0_2;

public interface b_2<T> extends Cloneable {
    r_2<T> execute() throws IOException;

    void j0(d_2<T> callback);

    boolean H();

    void cancel();

    d0_2 G();

    b_2<T> clone();
}
