/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

public abstract class PromotingServiceBase {
}
