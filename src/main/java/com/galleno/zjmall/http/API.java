package com.galleno.zjmall.http;

public interface API {
    /**
     * The adapters build image URLs from their own copy of this same host text, so changing this
     * constant does not move the image loading.
     */
    String Host = "http://www.mall.example";
    /**
     * Account endpoints: SMS code, registration, password reset, login and logout. smscode sits
     * under /common; the rest sit under /app.
     */
    String smscode = Host+"/common/user/sms-code.htm";
    String insertuser = Host+"/app/common/insert-user.htm";
    String resetpassword = Host+"/app/common/reset-password.htm";
    String loginprocess = Host+"/app/login-process";
    String logout = Host+"/app/logout";
    String insertuserfootprint = Host + "/app/user/insert-user-footprint.htm";
    String otherinfraenterprise = Host + "/app/enterprise/grid-other-infra-enterprise.htm";
    String updatainfra = Host+"/app/user/updata-infra-user.htm";
    String commonlabel = Host+"/app/commodity/comment/grid-common-label-data.htm";
    String suitcomment = Host+"/app/order/comment/insert-suit-comment-data.htm";
    String suitcommodityskuprice = Host+"/app/commodity/get-suit-commodity-price.htm";
    String enterprisebrand = Host+"/app/enterprise/find-enterprise-brand.htm";
    String enterpriseorder = Host+"/app/order/enterprise/insert-enterprise-order-data.htm";
    String enterpriseorderlist = Host+"/app/order/enterprise/grid-enterprise-order-data.htm";
    String aftersale = Host+"/app/order/find-after-sale-order.htm";
    String aftersaleorder = Host+"/app/order/insert-after-sale-order.htm";
    String commodityhotweek =Host + "/app/commodity/grid-commodity-hot-week-data.htm";
    String updateusernotice =Host + "/app/user/notice/update-user-notice.htm";
    String usernotice =Host + "/app/user/notice/find-user-notice.htm";
    String findmarketing =Host + "/app/activity/find-marketing-activity.htm";
    String marketingactivity =Host + "/app/activity/grid-marketing-activity-data.htm";
    String collectlist =Host + "/app/collect/grid-user-collect.htm";
    String insertcollect =Host + "/app/collect/insert-collect.htm";
    /**
     * This path differs from deletecollect's: delete-new-collect here, delete-collect there.
     */
    String deletecollect2 =Host + "/app/collect/delete-new-collect.htm";
    String checkActivite = Host + "/app/activity/check-activity.htm";
    String findcommoditysuit = Host + "/app/commodity/find-commodity-suit.htm";
    String gridusercomment = Host + "/app/order/comment/grid-user-comment-data.htm";
    String insertcomment = Host + "/app/order/comment/insert-comment-data.htm";
    String deletecomment = Host + "/app/order/comment/delete-comment-data.htm";
    String infrausercoupon = Host + "/app/coupon/grid-infra-user-coupon.htm";
    String getinfrausercoupon = Host + "/app/coupon/get-infra-user-coupon.htm";
    String infracoupon = Host + "/app/coupon/grid-infra-coupon.htm";
    String deletecoupon = Host + "/app/user/delete-user-coupon.htm";
    String infrauser = Host + "/app/user/get-infra-user.htm";
    String addusercart = Host + "/app/car/add-user-cart.htm";
    String deleteaddress = Host + "/app/address/delete-address-data.htm";
    String editaddress = Host + "/app/address/edit-address-data.htm";
    String editadefaultddress = Host + "/app/address/edit-default-address.htm";
    String insertaddress = Host + "/app/address/insert-address-data.htm";
    String commodityprefection = Host + "/app/commodity/grid-commodity-prefection-data.htm";
    String shopdeliver = Host + "/app/commodity/get-shop-deliver-info.htm";
    String commodityskuprice = Host + "/app/commodity/get-commodity-price.htm";
    String commodity = Host + "/app/commodity/find-commodity.htm";
    String deletecollect = Host + "/app/collect/delete-collect.htm";
    String insertcommodityorder = Host + "/app/order/insert-commodity-order.htm";
    /**
     * Payment requests go to separate Alipay and WeChat Pay order paths under /app/order/pay.
     */
    String alipay = Host + "/app/order/pay/alipay-order.htm";
    String wechatpay = Host + "/app/order/pay/wechatpay-app-order.htm";
    String currententerpriselsit = Host + "/app/enterprise/grid-infra-enterprise.htm";
    String updateusercart = Host + "/app/car/update-user-cart.htm";

    /**
     * These four cart paths sit next to the older addusercart, usercart, updateusercart and
     * deletecart endpoints. Each pair points at a different server path.
     */
    String addusercart2 = Host + "/app/car/add-new-user-cart.htm";
    String usercart2 = Host + "/app/car/load-new-user-cart.htm";
    String updateusercart2 = Host + "/app/car/update-new-user-cart.htm";
    String updateusercart3 = Host + "/app/car/update-cart-number.htm";

    String suitspecification = Host + "/app/commodity/get-suit-commodity-specification.htm";
    String specification = Host + "/app/commodity/get-commodity-specification.htm";
    String commoditysuit = Host + "/app/commodity/gird-commodity-suit-data.htm";
    String deliverinfo = Host + "/app/commodity/get-deliver-info.htm";
    String deletecart = Host + "/app/car/delete-user-cart.htm";
    String shopcommodity = Host + "/app/shop/grid-shop-commodity-data.htm";
    String findtopenterprise = Host+"/app/enterprise/find-top-enterprise.htm";
    String commoditydata = Host+"/app/commodity/grid-commodity-data.htm";
    String gridlabeldata = Host+"/app/commodity/grid-label-data.htm";
    String perfectioncommodity = Host+"/app/occupation/grid-perfection-commodity.htm";
    String perfectionandsuitcommodity = Host+"/app/occupation/grid-perfection-and-suit-commodity.htm";
    String goodscomment = Host + "/app/commodity/comment/grid-comment-data.htm";
    String usercart = Host + "/app/car/load-user-cart.htm";
    String orderdetails = Host + "/app/order/find-order.htm";
    String orderlist = Host + "/app/order/grid-order-data.htm";
    String occupation = Host+"/app/occupation/grid-occupation-data.htm";
    String feedback = Host+"/app/user/insert-user-feedback.htm";
    String receiptorder = Host+"/app/order/receipt-order.htm";
    /**
     * Unlike most endpoints, this one is under /common/address, not /app.
     */
    String delivermsg = Host + "/common/address/order-deliver-msg.htm";
    String deleteorder = Host+"/app/order/delete-order.htm";
    String cancleorder = Host+"/app/order/cancle-order.htm";
    String getorderinventory = Host+"/app/order/get-order-inventory.htm";
    String userintegral = Host+"/app/user/insert-user-integral.htm";
    String appuser = Host+"/app/user/delete-user-footprint.htm";
    String userfootprint = Host+"/app/user/grid-user-footprint.htm";
    String usercoupon = Host+"/app/user/grid-user-coupon.htm";
    String infraenterprise = Host+"/app/enterprise/find-infra-enterprise.htm";
    String judgeenterprise = Host+"/app/enterprise/kind/judge-enterprise-kind.htm";
    String threedkind = Host+"/app/kind/find-threed-kind-data.htm";
    //分类属性数据
    String propertydata = Host+"/app/kind/grid-property-data.htm";
    String insertsearch = Host+"/app/user/insert-user-search.htm";
    //引入产品选择一二级分类接口
    String kinddata = Host+"/app/kind/grid-kind-data.htm";
    String basics = Host + "/app/content/find-infra-basics-set.htm";

    //邀请有礼
    String giforactivity = Host + "/app/content/grid-user-footprint.htm";

    /**
     * The explicit modifiers only repeat what every interface field already has, so this works
     * like the other constants.
     */
    public static final String addresslist = Host + "/app/address/grid-address-data.htm";

    String uploadimage = Host + "/common/image-upload-single.htm";

    /**
     * uploadimage sends one image and uploadimages sends several, both under /common.
     */
    String uploadimages = Host + "/common/image-uploads.htm";
}
