package fr.pcsoft.wdjava.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a WL function whose last parameter takes any number of values. */
@Retention(RetentionPolicy.RUNTIME)
public @interface MultiParameter
{
}
