/*
 * Declares the permission name string as a constant so code can refer to it.
 */
package ca.lanrafen.voici.quebec;

public final class Manifest {

	public static final class permission {

		public static final String MAPS_RECEIVE = "ca.lanrafen.voici.quebec.permission.MAPS_RECEIVE";
	}

}
