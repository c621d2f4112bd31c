/*
 * Sends the given order string to EinvoiceApi as an OrderReq and returns the whole receipt info
 * reply as a Single once ResponseTransformer has handled it, with no caching or mapping.
 */
package com.dalretix.android.modellib.api;

import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.api.EinvoiceApi;
import com.dalretix.android.modellib.net.req.OrderReq;
import com.dalretix.android.modellib.net.resp.ReceiptInfoListResp;
import com.dalretix.android.modellib.net.resp.ResponseTransformer;

import io.reactivex.Single;

public class MiscRepository {

    public static Single<ReceiptInfoListResp> queryEinvoices(String orderSns) {
        return RetrofitClient.createService(EinvoiceApi.class)
                .queryEinvoice(new OrderReq(orderSns))
                .compose(ResponseTransformer.newInstance(ReceiptInfoListResp.class));
    }
}
