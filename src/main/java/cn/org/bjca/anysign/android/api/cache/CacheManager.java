package cn.org.bjca.anysign.android.api.cache;

import android.content.Context;

/**
 * Process-wide singleton: the Context given on the first getInstance call is kept, and later
 * arguments are ignored.
 */
public final class CacheManager {
    private static CacheManager instance;

    private CacheSession session;
    private Context context;

    private CacheManager(Context context) {
        this.context = context;
    }

    public static CacheManager getInstance(Context ctx) {
        if (instance == null) instance = new CacheManager(ctx);
        return instance;
    }

    /**
     * Opens, reads and closes table "_" + name; returns null when that table has no rows.
     */
    public byte[][] readAllRecords(String name) {
        session = CacheSession.open(name, context, true);
        byte[][] ret = session.readAllBlobs();
        session.close();
        return ret;
    }

    /**
     * Returns 0 on success and 31000904 on failure. DbAdapter.dropTable only returns true, so here
     * only an exception yields the error code.
     */
    public int checkSuccessTag(String name, boolean fromMemory, boolean close) {
        int ret = 0;
        try {
            session = CacheSession.open(name + "_anysignMemcache", context, true);
            boolean cacheTableDropped = session.dropCurrentTable();
            // the success tag is only dropped when the cache table was dropped
            boolean successTagDropped = cacheTableDropped && session.dropTable(name + "_success_tag", true);
            if (close) session.close();
            if (!cacheTableDropped || !successTagDropped) ret = 31000904;
        } catch (Exception e) {
            e.printStackTrace();
            ret = 31000904;
        }
        return ret;
    }

    /**
     * With fromMemory false, this reuses the session left open by an earlier call made with close
     * false. If row 1 is missing, a new row is inserted; otherwise row 1 is overwritten.
     */
    public boolean writeCache(String name, byte[] data, boolean fromMemory, boolean close) {
        if (fromMemory)
            session = CacheSession.open(name, context, true);
        else
            session.selectName(name, true);
        boolean ret = false;
        byte[] existing = session.readBlob(1);
        if (existing == null) {
            if (session.writeRecord(data, 0, data.length) > 0) ret = true;
        } else {
            ret = session.writeBytes(1, data, 0, data.length);
        }
        if (close) session.close();
        return ret;
    }

    public long appendCache(String name, byte[] data, boolean fromMemory, boolean close) {
        if (fromMemory)
            session = CacheSession.open(name, context, true);
        else
            session.selectName(name, true);
        long ret = session.writeRecord(data, 0, data.length);
        if (close) session.close();
        return ret;
    }

    /**
     * Matches the table that CacheSession.open builds for name + "_anysignMemcache" with prefixing
     * on; each call opens its own adapter.
     */
    public boolean hasCache(String name) {
        String[] tableNames = CacheSession.listTables(context);
        boolean ret = false;
        name = "_" + name + "_anysignMemcache";
        for (String x : tableNames) {
            if (x.equals(name)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
