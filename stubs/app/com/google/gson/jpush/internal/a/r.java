/*
 * Compile-only shape for the JPush SDK (push service): a type of the Gson copy inside that SDK, which
 * the committed files under src/main/java/com/google/gson/jpush use. Nothing loads them.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.a.a_2;
import com.google.gson.jpush.k;

import java.lang.reflect.Field;

final class r extends t {

    r(ReflectiveTypeAdapterFactory factory, String name, boolean serialize, boolean deserialize, k context,
      Field field, a_2 fieldType, boolean isPrimitive) {
        super(name);
    }
}
