/*
 * Holds a list of records made of eight Strings plus a selected flag. Both classes implement
 * Serializable, so a whole CRMlIST can go through Java serialization, provided the list object
 * assigned to it is itself serializable.
 */
package com.fenberix.shibeigaoxin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Crm material list
 */

public class CRMlIST implements Serializable{

  /**
   * Typed as the List interface; serialization fails with NotSerializableException if the instance
   * set here is not serializable.
   */
  private List<ListBean> list;

  /**
   * Returns the held list reference, so selection changes made on its items stay in this object.
   */
  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  /**
   * The fields other than selected are Strings kept as given, with no parsing of status or phone
   * text.
   */
  public static class ListBean implements Serializable {

    private String name;
    private String new_accreditation_status;
    private String new_application;
    private String new_license;
    private String new_notice;
    private String new_phone;
    private String new_received;
    private String new_submited;


    /**
     * Defaults to false and changes only through setSelected; as a normal field it is also written
     * out when the record is serialized.
     */
    private boolean selected;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getNew_accreditation_status() {
      return new_accreditation_status;
    }

    public void setNew_accreditation_status(String new_accreditation_status) {
      this.new_accreditation_status = new_accreditation_status;
    }

    public String getNew_application() {
      return new_application;
    }

    public void setNew_application(String new_application) {
      this.new_application = new_application;
    }

    public String getNew_license() {
      return new_license;
    }

    public void setNew_license(String new_license) {
      this.new_license = new_license;
    }

    public String getNew_notice() {
      return new_notice;
    }

    public void setNew_notice(String new_notice) {
      this.new_notice = new_notice;
    }

    public String getNew_phone() {
      return new_phone;
    }

    public void setNew_phone(String new_phone) {
      this.new_phone = new_phone;
    }

    public String getNew_received() {
      return new_received;
    }

    public void setNew_received(String new_received) {
      this.new_received = new_received;
    }

    public String getNew_submited() {
      return new_submited;
    }

    public void setNew_submited(String new_submited) {
      this.new_submited = new_submited;
    }

    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }
}
