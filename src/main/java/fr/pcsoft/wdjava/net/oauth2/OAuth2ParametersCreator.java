/*
 * Android parcel creator for WDManager-side OAuth2 parameters: createFromParcel rebuilds them
 * through their Parcel constructor, and newArray allocates typed arrays of them.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

final class OAuth2ParametersCreator implements Parcelable.Creator<WDOAuth2Manager.OAuth2Parameters>
{
	@Override
	public WDOAuth2Manager.OAuth2Parameters createFromParcel(Parcel in)
	{
		return new WDOAuth2Manager.OAuth2Parameters(in);
	}

	@Override
	public WDOAuth2Manager.OAuth2Parameters[] newArray(int size)
	{
		return new WDOAuth2Manager.OAuth2Parameters[size];
	}
}
