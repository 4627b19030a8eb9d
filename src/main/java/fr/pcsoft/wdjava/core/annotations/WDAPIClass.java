package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Links a runtime type to the WDAPI class that holds its WL functions.
 * The callers give the class under the element names api, name, classe and value, or the
 * API's name as library.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WDAPIClass
{
	Class<?> api() default Object.class;

	Class<?> name() default Object.class;

	Class<?> classe() default Object.class;

	Class<?> value() default Object.class;

	String library() default "";
}
