/*
 * Has the activity request the given permissions, then checks each through the runtime; the first
 * not held becomes the operation's ApplicationException, after which a TRUE result is set and the
 * operation completes.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

/**
 * Asks the user for permissions from an activity; fails with the first permission still refused.
 */
final class PermissionRequestOperation extends AsyncOperation<Boolean> {

	private final ApplicationRuntime2 runtime;
	private final String[] permissions;
	private final Activity activite;
	/**
	 * Request code handed to requestPermissions, which Android passes back to the activity's
	 * permission result callback.
	 */
	private final int code;

	PermissionRequestOperation(ApplicationRuntime2 runtime, String[] permissions, Activity activite, int code) {
		this.runtime = runtime;
		this.permissions = permissions;
		this.activite = activite;
		this.code = code;
	}

	@Override
	protected void doWork() {
		activite.requestPermissions(permissions, code);
		for (String permission : permissions) {
			if (!runtime.hasPermission(permission)) {
				setError(new ApplicationException(permission));
				// Only the first missing permission is reported.
				break;
			}
		}
		setResult(Boolean.TRUE);
		complete();
	}
}
