/*
 * Compile-only shape for the JPush SDK (push service): a type of the Gson copy inside that SDK, which
 * the committed files under src/main/java/com/google/gson/jpush use. Nothing loads them.
 */
package com.google.gson.jpush.a;

import java.lang.reflect.Type;

public abstract class a_2<T> {

    public static a_2<?> a(Type type) {
        throw new UnsupportedOperationException();
    }

    public abstract Class<? super T> a();

    public abstract Type b();
}
