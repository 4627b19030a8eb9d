package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The runtime's own small database (search histories...), in the application's databases folder.
 */
public class AppDatabase extends SQLiteOpenHelper {

	private static final String NOM = "wdruntime.db";
	private static final int VERSION = 1;

	public AppDatabase(Context context) {
		super(context, NOM, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int ancienne, int nouvelle) {
	}

	/** The address of a table of this database for its content provider (the application's package is the authority). */
	public android.net.Uri getContentUri(String table) {
		return new android.net.Uri.Builder().scheme("content").authority(ApplicationRuntime2.getInstance().getContext().getPackageName()).appendPath(table).build();
	}
}
