/*
 * Holds a request together with its response content, a success flag and a set of methods.
 */
package com.vellavex.luna.net;

import java.lang.reflect.Method;
import java.util.Set;

public class HttpResult {

    /**
     * content 返回结果
     */
    public HttpRequest request;

    public String content;

    boolean ok;

    Set<Method> m;

    HttpResult(HttpRequest r){
        request=r;
    };

}
