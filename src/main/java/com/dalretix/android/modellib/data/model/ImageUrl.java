/*
 * Image reference stored through DBFlow's RX model and passed between screens as a Parcelable or
 * Serializable. Instances sort by their sort string, and isExist tells a real image from the blank
 * placeholder built by the Boolean constructor.
 */
package com.dalretix.android.modellib.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dalretix.baselibs.util.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Cached images in each page.<br>
 * 每个界面缓存的图片地址。
 */
public class ImageUrl extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel
        implements Parcelable, Serializable, Comparable<ImageUrl> {
    @Expose
    public long _id;

    @SerializedName("thumUrl")
    public String thumUrl;

    @SerializedName("sort")
    public String sort;

    @SerializedName("url")
    public String url;

    public ImageUrl() {

    }

    /**
     * @param emptyFalg true:empty images flag.
     */
    public ImageUrl(Boolean emptyFalg) {
        // The flag is unboxed, so a null argument throws; false leaves both urls null.
        if (emptyFalg) {
            this.url = "";
            this.thumUrl = "";
        }
    }

    /**
     * Only the thumbnail url is checked, so an entry with url set but thumUrl empty counts as
     * missing.
     */
    public boolean isExist() {
        return !StringUtils.isEmpty(thumUrl);
    }


    protected ImageUrl(Parcel in) {
        this._id = in.readLong();
        this.sort = in.readString();
        this.url = in.readString();
        this.thumUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order _id, sort, url, thumUrl must match the Parcel constructor's read order.
        dest.writeLong(this._id);
        dest.writeString(this.sort);
        dest.writeString(this.url);
        dest.writeString(this.thumUrl);
    }

    public static final Parcelable.Creator<ImageUrl> CREATOR = new Parcelable.Creator<ImageUrl>() {
        @Override
        public ImageUrl createFromParcel(Parcel source) {
            return new ImageUrl(source);
        }

        @Override
        public ImageUrl[] newArray(int size) {
            return new ImageUrl[size];
        }
    };

    @Override
    public int compareTo(@NonNull ImageUrl imageUrl) {
        // Plain string order, so "10" sorts before "9"; both sort values must be non-null.
        return this.sort.compareTo(imageUrl.sort);
    }
}
