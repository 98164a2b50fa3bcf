/*
 * Adapts MeasurementApi calls onto the x2_2 object given to the constructor. Every interface
 * method passes its arguments unchanged to one delegate method and returns that method's result.
 * The class keeps no state of its own and adds no checks or caching. A null delegate is stored as
 * given, so the failure shows up only at the first forwarded call.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.x2_2;

import java.util.List;
import java.util.Map;

import measurement.MeasurementApi;

public final class MeasurementForwarder implements MeasurementApi {
    /**
     * Set once by the constructor and shared by every forwarded call.
     */
    public final x2_2 delegate;

    public MeasurementForwarder(x2_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        delegate.r(origin, name, params);
    }

    @Override
    public final String getAppInstanceId() {
        return delegate.F();
    }

    @Override
    public final int getMaxUserProperties(String name) {
        return delegate.a(name);
    }

    @Override
    public final String getCurrentScreenName() {
        return delegate.G();
    }

    @Override
    public final String getCurrentScreenClass() {
        return delegate.D();
    }

    @Override
    public final void setDefaultEventParameters(Bundle params) {
        delegate.k(params);
    }

    @Override
    public final void clearConditionalUserProperty(String name) {
        delegate.A(name);
    }

    @Override
    public final void setUserId(String userId) {
        delegate.x(userId);
    }

    @Override
    public final Map getUserProperties(String origin, String name, boolean includeInternal) {
        return delegate.h(origin, name, includeInternal);
    }

    @Override
    public final List getConditionalUserProperties(String origin, String name) {
        // The delegate's raw List is passed through without copying or filtering.
        return delegate.g(origin, name);
    }

    @Override
    public final long getCurrentTimeMillis() {
        return delegate.b();
    }

    @Override
    public final String getGmpAppId() {
        return delegate.E();
    }

    @Override
    public final void setConditionalUserProperty(String origin, String name, Bundle params) {
        delegate.y(origin, name, params);
    }
}
