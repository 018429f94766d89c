/*
 * Compile-only shape for the JPush SDK (push service): a type of the Gson copy inside that SDK, which
 * the committed files under src/main/java/com/google/gson/jpush use. Nothing loads them.
 */
package com.google.gson.jpush.b;

public abstract class a_2 {

    int i;

    static int access$5800(a_2 reader) {
        throw new UnsupportedOperationException();
    }

    static int access$6600(a_2 reader) {
        throw new UnsupportedOperationException();
    }

    abstract String f();

    abstract int u();

    abstract String q();
}
