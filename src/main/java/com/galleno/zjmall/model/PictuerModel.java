/*
 * Wraps a list of strings in the data field.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class PictuerModel extends BaseModel {

  public List<String> data;
}
