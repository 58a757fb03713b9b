package com.solretia.fieldmobile.modulecommon.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is only a marker that method should be called by event bus and it should not be called anywhere else directly.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface CalledByEventBus {
}
