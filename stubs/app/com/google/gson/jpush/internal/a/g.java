/*
 * Compile-only shape for the JPush SDK (push service): a type of the Gson copy inside that SDK, which
 * the committed files under src/main/java/com/google/gson/jpush use. Nothing loads them.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.a.a_2;
import com.google.gson.jpush.al;
import com.google.gson.jpush.annotations.b;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.k;

final class g {

    static al a(f constructorFactory, k context, a_2 fieldType, b annotation) {
        throw new UnsupportedOperationException();
    }
}
