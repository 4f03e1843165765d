package com.bratedor.objectcache;

/**
 * Callback for storing an object in the cache.
 */
public interface PutCallback {
    /**
     * The function called when a request is successful.
     */
    void onSuccess();

    /**
     * The function called when a request fails and throws an error.
     *
     * @param exception The exception raised when the request fails.
     */
    void onFailure(Exception exception);
}
