/*
 * Supplies lists of vehicle families from two places: the local database first, then the network,
 * with a network result replacing the stored rows. getFamilies chains loadFamiliesFromDb and
 * fetchFamiliesFromNetwork in order and drops empty lists, so callers can receive cached data
 * first and fresh data second. fetchFamiliesFromNetwork rewrites the tables inside one database
 * transaction, inserting each family to obtain its id, linking every vehicle to its family,
 * clearing old vehicles and then saving. A static initializer also fills an in-memory list from
 * resource arrays when the class is first loaded.
 */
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
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VehicleFamilyRepository {
    /**
     * Filled once by the static block from both resource groups, in resource order.
     */
    private static List<VehicleFamily> familyList = new ArrayList<>();
    /**
     * Initialized empty; the static block adds nothing to it.
     */
    private static List<VehicleFamily> otherFamilyList = new ArrayList<>();

    static {
        // Runs on first use of the class, so AppContext must already hold a context by then.
        Resources resources = AppContext.getContext().getResources();

        TypedArray pics;
        TypedArray names;
        TypedArray prices;

        pics = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car_img);
        names = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car);
        prices = resources.obtainTypedArray(ResourceIds.HomePageIds.home_page_car_money);
        // Images, names and prices are read by the same index, so names and prices need at least
        // as many entries as pics; e.g. 4 images with 4 names and prices give 4 beans.
        for (int i = 0; i < pics.length(); i++) {
            VehicleFamily bean = new VehicleFamily();
            // getResourceId falls back to 0 when an entry is not a resource reference.
            bean.carPictureUrl = ResourceUris.getResourceUri(AppContext.getContext(), pics.getResourceId(i, 0));
            bean.familyName = names.getString(i);
            bean.lowerPrice = prices.getString(i);
            familyList.add(bean);
        }
        // Each TypedArray is recycled before the variables are reused for the second group.
        pics.recycle();
        names.recycle();
        prices.recycle();

        // The second group is appended to the same familyList, so 4 entries here after 4 above
        // leave 8 beans.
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
     * Subscribes to the network only after the database read completes; empty lists are filtered
     * out, so a subscriber gets zero, one or two lists, and a network error still arrives after
     * any cached list.
     */
    public static Flowable<List<VehicleFamily>> getFamilies(){
        return Flowable.concat(loadFamiliesFromDb().toFlowable(), fetchFamiliesFromNetwork().toFlowable())
                .filter(new Predicate<List<VehicleFamily>>() {
                    @Override
                    public boolean test(List<VehicleFamily> vehicleFamilies) throws Exception {
                        return !vehicleFamilies.isEmpty();
                    }
                });
    }

    /**
     * Reads every stored family on the io scheduler and delivers on the main thread; a database
     * error becomes an empty list, which getFamilies then drops.
     */
    public static Single<List<VehicleFamily>> loadFamiliesFromDb() {
        return com.raizlabs.android.dbflow.rx2.language.RXSQLite.rx(com.raizlabs.android.dbflow.sql.language.SQLite.select().from(VehicleFamily.class))
                .queryList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturnItem(Collections.<VehicleFamily>emptyList());
    }



    /**
     * The network list is parsed with a TypeToken for List<VehicleFamily>; on success the stored
     * tables are replaced before the list reaches the subscriber.
     */
    public static Single<List<VehicleFamily>> fetchFamiliesFromNetwork() {
        VehicleApiService service = RetrofitClient.createService(VehicleApiService.class);
        return service.getPassangerFamilyList(new BaseReq())
                .compose(ResponseTransformer.<List<VehicleFamily>>newInstance(new TypeToken<List<VehicleFamily>>() {}.getType()))
                .doOnSuccess(new io.reactivex.functions.Consumer<List<VehicleFamily>>() {
                    @Override
                    public void accept(final List<VehicleFamily> families) throws Exception {
                        // All deletes, inserts and saves share one transaction wrapper, so they
                        // are applied as one unit.
                        FlowManager.getDatabase(LegacyDataStub.class)
                                .executeTransaction(new com.raizlabs.android.dbflow.structure.database.transaction.ITransaction() {
                                    @Override
                                    public void execute(final com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
                                        // Old families are removed first so the inserts below
                                        // start from an empty table.
                                        com.raizlabs.android.dbflow.sql.language.SQLite.delete(VehicleFamily.class).execute(wrapper);

                                        // concatMap inserts families one at a time in list order
                                        // rather than in parallel on the same wrapper.
                                        Flowable.fromIterable(families)
                                                .concatMap(new io.reactivex.functions.Function<VehicleFamily, org.reactivestreams.Publisher<VehicleFamily>>() {
                                                    @Override
                                                    public org.reactivestreams.Publisher<VehicleFamily> apply(final VehicleFamily family) throws Exception {
                                                        // insert yields the new row id, and zipWith pairs
                                                        // that id with the same family object so it can be
                                                        // written back.
                                                        return family.insert(wrapper)
                                                                .zipWith(Single.just(family), new io.reactivex.functions.BiFunction<Long, VehicleFamily, VehicleFamily>() {
                                                                    @Override
                                                                    public VehicleFamily apply(Long familyId, VehicleFamily vehicleFamily) throws Exception {
                                                                        vehicleFamily._id = familyId;
                                                                        // Each vehicle gets a back-reference to its family,
                                                                        // which now carries its new _id; a null or empty
                                                                        // vehicleList is skipped.
                                                                        if (vehicleFamily.vehicleList != null && !vehicleFamily.vehicleList.isEmpty()) {
                                                                            for (Vehicle vehicle : vehicleFamily.vehicleList) {
                                                                                vehicle.vehicleFamily = vehicleFamily;
                                                                            }
                                                                        }
                                                                        return vehicleFamily;
                                                                    }
                                                                })
                                                                .toFlowable();
                                                    }
                                                })
                                                .toList()
                                                .doOnSuccess(new io.reactivex.functions.Consumer<List<VehicleFamily>>() {
                                                    @Override
                                                    public void accept(List<VehicleFamily> list) throws Exception {
                                                        // Runs once, after every family is inserted and
                                                        // before any save, clearing all previously stored
                                                        // vehicles.
                                                        com.raizlabs.android.dbflow.sql.language.SQLite.delete(Vehicle.class)
                                                                .execute(wrapper);
                                                    }
                                                })
                                                .flatMapPublisher(new io.reactivex.functions.Function<List<VehicleFamily>, org.reactivestreams.Publisher<VehicleFamily>>() {
                                                    @Override
                                                    public org.reactivestreams.Publisher<VehicleFamily> apply(List<VehicleFamily> vehicleFamilies) throws Exception {
                                                        // Re-emits the now-linked families so each one can
                                                        // be saved.
                                                        return Flowable.fromIterable(vehicleFamilies);
                                                    }
                                                })
                                                .flatMapSingle(new io.reactivex.functions.Function<VehicleFamily, SingleSource<Boolean>>() {
                                                    @Override
                                                    public SingleSource<Boolean> apply(VehicleFamily family) throws Exception {
                                                        // Saves run through the same wrapper, after the
                                                        // back-references were set.
                                                        return family.save(wrapper);
                                                    }
                                                })
                                                .ignoreElements()
                                                .blockingAwait();
                                    }
                                });
                    }
                });
    }
}
