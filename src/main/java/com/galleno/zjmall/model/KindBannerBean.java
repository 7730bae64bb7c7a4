/*
 * Banner entry that can be passed through an Android Parcel: writeToParcel writes the six fields,
 * and CREATOR rebuilds an instance through the Parcel constructor. The no-argument constructor
 * leaves every field at its default.
 */
package com.galleno.zjmall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KindBannerBean implements Parcelable {
  public String appPicturePath;
  //PC端
  public String pcPicturePath;
  //主键Id
  public int pictureId;
  //跳转Id(商品或者活动等)
  public int skipId;
  //状态（0：停用，1：启用)
  public int status;
  //H5链接
  public String content;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order is the parcel format: three strings with the ints in between, ending with
   * content. The Parcel constructor must read in exactly this order, or values shift into the
   * wrong fields.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.appPicturePath);
    dest.writeString(this.pcPicturePath);
    dest.writeInt(this.pictureId);
    dest.writeInt(this.skipId);
    dest.writeInt(this.status);
    dest.writeString(this.content);
  }

  public KindBannerBean() {
  }

  protected KindBannerBean(Parcel in) {
    this.appPicturePath = in.readString();
    this.pcPicturePath = in.readString();
    this.pictureId = in.readInt();
    this.skipId = in.readInt();
    this.status = in.readInt();
    this.content = in.readString();
  }

  public static final Creator<KindBannerBean> CREATOR = new Creator<KindBannerBean>() {
    @Override public KindBannerBean createFromParcel(Parcel source) {
      return new KindBannerBean(source);
    }

    @Override public KindBannerBean[] newArray(int size) {
      return new KindBannerBean[size];
    }
  };
}
