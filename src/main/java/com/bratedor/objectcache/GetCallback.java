package com.bratedor.objectcache;

/**
 * Callback for fetching an object from the cache.
 *
 * @param <T> Type of object being fetched.
 */
public interface GetCallback<T> {
    /**
     * The function called when a request is successful and returns a result.
     *
     * @param result The object returned by the request.
     */
    void onSuccess(T result);

    /**
     * The function called when a request fails and throws an error.
     *
     * @param exception The exception raised when the request fails.
     */
    void onFailure(Exception exception);
}
