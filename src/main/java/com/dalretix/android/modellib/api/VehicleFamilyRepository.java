package com.dalretix.android.modellib.api;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.dalretix.android.modellib.ResourceIds;
import com.dalretix.android.modellib.data.LegacyDataStub;
import com.dalretix.android.modellib.data.model.Vehicle;
import com.dalretix.android.modellib.data.model.VehicleFamily;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.api.VehicleApiService;
import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.resp.ResponseTransformer;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.util.ResourceUris;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.b.i;

import io.reactivex.c_2;
import io.reactivex.d.m;
import io.reactivex.p;
import io.reactivex.t;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Vehicle families come from a local table that is refreshed from the server. There is also a list
 * built from bundled resources.
 */
public class VehicleFamilyRepository {
    private static List<VehicleFamily> familyList = new ArrayList<>();
    private static List<VehicleFamily> otherFamilyList = new ArrayList<>();

    static {
        // This block runs on first use of the class, so AppContext must already hold a context by
        // then.
        Resources resources = AppContext.getContext().getResources();

        TypedArray pics;
        TypedArray names;
        TypedArray prices;

        pics = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car_img);
        names = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car);
        prices = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car_money);
        // pics sets the count. names and prices need at least as many entries, since entry i of
        // each array describes the same family.
        for (int i = 0; i < pics.length(); i++) {
            VehicleFamily bean = new VehicleFamily();
            // An entry that is not a resource yields id 0, which is passed on unchanged.
            bean.carPictureUrl = ResourceUris.getResourceUri(AppContext.getContext(), pics.getResourceId(i, 0));
            bean.familyName = names.getString(i);
            bean.lowerPrice = prices.getString(i);
            familyList.add(bean);
        }
        // Each TypedArray must be recycled after use and never read again. The variables are
        // reassigned to fresh arrays below.
        pics.recycle();
        names.recycle();
        prices.recycle();

        // The second set of arrays, the ones with _pa names, is appended to familyList after the
        // first set, keeping resource order.
        pics = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car_img_pa);
        names = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car_pa);
        prices = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car_money_pa);
        for (int i = 0; i < pics.length(); i++) {
            VehicleFamily bean = new VehicleFamily();
            bean.carPictureUrl = ResourceUris.getResourceUri(AppContext.getContext(), pics.getResourceId(i, 0));
            bean.familyName = names.getString(i);
            bean.lowerPrice = prices.getString(i);
            familyList.add(bean);
        }
        pics.recycle();
        names.recycle();
        prices.recycle();
    }

    /**
     * Stored families come first, then the server list. The test drops empty lists, so an empty
     * table or an empty reply is never delivered as a result.
     */
    public static c_2<List<VehicleFamily>> getFamilies(){
        return c_2.a(loadFamiliesFromDb().KB(), fetchFamiliesFromNetwork().KB())
                .a(new m<List<VehicleFamily>>() {
                    @Override
                    public boolean test(List<VehicleFamily> vehicleFamilies) throws Exception {
                        return !vehicleFamilies.isEmpty();
                    }
                });
    }

    /**
     * Returns all VehicleFamily rows, in no particular order.
     */
    public static p<List<VehicleFamily>> loadFamiliesFromDb() {
        return com.raizlabs.android.dbflow.c.a.c.a(com.raizlabs.android.dbflow.sql.language.p.b().R(VehicleFamily.class))
                .FU()
                .f(io.reactivex.h.a_2.Lu())
                .e(io.reactivex.a.b.a_2.KC())
                .aG(Collections.<VehicleFamily>emptyList());
    }



    public static p<List<VehicleFamily>> fetchFamiliesFromNetwork() {
        VehicleApiService service = RetrofitClient.getService(VehicleApiService.class);
        return service.getPassangerFamilyList(new BaseReq())
                .a(ResponseTransformer.<List<VehicleFamily>>newInstance(new TypeToken<List<VehicleFamily>>() {}.getType()))
                .d(new io.reactivex.d.f<List<VehicleFamily>>() {
                    @Override
                    public void accept(final List<VehicleFamily> families) throws Exception {
                        // Every statement below receives the same wrapper from this callback on
                        // LegacyDataStub.
                        FlowManager.getDatabase(LegacyDataStub.class)
                                .b(new com.raizlabs.android.dbflow.structure.b.a.d() {
                                    @Override
                                    public void a(final i wrapper) {
                                        // This statement on the VehicleFamily table runs before
                                        // any insert. It is the first step of the refresh.
                                        com.raizlabs.android.dbflow.sql.language.p.T(VehicleFamily.class).a(wrapper);

                                        c_2.b(families)
                                                .a(new io.reactivex.d.g<VehicleFamily, org.a.b_2<VehicleFamily>>() {
                                                    @Override
                                                    public org.a.b_2<VehicleFamily> apply(final VehicleFamily family) throws Exception {
                                                        // Each family is inserted, and the returned Long is
                                                        // copied into _id before its vehicles are linked.
                                                        // That way every vehicle points to a family that
                                                        // already has its id.
                                                        return family.insert(wrapper)
                                                                .a(p.aF(family), new io.reactivex.d.c<Long, VehicleFamily, VehicleFamily>() {
                                                                    @Override
                                                                    public VehicleFamily apply(Long familyId, VehicleFamily vehicleFamily) throws Exception {
                                                                        vehicleFamily._id = familyId;
                                                                        // A null or empty vehicleList leaves nothing to
                                                                        // link.
                                                                        if (vehicleFamily.vehicleList != null && !vehicleFamily.vehicleList.isEmpty()) {
                                                                            for (Vehicle vehicle : vehicleFamily.vehicleList) {
                                                                                vehicle.vehicleFamily = vehicleFamily;
                                                                            }
                                                                        }
                                                                        return vehicleFamily;
                                                                    }
                                                                })
                                                                .KB();
                                                    }
                                                })
                                                .Kr()
                                                .d(new io.reactivex.d.f<List<VehicleFamily>>() {
                                                    @Override
                                                    public void accept(List<VehicleFamily> list) throws Exception {
                                                        // Runs once, after every family has been inserted
                                                        // and linked, and before any save below.
                                                        com.raizlabs.android.dbflow.sql.language.p.T(Vehicle.class)
                                                                .a(wrapper);
                                                    }
                                                })
                                                .h(new io.reactivex.d.g<List<VehicleFamily>, org.a.b_2<VehicleFamily>>() {
                                                    @Override
                                                    public org.a.b_2<VehicleFamily> apply(List<VehicleFamily> vehicleFamilies) throws Exception {
                                                        return c_2.b(vehicleFamilies);
                                                    }
                                                })
                                                .b(new io.reactivex.d.g<VehicleFamily, t<Boolean>>() {
                                                    @Override
                                                    public t<Boolean> apply(VehicleFamily family) throws Exception {
                                                        // Each family is saved only after its _id and its
                                                        // vehicle links are set.
                                                        return family.save(wrapper);
                                                    }
                                                })
                                                .Kq();
                                    }
                                });
                    }
                });
    }
}
