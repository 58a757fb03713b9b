/*
 * Marker annotation for types, kept only in source, so the compiler discards it and it never
 * reaches class files or runtime.
 */
package com.solretia.fieldmobile.modulecommon.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface Event {
}
