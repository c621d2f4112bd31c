/*
 * Describes a vehicle family with its brand, lowest price, pictures and vehicles, and serves as a
 * pick-list entry. It reads from JSON and can be stored through DBFlow, and its vehicles are
 * loaded lazily from the database when JSON gave none.
 */
package com.dalretix.android.modellib.data.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.Serializable;
import java.util.List;

public class VehicleFamily extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel implements IPickerViewData, Serializable {

    @Expose
    public long _id;

    @SerializedName("brandName")
    public String brandName;

    @SerializedName("brandCode")
    public String brandCode;

    @SerializedName("familyName")
    public String familyName;

    @SerializedName("familyCode")
    public String familyCode;

    @SerializedName("lowerPrice")
    public String lowerPrice;

    @SerializedName("carPictureUrl")
    public String carPictureUrl;

    @SerializedName("homePictureUrl")
    public String homePictureUrl;

    @SerializedName("vehicleList")
    public List<Vehicle> vehicleList;

    public List<Vehicle> getVehicleList() {
        // Without a delivered list, load this family's vehicles from the database
        if (vehicleList == null || vehicleList.isEmpty()) {
            // The query matches vehicles whose stored family reference equals this family's _id
            // and caches them in vehicleList; an empty result makes the next call query again.
            vehicleList = SQLite.select()
                    .from(Vehicle.class)
                    .where(VehicleAdapter.vehicleFamily__id.eq(_id))
                    .queryList();
        }
        return vehicleList;
    }

    /**
     * The picker shows the family name as this entry's label.
     */
    @Override
    public String getPickerViewText() {
        return familyName;
    }
}
