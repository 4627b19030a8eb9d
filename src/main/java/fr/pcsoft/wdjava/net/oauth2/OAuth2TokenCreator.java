/*
 * Android parcel creator for OAuth2 tokens: createFromParcel rebuilds a token through its Parcel
 * constructor, and newArray gives the typed array Parcel needs.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

final class OAuth2TokenCreator implements Parcelable.Creator<WDOAuth2Manager.OAuth2Token>
{
	@Override
	public WDOAuth2Manager.OAuth2Token createFromParcel(Parcel in)
	{
		return new WDOAuth2Manager.OAuth2Token(in);
	}

	@Override
	public WDOAuth2Manager.OAuth2Token[] newArray(int size)
	{
		return new WDOAuth2Manager.OAuth2Token[size];
	}
}
