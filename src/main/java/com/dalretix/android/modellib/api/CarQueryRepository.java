/*
 * Runs four dealer-service queries as RxJava Singles. Each static method creates a DealerApi
 * service through RetrofitClient, sends its request, and passes the reply through a
 * ResponseTransformer built for the matching response class. It then maps the reply down to the
 * one list the caller needs. The methods keep no fields, so they can be called in any order.
 */
package com.dalretix.android.modellib.api;

import com.dalretix.android.modellib.data.model.QueryBusTypeListResp;
import com.dalretix.android.modellib.data.model.QueryCarBrandResp;
import com.dalretix.android.modellib.data.model.QueryCarTypeResp;
import com.dalretix.android.modellib.data.model.QueryDealerResp;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.api.DealerApi;
import com.dalretix.android.modellib.net.req.EmptyReq;
import com.dalretix.android.modellib.net.req.VehicleBrandReq;
import com.dalretix.android.modellib.net.resp.ResponseTransformer;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

/**
 *  车辆信息查询
 */

public class CarQueryRepository {


    /**
     *  查询车类型
     */
    public static Single<List<QueryBusTypeListResp.TypeListBean>> queryBusTypes() {
        // The business type query takes no input and sends a fresh EmptyReq on each call.
        return RetrofitClient.createService(DealerApi.class)
                .getBusinessType(new EmptyReq())
                .compose(ResponseTransformer.newInstance(QueryBusTypeListResp.class))
                .map(new Function<QueryBusTypeListResp, List<QueryBusTypeListResp.TypeListBean>>() {
                    @Override
                    public List<QueryBusTypeListResp.TypeListBean> apply(@NonNull QueryBusTypeListResp resp) throws Exception {
                        // Only the types list is kept and the rest of the reply is dropped; if the
                        // field is null, RxJava's map refuses the null and the Single fails with a
                        // NullPointerException rather than emitting.
                        return resp.types;
                    }
                });
    }



    /**
     *  查询品牌
     */
    public static Single<List<QueryCarBrandResp.BrandListBean>> queryCarBrands(VehicleBrandReq req) {
        // The caller's VehicleBrandReq is forwarded unchanged, and the same request type is reused
        // by the car type and dealer queries below.
        return RetrofitClient.createService(DealerApi.class)
                .getCarBrands(req)
                .compose(ResponseTransformer.newInstance(QueryCarBrandResp.class))
                .map(new Function<QueryCarBrandResp, List<QueryCarBrandResp.BrandListBean>>() {
                    @Override
                    public List<QueryCarBrandResp.BrandListBean> apply(@NonNull QueryCarBrandResp resp) throws Exception {
                        return resp.brands;
                    }
                });
    }


    /**
     *  查询车型
     */
    public static Single<List<QueryCarTypeResp.CarTypeListBean>> queryCarTypes(VehicleBrandReq req) {
        return RetrofitClient.createService(DealerApi.class)
                .getCarType(req)
                .compose(ResponseTransformer.newInstance(QueryCarTypeResp.class))
                .map(new Function<QueryCarTypeResp, List<QueryCarTypeResp.CarTypeListBean>>() {
                    @Override
                    public List<QueryCarTypeResp.CarTypeListBean> apply(@NonNull QueryCarTypeResp resp) throws Exception {
                        return resp.carTypes;
                    }
                });
    }


    /**
     * 查询经销商
     */
    public static Single<List<QueryDealerResp.DealerListBean>> queryDealers(VehicleBrandReq req) {
        // As with the queries above, only the dealers list reaches the subscriber.
        return RetrofitClient.createService(DealerApi.class)
                .getDealerList(req)
                .compose(ResponseTransformer.newInstance(QueryDealerResp.class))
                .map(new Function<QueryDealerResp, List<QueryDealerResp.DealerListBean>>() {
                    @Override
                    public List<QueryDealerResp.DealerListBean> apply(@NonNull QueryDealerResp resp) throws Exception {
                        return resp.dealers;
                    }
                });
    }

}
