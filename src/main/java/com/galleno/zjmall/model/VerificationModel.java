package com.galleno.zjmall.model;

public class VerificationModel extends BaseModel {

  /**
   * An unset data reads as 0, the same code as an incorrect verification code.
   */
  public int data;//0 短信验证码不正确 1 短信验证码正确2 短信验证码过期
}
