package cn.org.bjca.anysign.android.api.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Wraps one SQLiteDatabase and one current table. Every table has an autoincrement _id and a
 * non-null blob "record".
 */
public final class DbAdapter {
	public static final String KEY_RECORD = "record";
	public static final String KEY_ROWID = "_id";
	public String tableName = "TestTable";
	private SQLiteDatabase database;

	/** 创建库时运行CREATE_表的sql语句 */
	private String createTableSql = "create table titles (_id integer primary key autoincrement, record blob not null);";
	/**
	 * When true, tableNames has to be re-read from SQLITE_MASTER before use; it is set after every
	 * create or drop.
	 */
	private boolean tableStale = true;
	private ArrayList<String> tableNames = new ArrayList<String>();

	private final Context context;
	private DatabaseHelper helper;

	public DbAdapter(Context context, String dbName) {
		this.context = context;
		helper = new DatabaseHelper(this.context, dbName);
	}

	/**
	 * Returns 0 if absent (must be created), 1 if already current, 2 if found in the cached list,
	 * 3 if found after refreshing the list.
	 */
	private int findTableState(String name) {
		int ret = 0;
		ArrayList<String> tableNames = this.tableNames;

		if (tableName == null || !tableName.equals(name)) { // table not buffered
			if (tableStale) {
				// 刷新全部表名缓存
				boolean contains = false;
				Cursor cursor = queryTableNames();
				tableNames.clear();
				cursor.moveToFirst();
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					String existingName = cursor.getString(cursor.getColumnIndex("name"));
					tableNames.add(existingName);
					if (existingName.equals(name)) contains = true;
				}
				tableStale = false;
				if (!contains) { // 不存在, 需要创建
					ret = 0;
					cursor.close();
				} else { // 存在, 刷新后切换
					ret = 3;
					cursor.close();
				}
			} else { // 不刷新全表名
				// 最新缓存中匹配
				int idx = 0;
				boolean found = false;
				for (int size = tableNames.size(); idx < size; idx++) {
					if (tableNames.get(idx).equals(name)) {
						found = true;
						break;
					}
				}
				if (!found) // 不存在, 需要创建
					ret = 0;
				else // 存在, 直接切换
					ret = 2;
			}
		} else { // table matched, doing nothing
			ret = 1;
		}
		return ret;
	}

	public long insertRecord(byte[] title) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RECORD, title);
		return database.insert(tableName, null, initialValues);
	}

	/**
	 * State 0 creates the table and marks the list stale; states 2 and 3 only switch; state 1 does
	 * nothing.
	 */
	public void selectTable(String tableName) {
		switch (findTableState(tableName)) {
			case 0:
				database.execSQL(createTableSql.replace("titles", tableName));
				this.tableName = tableName;
				tableStale = true;
				break;
			default:
				this.tableName = tableName;
				break;
			case 1:
				break;
		}
	}

	public boolean updateRecord(long rowId, byte[] title) {
		ContentValues args = new ContentValues();
		args.put(KEY_RECORD, title);
		// rowId is concatenated into the WHERE clause; returns true only when at least one row
		// matched.
		return database.update(tableName, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public void close() {
		database.close();
	}

	/**
	 * Returns true on every path: an absent table needs no SQL, and an SQLException is only
	 * printed. Dropping the current table clears tableName.
	 */
	public boolean dropTable(String tableName) {
		try {
			switch (this.findTableState(tableName)) {
				case 0: return true;
				case 1: this.tableName = null;
			}
			database.execSQL("DROP TABLE " + tableName);
			tableStale = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Has to run before any query. If tableName is not among existing tables, that table is
	 * created; scannedName keeps the last name scanned.
	 */
	public DbAdapter open() throws SQLException {
		database = helper.getWritableDatabase();
		String requestTableName = this.tableName;

		Cursor cursor = queryTableNames();
		String scannedName = "TABLE_NOT_FOUND";

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			if ((scannedName = cursor.getString(cursor.getColumnIndex("name"))).equals(requestTableName)) break;
		}
		cursor.close();
		if (!scannedName.equals(requestTableName)) {
			database.execSQL(createTableSql.replace("titles", tableName));
			tableStale = true;
		}
		return this;
	}

	public Cursor queryTableNames() {
		// Lists every table, including SQLite's sqlite_sequence and Android's android_metadata.
		return database.query("SQLITE_MASTER", new String[]{"name"}, "type='table'", null, null, null, null);
	}

	public Cursor queryAllRecords() {
		return database.query(tableName, new String[]{KEY_ROWID, KEY_RECORD}, null, null, null, null, null);
	}

	public Cursor queryRecord(long rowId) throws SQLException {
		// The cursor is moved to the first row if there is one.
		Cursor mCursor = database.query(true, tableName, new String[]{KEY_ROWID, KEY_RECORD}, KEY_ROWID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
