/*
 * Holds a chosen province, city and area as names, plus an int selection index for each level, and
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order (three strings, then three ints). If
 * the order differs, values are read back into the wrong fields.
 */
package com.galleno.zjmall.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceSelectedInfo implements Parcelable {
    /**
     * Names default to empty strings and indexes to 0, so a new instance has blank names and index
     * 0 at every level.
     */
    private String province = "";
    private String city = "";
    private String area = "";


    private int selectProvince = 0;
    private int selectCity = 0;
    private int selectArea = 0;

    public PlaceSelectedInfo(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any new field must be added
     * at the same position in both methods.
     */
    protected PlaceSelectedInfo(Parcel in) {
        province = in.readString();
        city = in.readString();
        area = in.readString();
        selectProvince = in.readInt();
        selectCity = in.readInt();
        selectArea = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array whose
     * slots are null.
     */
    public static final Creator<PlaceSelectedInfo> CREATOR = new Creator<PlaceSelectedInfo>() {
        @Override
        public PlaceSelectedInfo createFromParcel(Parcel in) {
            return new PlaceSelectedInfo(in);
        }

        @Override
        public PlaceSelectedInfo[] newArray(int size) {
            return new PlaceSelectedInfo[size];
        }
    };
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getSelectProvince() {
        return selectProvince;
    }

    public void setSelectProvince(int selectProvince) {
        this.selectProvince = selectProvince;
    }

    public int getSelectCity() {
        return selectCity;
    }

    public void setSelectCity(int selectCity) {
        this.selectCity = selectCity;
    }

    public int getSelectArea() {
        return selectArea;
    }

    public void setSelectArea(int selectArea) {
        this.selectArea = selectArea;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null name set through a setter is written as null and
        // read back as null.
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeInt(selectProvince);
        dest.writeInt(selectCity);
        dest.writeInt(selectArea);
    }
}
