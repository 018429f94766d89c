/*
 * Compile-only shape for the JPush SDK (push service): a type of the Gson copy inside that SDK, which
 * the committed files under src/main/java/com/google/gson/jpush use. Nothing loads them.
 */
package com.google.gson.jpush.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface c {

    String a();

    String[] b();
}
