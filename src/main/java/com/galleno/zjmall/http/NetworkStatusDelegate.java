/*
 * Listener for a request's start, its typed success item, and errors.
 */
package com.galleno.zjmall.http;

public interface NetworkStatusDelegate<T> {

  void onSuccess(T item);
  void onStart();
  void onError();
}
