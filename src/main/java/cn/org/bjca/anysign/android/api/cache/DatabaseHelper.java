package cn.org.bjca.anysign.android.api.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Version stays 1 and onCreate builds nothing, because DbAdapter creates each table when it is
	 * opened or selected.
	 */
	public DatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("DBAdapter", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS titles");
		onCreate(db);
	}
}
