/*
 * Models a paged order list and the goods inside it. OrderInfo carries the paging data and
 * ShopListInfo entries. Each entry holds an order's shop and totals with its CommoditiesInfo
 * lines, and each line may list the Goods that make up a suit. CommoditiesInfo and Goods are both
 * Parcelable, and each Parcel constructor reads the fields back in the same fixed order its
 * writeToParcel used, with booleans stored as bytes. CommoditiesInfo nests its Goods list through
 * Goods.CREATOR, so the two formats must change together.
 */
package com.galleno.zjmall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderModel extends BaseModel {

  public OrderInfo data;

  public static class OrderInfo {

    public boolean firstPage;     //是否是首页，true表示首页
    public boolean lastPage;      //是否是尾页，true表示尾页
    /**
     * The paging counts are strings here, so they must be parsed before any arithmetic or
     * comparison.
     */
    public String totalPage;      //总页数
    public String currentPage;    //当前页数
    public String pageSize;       //单页数据量
    public String totalRecord;    //总的数据量
    public List<ShopListInfo> list;     //数据列表对象
  }

  public static class ShopListInfo {
    public String blanketOrderId; //大单id，如果大单数量是0为普通单
    public String blanketOrderCode;
    public String orderState;
    public String orderStatus;
    public String createTime;
    public String payTotalPrice;
    public String orderCode;
    public String orderId;
    public String commoditiesNum;

    public String shopId;
    public String shopName;
    public String shopLogoUrl;
    /**
     * discountPrice is the only numeric amount in this class; the other prices are strings.
     */
    public double discountPrice;
    public String totalPrice;
    public String deliverPrice;
    public String deliveryCompany;

    public List<CommoditiesInfo> commodities;
  }

  public static class CommoditiesInfo implements Parcelable {


    /**
     * Public no-argument constructor, separate from the Parcel one, so instances can be built and
     * then filled field by field.
     */
    public CommoditiesInfo() {
    }

    /**
     * Declared first but written and read last in the parcel; its position in the stream is set by
     * writeToParcel, not by the order of the fields.
     */
    public int orderSuitId;
    public String orderState; //订单状态
    public String orderStatus; //订单状态
    public String orderCode; //订单号
    public boolean evaluateFlag; //评价标记
    public boolean afterFlag; //售后标记
    public String afterId; //售后ID
    public String commodityId;
    public String commodityName;
    public String costPrice;
    public String ifActivity;
    public boolean ifLocalDeliver; //是否同城配送
    public String number;
    public String specValue;
    public String orderSuitSnapshotId;//套餐的id
    public String picUrl;
    public String picturePath; //套餐的图片
    public String priceRange; //区间价
    public String productPrice; //商品基础价
    public String snapshotId;
    public String suitName;
    public String suitTotalPrice; //套餐的总价格
    public String totalPrice; //订单总价
    public String delivery; //商品的配送费0：代表不由商家配送，其他代表需要商家配送

    public String shopName;
    public String shopLogoUrl; //商铺的logo
    public double discountPrice;

    public List<Goods> suitList;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.orderState);
      dest.writeString(this.orderStatus);
      dest.writeString(this.orderCode);
      // Each boolean is written as one byte, 1 for true and 0 for false; the constructor turns any
      // nonzero byte back into true.
      dest.writeByte(this.evaluateFlag ? (byte) 1 : (byte) 0);
      dest.writeByte(this.afterFlag ? (byte) 1 : (byte) 0);
      dest.writeString(this.afterId);
      dest.writeString(this.commodityId);
      dest.writeString(this.commodityName);
      dest.writeString(this.costPrice);
      dest.writeString(this.ifActivity);
      dest.writeByte(this.ifLocalDeliver ? (byte) 1 : (byte) 0);
      dest.writeString(this.number);
      dest.writeString(this.specValue);
      dest.writeString(this.orderSuitSnapshotId);
      dest.writeString(this.picUrl);
      dest.writeString(this.picturePath);
      dest.writeString(this.priceRange);
      dest.writeString(this.productPrice);
      dest.writeString(this.snapshotId);
      dest.writeString(this.suitName);
      dest.writeString(this.suitTotalPrice);
      dest.writeString(this.totalPrice);
      dest.writeString(this.delivery);
      dest.writeString(this.shopName);
      dest.writeString(this.shopLogoUrl);
      dest.writeDouble(this.discountPrice);
      // Writes each element through Goods.writeToParcel. A null list is written as a -1 marker and
      // comes back as null.
      dest.writeTypedList(this.suitList);
      dest.writeInt(this.orderSuitId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on one side without the other shifts every later value.
     */
    protected CommoditiesInfo(Parcel in) {
      this.orderState = in.readString();
      this.orderStatus = in.readString();
      this.orderCode = in.readString();
      this.evaluateFlag = in.readByte() != 0;
      this.afterFlag = in.readByte() != 0;
      this.afterId = in.readString();
      this.commodityId = in.readString();
      this.commodityName = in.readString();
      this.costPrice = in.readString();
      this.ifActivity = in.readString();
      this.ifLocalDeliver = in.readByte() != 0;
      this.number = in.readString();
      this.specValue = in.readString();
      this.orderSuitSnapshotId = in.readString();
      this.picUrl = in.readString();
      this.picturePath = in.readString();
      this.priceRange = in.readString();
      this.productPrice = in.readString();
      this.snapshotId = in.readString();
      this.suitName = in.readString();
      this.suitTotalPrice = in.readString();
      this.totalPrice = in.readString();
      this.delivery = in.readString();
      this.shopName = in.readString();
      this.shopLogoUrl = in.readString();
      this.discountPrice = in.readDouble();
      // Rebuilds each entry through Goods.CREATOR, so this read only lines up if Goods reads back
      // exactly what it wrote.
      this.suitList = in.createTypedArrayList(Goods.CREATOR);
      this.orderSuitId = in.readInt();
    }

    /**
     * Parcel uses this to rebuild single instances and typed arrays of this class.
     */
    public static final Creator<CommoditiesInfo> CREATOR = new Creator<CommoditiesInfo>() {
      @Override public CommoditiesInfo createFromParcel(Parcel source) {
        return new CommoditiesInfo(source);
      }

      @Override public CommoditiesInfo[] newArray(int size) {
        return new CommoditiesInfo[size];
      }
    };
  }

  /**
   * Besides its order fields, this class holds lists and defaults (max, comments, score) that
   * writeToParcel leaves out.
   */
  public static class Goods implements Parcelable {
    public String commodityName;
    public String commodityPic;
    public int commodityId;
    public double costPrice;
    public double discountPrice;
    public String number;
    public int orderSuitSnapshotId;
    public String specValue;
    public boolean evaluateFlag;
    public String createTime;
    public double realPrice;
    public String picturePath;
    /**
     * priceRange is a double here but a String in CommoditiesInfo, so values copied between the
     * two need conversion.
     */
    public double priceRange;
    public String snapshotId;//商品快照ID

    /**
     * These lists and the three fields below are never parceled. A Goods rebuilt from a Parcel
     * gets fresh empty lists, max 3, the default comments text and score 5, because these
     * initializers run before the Parcel constructor body.
     */
    public List<String> pathList = new ArrayList<>();
    public List<File> fileList = new ArrayList<>();
    public List<String> urls = new ArrayList<>();

    public int max = 3;
    public String comments = "说说用完产品后的想法吧";
    public int score = 5;

    @Override public int describeContents() {
      return 0;
    }

    /**
     * The write order differs from the order the fields are declared in; the Parcel constructor
     * mirrors this sequence exactly, from commodityId through number.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.commodityId);
      dest.writeString(this.commodityName);
      dest.writeString(this.commodityPic);
      dest.writeDouble(this.costPrice);
      dest.writeString(this.createTime);
      dest.writeDouble(this.discountPrice);
      dest.writeByte(this.evaluateFlag ? (byte) 1 : (byte) 0);
      dest.writeInt(this.orderSuitSnapshotId);
      dest.writeDouble(this.realPrice);
      dest.writeString(this.picturePath);
      dest.writeDouble(this.priceRange);
      dest.writeString(this.snapshotId);
      dest.writeString(this.specValue);
      dest.writeString(this.number);
    }

    /**
     * This is the only constructor, so Java code creates instances from a Parcel, through CREATOR,
     * the same package or a subclass.
     */
    protected Goods(Parcel in) {
      this.commodityId = in.readInt();
      this.commodityName = in.readString();
      this.commodityPic = in.readString();
      this.costPrice = in.readDouble();
      this.createTime = in.readString();
      this.discountPrice = in.readDouble();
      this.evaluateFlag = in.readByte() != 0;
      this.orderSuitSnapshotId = in.readInt();
      this.realPrice = in.readDouble();
      this.picturePath = in.readString();
      this.priceRange = in.readDouble();
      this.snapshotId = in.readString();
      this.specValue = in.readString();
      this.number = in.readString();
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
      @Override public Goods createFromParcel(Parcel source) {
        return new Goods(source);
      }

      @Override public Goods[] newArray(int size) {
        return new Goods[size];
      }
    };
  }
}
