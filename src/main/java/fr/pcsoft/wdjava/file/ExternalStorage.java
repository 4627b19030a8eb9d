/*
 * Answers questions about the external storages Android lists for the application. Each query
 * takes an index into the array from getExternalFilesDirs (primary storage first), checks that the
 * slot holds a folder, then reads a path, a size through StatFs, removability or the mount state
 * from it. The context is fetched from the runtime on every call, and nothing is cached between
 * calls.
 */
package fr.pcsoft.wdjava.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.io.File;

/**
 * The device's external storages (index 0: the primary one, then the removable cards): their folders, sizes and
 * states.
 */
public class ExternalStorage
{
	/** Sizes (getMemorySize). */
	public static final int TAILLE_TOTALE = 1, TAILLE_LIBRE = 2, TAILLE_DISPONIBLE = 3;
	/** States (getState). */
	public static final int ETAT_ABSENT = 0, ETAT_DISPONIBLE = 1, ETAT_LECTURE_SEULE = 2;
	/** Folder kinds (getDirectory): the storage's root, else the application's own folder on it. */
	public static final int REPERTOIRE_RACINE = 1;

	private ExternalStorage()
	{
	}

	private static Context getContext()
	{
		return ApplicationRuntime2.getInstance().getContext();
	}

	/**
	 * Android leaves a slot null when that storage is not available, so every caller checks the
	 * entry before using it.
	 */
	private static File[] getFilesDirs()
	{
		return getContext().getExternalFilesDirs(null);
	}

	/**
	 * An index outside the array or on a null slot throws NumberedFile; the message counts
	 * storages from 1, so index 0 is reported as storage 1.
	 */
	private static File getFilesDir(int index) throws NumberedFile
	{
		File[] dossiers = getFilesDirs();
		if (index < 0 || index >= dossiers.length || dossiers[index] == null)
		{
			throw new NumberedFile(index, "There is no external storage " + (index + 1) + ".");
		}
		return dossiers[index];
	}

	public static int getCount()
	{
		int n = 0;
		// Only non-null slots are counted, but indices keep their array positions, so an absent
		// storage between two present ones still takes an index.
		for (File dossier : getFilesDirs())
		{
			n += dossier != null ? 1 : 0;
		}
		return n;
	}

	public static String getDirectory(int index, int type) throws NumberedFile
	{
		File dossier = getFilesDir(index);
		// type is a bit set: with REPERTOIRE_RACINE set, the volume's root is returned when
		// StorageManager resolves one; otherwise the application's own folder is returned.
		if ((type & REPERTOIRE_RACINE) != 0)
		{
			StorageVolume volume = ((StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE)).getStorageVolume(dossier);
			if (volume != null && volume.getDirectory() != null)
			{
				return volume.getDirectory().getPath();
			}
		}
		return dossier.getPath();
	}

	public static String getCacheDirectory(int index) throws NumberedFile
	{
		// Cache folders come from a separate list, with the same index order and the same
		// null-slot check.
		File[] caches = getContext().getExternalCacheDirs();
		if (index < 0 || index >= caches.length || caches[index] == null)
		{
			throw new NumberedFile(index, "There is no external storage " + (index + 1) + ".");
		}
		return caches[index].getPath();
	}

	/** @param type TAILLE_TOTALE, TAILLE_LIBRE or TAILLE_DISPONIBLE (bytes) */
	public static long getMemorySize(int index, int type) throws NumberedFile
	{
		StatFs stat = new StatFs(getFilesDir(index).getPath());
		// Any type other than TAILLE_TOTALE or TAILLE_LIBRE gives the bytes available to the
		// application.
		return type == TAILLE_TOTALE ? stat.getTotalBytes() : type == TAILLE_LIBRE ? stat.getFreeBytes() : stat.getAvailableBytes();
	}

	public static boolean isRemovable(int index) throws NumberedFile
	{
		return Environment.isExternalStorageRemovable(getFilesDir(index));
	}

	public static int getState(int index)
	{
		// Unlike the other queries, this never throws: a bad index or an empty slot gives
		// ETAT_ABSENT.
		File[] dossiers = getFilesDirs();
		if (index < 0 || index >= dossiers.length || dossiers[index] == null)
		{
			return ETAT_ABSENT;
		}
		String etat = Environment.getExternalStorageState(dossiers[index]);
		// Only mounted and mounted read-only count as present; every other Android state maps to
		// ETAT_ABSENT.
		return Environment.MEDIA_MOUNTED.equals(etat) ? ETAT_DISPONIBLE : Environment.MEDIA_MOUNTED_READ_ONLY.equals(etat) ? ETAT_LECTURE_SEULE : ETAT_ABSENT;
	}
}
