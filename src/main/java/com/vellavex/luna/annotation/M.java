/*
 * Runtime method annotation read by Injector.m. It names the listener interface cls, the view ids
 * and field names to bind, and the setter name, which defaults to "set" plus cls's simple name.
 */
package com.vellavex.luna.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface M {
    int[] ids() default {};
    String[] fields() default {};
    Class cls();
    String method() default "";
}
