/*
 * Declares no fields and no methods, so an instance carries no data.
 */
package com.fenberix.shibeigaoxin.bean;

public class MeetingPay {
}
