package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Links a runtime type to the several WDAPI classes that hold its WL functions
 * (element classes, or apis as some callers write it).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WDAPIClasses
{
	Class<?>[] classes() default {};

	Class<?>[] apis() default {};
}
