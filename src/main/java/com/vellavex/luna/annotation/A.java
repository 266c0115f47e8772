/*
 * Runtime field annotation read by Injector.a: layout goes to the AutoAdapter, view names the
 * AdapterView, and empty names its empty view, with 0 meaning none.
 */
package com.vellavex.luna.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface A {
    int layout();
    int view();
    int[] heads() default {};
    int[] foots() default {};
    int empty() default 0;
}
