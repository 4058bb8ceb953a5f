/*
 * Runtime annotation for fields or methods giving a required name plus aliases, which are empty
 * unless set.
 */
package com.xiaomi.gamecenter.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MemberAlias {
    String name();

    String[] aliases() default {};
}
