package com.vellavex.luna.net.filter;

import com.vellavex.luna.net.HttpResult;

/**
 * Sees every result on the main thread before the callback does; returning true consumes it.
 */
public interface HttpInterceptor {
    boolean intercept(HttpResult result);
}
