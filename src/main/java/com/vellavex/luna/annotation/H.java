/*
 * Runtime method annotation carrying an optional array of int values, empty unless one is given.
 */
package com.vellavex.luna.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface H {
    int[] value() default {};
}
