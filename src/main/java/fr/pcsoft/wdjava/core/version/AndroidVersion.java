package fr.pcsoft.wdjava.core.version;

import android.os.Build;

/**
 * The Android versions that the runtime tests, by code name, with their API level
 * (compared with {@link Build.VERSION#SDK_INT}).
 */
public enum AndroidVersion
{
	DONUT(Build.VERSION_CODES.DONUT),
	ECLAIR(Build.VERSION_CODES.ECLAIR),
	FROYO(Build.VERSION_CODES.FROYO),
	GINGERBREAD(Build.VERSION_CODES.GINGERBREAD),
	GINGERBREAD_MR1(Build.VERSION_CODES.GINGERBREAD_MR1),
	HONEYCOMB(Build.VERSION_CODES.HONEYCOMB),
	ICE_CREAM_SANDWICH(Build.VERSION_CODES.ICE_CREAM_SANDWICH),
	JELLY_BEAN(Build.VERSION_CODES.JELLY_BEAN),
	JELLY_BEAN_MR1(Build.VERSION_CODES.JELLY_BEAN_MR1),
	JELLY_BEAN_MR2(Build.VERSION_CODES.JELLY_BEAN_MR2),
	KIT_KAT(Build.VERSION_CODES.KITKAT),
	LOLLIPOP(Build.VERSION_CODES.LOLLIPOP),
	MARSHMALLOW(Build.VERSION_CODES.M),
	NOUGAT(Build.VERSION_CODES.N),
	OREO(Build.VERSION_CODES.O),
	OREO_MR1(Build.VERSION_CODES.O_MR1);

	private final int numero;

	AndroidVersion(int numero)
	{
		this.numero = numero;
	}

	/** The API level of this version. */
	public int getNumero()
	{
		return numero;
	}
}
