/*
 * Runtime field annotation read by Injector.v: the view id to inject, where the default 0 means
 * lookup by field name.
 */
package com.vellavex.luna.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface V {
    int value() default 0;
}
