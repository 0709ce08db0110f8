package com.elrotec.framework.foundation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an exposed API interface: names the services it offers and, index by index, the
 * classes implementing them. The framework reads it at runtime to register the services.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExposedService {
    String[] name() default {};

    String[] impl() default {};

    int version() default 0;
}
