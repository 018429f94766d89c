/*
 * Compile-only shape for the JPush SDK (push service): a type of the Gson copy inside that SDK, which
 * the committed files under src/main/java/com/google/gson/jpush use. Nothing loads them.
 */
package com.google.gson.jpush.internal;

import java.lang.reflect.Field;

public abstract class s {

    public abstract boolean a(Class<?> type, boolean serialize);

    public abstract boolean a(Field field, boolean serialize);
}
