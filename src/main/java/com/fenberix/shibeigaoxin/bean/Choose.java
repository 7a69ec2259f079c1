/*
 * Holds one String value and a checked flag that starts false; each part is set and read
 * separately with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

/**
 * 用在选房户型选择接口bean
 */

public class Choose {
  private String value;
  private boolean ischeck = false;

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean ischeck() {
    return ischeck;
  }

  public void setIscheck(boolean ischeck) {
    this.ischeck = ischeck;
  }
}
