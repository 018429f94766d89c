/*
 * Compile-only shape for the JPush SDK (push service): a type of the Gson copy inside that SDK, which
 * the committed files under src/main/java/com/google/gson/jpush use. Nothing loads them.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a_2;

public abstract class h extends a_2 {

    public abstract void o();
}
