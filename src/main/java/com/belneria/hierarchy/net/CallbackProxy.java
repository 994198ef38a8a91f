/*
 * Puts a RequestCallback behind a proxy that calls the same method on it and lets its exceptions
 * out unchanged.
 */
package com.belneria.hierarchy.net;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class CallbackProxy {
    public static Object wrap(Object callback) {
        if (callback == null) return null;
        return Proxy.newProxyInstance(RequestCallback.class.getClassLoader(),
                new Class<?>[]{RequestCallback.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(callback, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
