package fr.pcsoft.wdjava.core.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a runtime function that needs at least the given Android version.
 * The callers give the version under three element names: version, versionMini, minVersion.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MinAndroidVersion
{
	AndroidVersion version() default AndroidVersion.DONUT;

	AndroidVersion versionMini() default AndroidVersion.DONUT;

	AndroidVersion minVersion() default AndroidVersion.DONUT;
}
