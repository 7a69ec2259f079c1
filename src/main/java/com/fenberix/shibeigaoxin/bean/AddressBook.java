/*
 * Groups a company's name and id, a type and a person's name with a list of contact entries. Each
 * AddressbookBean entry holds a person's type, state, name, phone, id and head image values.
 * Everything is stored and returned unchanged through getters and setters.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class AddressBook {
	/**
	 * The outer types and relname are separate from the same-named fields inside each
	 * AddressbookBean; setting one never changes the other.
	 */
	private int types;
	private String company_name;
	/**
	 * Kept as a String while types is an int, so an id keeps leading zeros or non-digit characters
	 * exactly as given.
	 */
	private String company_id;
	private String relname;
	private List<AddressbookBean> addressbook;

	public int getTypes() {
		return types;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getRelname() {
		return relname;
	}

	public void setRelname(String relname) {
		this.relname = relname;
	}

	public List<AddressbookBean> getAddressbook() {
		return addressbook;
	}

	public void setAddressbook(List<AddressbookBean> addressbook) {
		this.addressbook = addressbook;
	}

	public static class AddressbookBean {

		/**
		 * 用户类型
		 */
		private int types;
		/**
		 * 状态
		 */
		private int states;
		/**
		 * 用户姓名
		 */
		private String relname;
		/**
		 * 手机号码
		 */
		private String telphone;
		/**
		 * 用户id
		 */
		private String custid;
		/**
		 * 圈子头像
		 */
		private String head;
		/**
		 * 头像区分标识
		 */
		private String img;

		/**
		 * An int index that defaults to 0 when unset; nothing in this class ties it to head or
		 * img.
		 */
		private int headindex;

		/**
		 * Held as a String rather than an int like types and states, so its values come through
		 * exactly as text.
		 */
		private String iscouponadmin;

		public int getHeadindex() {
			return headindex;
		}

		public void setHeadindex(int headindex) {
			this.headindex = headindex;
		}

		public String getIscouponadmin() {
			return iscouponadmin;
		}

		public void setIscouponadmin(String iscouponadmin) {
			this.iscouponadmin = iscouponadmin;
		}

		public int getTypes() {
			return types;
		}

		public void setTypes(int types) {
			this.types = types;
		}

		public int getStates() {
			return states;
		}

		public void setStates(int states) {
			this.states = states;
		}

		public String getRelname() {
			return relname;
		}

		public void setRelname(String relname) {
			this.relname = relname;
		}

		public String getTelphone() {
			return telphone;
		}

		public void setTelphone(String telphone) {
			this.telphone = telphone;
		}

		public String getCustid() {
			return custid;
		}

		public void setCustid(String custid) {
			this.custid = custid;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
