package cn.org.bjca.anysign.android.api.cache;

import android.content.Context;
import android.database.Cursor;

/**
 * Every cache name maps to a table in database "BJCADB", with a "_" prefix when prefixing is on.
 */
public final class CacheSession {
    private static final String dbName = "BJCADB";
    private DbAdapter adapter;
    private Context context;
    private String name;

    /**
     * With prefixed true, name "x" becomes table "_x"; opening creates that table if it is
     * missing.
     */
    public static CacheSession open(String name, Context cx, boolean prefixed) {
        CacheSession session = new CacheSession();
        if (prefixed) name = "_" + name;
        session.adapter = new DbAdapter(cx, dbName);
        session.name = name;
        session.context = cx;
        session.adapter.tableName = name;
        session.adapter.open();
        return session;
    }

    /**
     * Returns every table name in the database, internal ones included. It opens and closes its
     * own adapter.
     */
    public static String[] listTables(Context context) {
        CacheSession session = new CacheSession();
        session.adapter = new DbAdapter(context, dbName);
        session.adapter.open();
        Cursor cursor = session.adapter.queryTableNames();
        String[] ret = new String[cursor.getCount()];
        int index = 0;
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); index++, cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("name");
            ret[index] = cursor.getString(idx);
        }
        session.adapter.close();
        cursor.close();
        return ret;
    }

    /**
     * Always adds the "_" prefix; the boolean is not read.
     */
    public void selectName(String name, boolean ignored) {
        this.name = "_" + name;
        adapter.selectTable(this.name);
    }

    public boolean dropCurrentTable() {
        return adapter.dropTable(name);
    }

    /**
     * Whatever index and start are passed, this copies the first length bytes of data into row _id
     * 1.
     */
    public boolean writeBytes(int index, byte[] data, int start, int length) {
        byte[] dataV = new byte[length];
        System.arraycopy(data, 0, dataV, 0, length);
        return adapter.updateRecord(1, dataV);
    }

    /**
     * Returns null when no row has that _id.
     */
    public byte[] readBlob(int index) {
        Cursor cursor = adapter.queryRecord(index);
        byte[] cValue = null;
        if (cursor.moveToFirst()) {
            cValue = cursor.getBlob(cursor.getColumnIndex(DbAdapter.KEY_RECORD));
        }
        cursor.close();
        return cValue;
    }

    public boolean dropTable(String name, boolean ignored) {
        return adapter.dropTable("_" + name);
    }

    public void close() {
        adapter.close();
    }

    /**
     * Returns null for an empty table rather than a zero-length array; rows come in cursor order.
     */
    public byte[][] readAllBlobs() {
        Cursor cursor = adapter.queryAllRecords();
        if (cursor.moveToFirst()) {
            int cnt = cursor.getCount();
            int idx = cursor.getColumnIndex(DbAdapter.KEY_RECORD);
            byte[][] cValue = new byte[cnt][];
            for (int i = 0; i < cnt; i++) {
                cValue[i] = cursor.getBlob(idx);
                cursor.moveToNext();
            }
            cursor.close();
            return cValue;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the new row id, or -1 from SQLiteDatabase.insert when the insert fails. A null
     * record violates the NOT NULL column.
     */
    public long writeRecord(byte data[], int start, int length) {
        long ret;
        if (data == null) {
            ret = adapter.insertRecord(null);
        } else {
            byte[] buf = new byte[length];
            System.arraycopy(data, 0, buf, 0, length);
            ret = adapter.insertRecord(buf);
        }
        return ret;
    }
}
