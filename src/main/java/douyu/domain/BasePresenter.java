package douyu.domain;

/**
 * A presenter bound to one view (view, null after unbind) and pulling its data from one
 * repository whose result type is R.
 */
public abstract class BasePresenter<V, R> {
    protected V view;
    protected Repository<R> repository;

    public void bindView(V view) {
        this.view = view;
    }

    public void unbindView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public void setRepository(Repository<R> repository) {
        this.repository = repository;
    }

    public Repository<R> getRepositoryObject() {
        return repository;
    }

    /** The repository's data for the given arguments (its query). */
    protected R getRepository(Object... args) {
        return repository == null ? null : repository.query(args);
    }

    /** The repository's pull for the given arguments (its query when it has no pull of its own). */
    protected R pull(Object... args) {
        return repository == null ? null : repository.query(args);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
