/*
 * Carries a list of delivery addresses in data, alongside the success, code and msg fields
 * inherited from BaseModel. Each AddressInfo can be flattened into an Android Parcel and rebuilt
 * from one. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order.
 */
package com.galleno.zjmall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddressModel extends BaseModel {
    public List<AddressInfo> data;

    public static class AddressInfo implements Parcelable{
        public boolean defaultAddress;
        public String detailedAddress;
        public String detailedCity;
        public String detailedDistrict;
        public String detailedProvince;
        public int infraReceAddressId;
        public String logisticsName;
        public String mobilePhone;

        public AddressInfo() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A new field must be
         * added at the same position in both methods, or every later value is read from the wrong
         * slot.
         */
        protected AddressInfo(Parcel in) {
            // The boolean travels as a byte, 1 for true and 0 for false, so any non-zero byte
            // reads back as true.
            defaultAddress = in.readByte() != 0;
            detailedAddress = in.readString();
            detailedCity = in.readString();
            detailedDistrict = in.readString();
            detailedProvince = in.readString();
            infraReceAddressId = in.readInt();
            logisticsName = in.readString();
            mobilePhone = in.readString();
        }

        public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
            @Override
            public AddressInfo createFromParcel(Parcel in) {
                return new AddressInfo(in);
            }

            @Override
            public AddressInfo[] newArray(int size) {
                return new AddressInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (defaultAddress ? 1 : 0));
            dest.writeString(detailedAddress);
            dest.writeString(detailedCity);
            dest.writeString(detailedDistrict);
            dest.writeString(detailedProvince);
            dest.writeInt(infraReceAddressId);
            dest.writeString(logisticsName);
            dest.writeString(mobilePhone);
        }
    }
}
