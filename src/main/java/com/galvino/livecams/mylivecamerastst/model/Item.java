/*
 * Describes one camera in three ways at once. Gson fills the serialized fields from JSON, Room
 * stores the non-ignored fields in the cameras table keyed by id, and Parcelable carries the
 * camera between screens. The parcel constructor reads values in exactly the order writeToParcel
 * writes them, so the two must change together. Fields marked @Ignore are neither stored nor
 * parcelled, and the transient ones are skipped by Gson as well.
 */
package com.galvino.livecams.mylivecamerastst.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * One live camera as the Live Cams server sends it. Lists of it travel in intents, and the
 * favourites are stored with Room.
 */
@Entity(tableName = "cameras")
public class Item implements Parcelable {

    @PrimaryKey
    @NonNull
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lon;
    @SerializedName("url_mjpeg")
    private String urlMjpeg;
    @SerializedName("thumbnail")
    private String thumbnail;

    public boolean isfav;

    @Ignore
    public transient boolean isShowBannerAd;
    @Ignore
    public transient String urldata;
    @Ignore
    private transient String lastSnapshot;

    public Item(@NonNull Integer id, String name, String city, String country, double lat, double lon,
                String urlMjpeg, String thumbnail) {
        this.id = id;
        this.name = name;
        this.city = city;
        this.country = country;
        this.lat = lat;
        this.lon = lon;
        this.urlMjpeg = urlMjpeg;
        this.thumbnail = thumbnail;
    }

    @Ignore
    protected Item(Parcel in) {
        // The order must match writeToParcel exactly: int, three strings, two doubles, two
        // strings, then the favourite byte.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readDouble(),
                in.readDouble(), in.readString(), in.readString());
        isfav = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(urlMjpeg);
        dest.writeString(thumbnail);
        // Written as 1 or 0; the parcel constructor reads any nonzero byte as true.
        dest.writeByte((byte) (isfav ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @NonNull
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getUrlMjpeg() {
        return urlMjpeg;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setLastSnapshot(String lastSnapshot) {
        this.lastSnapshot = lastSnapshot;
    }
}
