/*
 * Compile-only shape for the JPush SDK (push service): a type of the Gson copy inside that SDK, which
 * the committed files under src/main/java/com/google/gson/jpush use. Nothing loads them.
 */
package com.google.gson.jpush;

import com.google.gson.jpush.a.a_2;

public interface am {

    <T> al<T> a(k context, a_2<T> typeToken);
}
