package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The WL name of a runtime type (the name the WL code knows it by).
 * The callers give it under four element names: name, value, nom, DEFAULT_FLAG_MASK.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WDComponentName
{
	String name() default "";

	String value() default "";

	String nom() default "";

	String DEFAULT_FLAG_MASK() default "";
}
