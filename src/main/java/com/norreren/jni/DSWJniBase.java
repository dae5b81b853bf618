/*
 * Base type with empty default methods for SDK init, payments, ads, custom calls, leaderboard ids,
 * event counts and Unity messages. The methods that return a String return "" and the others do
 * nothing, so a caller gets no-op behaviour unless a subclass overrides them. One static delegate,
 * set through setDelegate, is what getDelegate hands out.
 */
package com.norreren.jni;

import androidx.annotation.Keep;

import com.norreren.util.DSWBundle;

import pay.google.PayParam;

public class DSWJniBase {

  /**
   * Returns null until setDelegate has been called.
   */
  static public DSWJniBase getDelegate() {
    return m_delegate;
  }

  public boolean IsShowAdCustomize = false;

  public void InitSdk(int adType) {
  }

  public void toPay(PayParam payParam) {
  }

  public void toPay(int payId, int level) {
  }

  public void showAD(int adType, String key) {
  }

  public void showAD(int adType, String key, int align, int yoff) {
  }

  public void closeAD(int adType) {
  }

  public void customMethod(String key, String param) {
  }

  public void customMethod(String key, String action, String param) {
  }

  public String customMethodByString(String key, String param) {
    return "";
  }

  public String customMethodByString(String key, String action, String param) {
    return "";
  }

  public String getLeaderBoardId(int index) {
    return "";
  }

  public void onEventCount(String key, DSWBundle param) {
  }

  public void UnitySendMessage(String obj, String method, String arg) {
  }

  @Keep
  public void setDelegate(DSWJniBase obj) {
    m_delegate = obj;
  }

  /**
   * Static, so calling setDelegate on any instance replaces the one delegate shared by all
   * callers.
   */
  static DSWJniBase m_delegate = null;
}
