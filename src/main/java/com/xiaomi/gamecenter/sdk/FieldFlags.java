/*
 * Runtime field annotation with two boolean flags, enabled and visible, each true unless set
 * otherwise.
 */
package com.xiaomi.gamecenter.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldFlags {
    boolean enabled() default true;

    boolean visible() default true;
}
