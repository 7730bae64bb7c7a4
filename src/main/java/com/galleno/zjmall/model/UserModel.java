/*
 * Holds a user's profile, account, contact fields and access token in data.
 */
package com.galleno.zjmall.model;

public class UserModel extends BaseModel {

  public UserInfo data;

  public static class UserInfo {

    public String nickName; //网名

    public String realName; //真实姓名

    public String logoPath; //头像

    public String accountName; //登录帐号

    public String kfUserId;

    public String kfToken;

    // 此APP的用户凭证，每个服务器请求时都要携带此此参数
    public String accessToken;

    public String invitationCode; //邀请码

    public String phoneMobile;

    public String email;

    public String birthDate; //出生日期

    /**
     * Defaults to the string "0", so it reads as zero points rather than null until it is set.
     */
    public String vipPoints = "0";

    public String userGender; //性别  0 女  1 男 2 保密

    public int infraUserId; //客户ID
  }
}
