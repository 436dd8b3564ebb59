package tv.douyu.business.tribe;

/**
 * Result of a tribe config or tribe info request.
 */
public interface OnGetConfig<T> {

    void onSuccess(T result);

    void onFailure();
}
