package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a member that is not part of the WL object (it is left out when the object is walked). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface WDExcluded
{
}
