package douyu.domain;

/**
 * A data source a presenter pulls from; T is what it yields (often an Observable). A repository
 * implements query, pull, or both; pull falls back to query.
 */
public interface Repository<T> {
    T query(Object... args);

}
