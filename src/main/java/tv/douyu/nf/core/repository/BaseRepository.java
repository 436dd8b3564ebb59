/*
 * Base class for the repositories below: it holds the Android context and a replaceable service
 * adapter that subclasses may hand to ServiceManager when building API calls.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.domain.Repository;

import tv.douyu.nf.core.service.ServiceAdapter;

public class BaseRepository<T> implements Repository<T> {
    public ServiceAdapter serviceAdapter;
    protected final Context context;

    public BaseRepository(Context context, ServiceAdapter serviceAdapter) {
        this.context = context;
        this.serviceAdapter = serviceAdapter;
    }

    public void setServiceAdapter(ServiceAdapter serviceAdapter) {
        this.serviceAdapter = serviceAdapter;
    }

    /**
     * The default query ignores its arguments and returns null; each repository here overrides it
     * with its own argument order.
     */
    @Override
    public T query(Object... args) {
        return null;
    }
}
