package com.fenberix.shibeigaoxin.bean;

/**
 * 优惠券刷新
 */
public class CouponRefresh {
}
