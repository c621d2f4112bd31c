/*
 * Serves car insurance applications and claim records by reading the UserDatabase cache first and
 * the network second. queryAllInsurance and queryAllRecords emit the locally stored list first and
 * then the server list. Each network fetch replaces its table with what the server returned before
 * passing the list on. saveApply submits a claim and, once the server accepts it, updates the
 * matching local application row; queryCarInsureList is a plain request with no caching.
 */
package com.dalretix.android.modellib.api;

import com.dalretix.android.modellib.data.model.InsuranceApply;
import com.dalretix.android.modellib.data.model.InsuranceApplyTable;
import com.dalretix.android.modellib.data.model.InsuranceRecord;
import com.dalretix.android.modellib.data.UserDatabase;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.api.InsuranceApi;
import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.req.IdNumberReq;
import com.dalretix.android.modellib.net.req.InsuranceClaimReq;
import com.dalretix.android.modellib.net.resp.InsureDataResp;
import com.dalretix.android.modellib.net.resp.InsuranceApplyListResp;
import com.dalretix.android.modellib.net.resp.InsuranceRecordListResp;
import com.dalretix.android.modellib.net.resp.ResponseTransformer;
import com.dalretix.android.modellib.net.resp.SettlementResp;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.rx2.language.RXSQLite;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 *  车险
 */
public class InsuranceRepository {



    public static Flowable<List<InsuranceApply>> queryAllInsurance() {
        // concat subscribes to the network fetch only after the local read completes, and the
        // local read never errors, so the fetch always runs; with 2 cached rows and 3 on the
        // server the subscriber gets a list of 2, then a list of 3, and a failed fetch ends the
        // stream with an error after the cached list.
        return Flowable.concat(queryLocalApplies().toFlowable(), fetchAndCacheApplies().toFlowable());
    }


    /**
     *  查询车险保单列表
     */
    public static Single<InsureDataResp> queryCarInsureList(String idNumber){
        // The reply is returned whole and is not stored locally.
        return RetrofitClient.createService(InsuranceApi.class)
                .queryCarInsureList(new IdNumberReq(idNumber))
                .compose(ResponseTransformer.newInstance(InsureDataResp.class));
    }


    /**
     *  本地车险申请列表显示
     */
    public static Single<List<InsuranceApply>> queryLocalApplies() {
        // The read runs on an io thread and is delivered on the main thread; any database error
        // becomes an empty list, so this Single always emits exactly once.
        return RXSQLite.rx(SQLite.select().from(InsuranceApply.class))
                .queryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(Collections.<InsuranceApply>emptyList());
    }


    /**
     *  车险申请列表
     */
    public static Single<List<InsuranceApply>> fetchAndCacheApplies() {
        return RetrofitClient.createService(InsuranceApi.class)
                .queryCarInsurance(new BaseReq())
                .compose(ResponseTransformer.newInstance(InsuranceApplyListResp.class))
                .map(new Function<InsuranceApplyListResp, List<InsuranceApply>>() {
                    @Override
                    public List<InsuranceApply> apply(@NonNull InsuranceApplyListResp resp) throws Exception {
                        // A null insuranceList makes map fail with a NullPointerException instead
                        // of clearing the cache.
                        return resp.insuranceList;
                    }
                })
                .doOnSuccess(new Consumer<List<InsuranceApply>>() {
                    @Override
                    public void accept(@NonNull final List<InsuranceApply> applies) throws Exception {
                        // 保存本地保险申请数据
                        FlowManager.getDatabase(UserDatabase.class).executeTransaction(new ITransaction() {
                            @Override
                            public void execute(@NonNull DatabaseWrapper transaction) {
                                // Delete and save share one transaction, so the table ends up
                                // holding exactly the server's latest list, and an empty reply
                                // empties it; since this runs in doOnSuccess, the cache is written
                                // before subscribers get the list, and a failure here turns the
                                // success into an error.
                                SQLite.delete(InsuranceApply.class).execute(transaction);
                                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(InsuranceApply.class))
                                        .addAll(applies)
                                        .build()
                                        .execute(transaction);
                            }
                        });
                    }
                });
    }



    public static Flowable<List<InsuranceRecord>> queryAllRecords() {
        // Same local-then-network order as queryAllInsurance, applied to claim records.
        return Flowable.concat(queryLocalRecords().toFlowable(), fetchRecords().toFlowable());
    }


    /**
     * As in queryLocalApplies, database errors become an empty list and results arrive on the main
     * thread.
     */
    public static Single<List<InsuranceRecord>> queryLocalRecords() {
        return RXSQLite.rx(SQLite.select().from(InsuranceRecord.class))
                .queryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(Collections.<InsuranceRecord>emptyList());
    }


    /**
     *  获取理赔记录
     */
    public static Single<List<InsuranceRecord>> fetchRecords() {
        return RetrofitClient.createService(InsuranceApi.class)
                .queryInsuranceList(new BaseReq())
                .compose(ResponseTransformer.newInstance(InsuranceRecordListResp.class))
                .map(new Function<InsuranceRecordListResp, List<InsuranceRecord>>() {
                    @Override
                    public List<InsuranceRecord> apply(@NonNull InsuranceRecordListResp resp) throws Exception {
                        return resp.insuranceList;
                    }
                })
                .doOnSuccess(new Consumer<List<InsuranceRecord>>() {
                    @Override
                    public void accept(@NonNull final List<InsuranceRecord> records) throws Exception {
                        // 保存本地保险记录列表数据
                        FlowManager.getDatabase(UserDatabase.class).executeTransaction(new ITransaction() {
                            @Override
                            public void execute(@NonNull DatabaseWrapper transaction) {
                                // Records are replaced the same way as applications: a full
                                // delete, then a save of the new list, in one transaction before
                                // the list is emitted.
                                SQLite.delete(InsuranceRecord.class).execute(transaction);
                                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(InsuranceRecord.class))
                                        .addAll(records)
                                        .build()
                                        .execute(transaction);
                            }
                        });
                    }
                });
    }



    /**
     *  理赔信息提交,
     */
    public static Single<SettlementResp> saveApply(final long id, String regAccident, String regTime, String regArea, String regTelephone, String perName,
                                              String perPhone, String perNation, String perAddress, String perCertType, String perCertNo ,
                                              String colName, String colPhone, String colCertType, String colCertNo) {

        // The id is not sent to the server; it only selects the local InsuranceApply row updated
        // after a successful submit, while the other fourteen strings go into InsuranceClaimReq in
        // parameter order.
        return RetrofitClient.createService(InsuranceApi.class)
                .applyInsurancePay(new InsuranceClaimReq(regAccident, regTime, regArea, regTelephone, perName, perPhone, perNation, perAddress, perCertType, perCertNo, colName, colPhone, colCertType, colCertNo))
                .compose(ResponseTransformer.newInstance(SettlementResp.class))
                .doOnSuccess(new Consumer<SettlementResp>() {
                    @Override
                    public void accept(@NonNull SettlementResp settlement) throws Exception {
                        // Runs only on success, so a failed submit leaves the local row unchanged.
                        applySettlement(settlement);
                    }

                    // Sets isPayStatus to "0" on the row whose _id equals id; if no row matches,
                    // nothing changes and the reply still passes through to the subscriber.
                    private void applySettlement(final SettlementResp settlement) {
                        // 更新保险申请数据
                        FlowManager.getDatabase(UserDatabase.class).executeTransaction(new ITransaction() {
                            @Override
                            public void execute(@NonNull DatabaseWrapper transaction) {
                                // 将该申请的支付状态设为"0"
                                SQLite.update(InsuranceApply.class)
                                        .set(InsuranceApplyTable.isPayStatus.eq("0"))
                                        .where(InsuranceApplyTable._id.eq(id))
                                        .execute(transaction);
                            }
                        });
                    }
                });
    }

}
