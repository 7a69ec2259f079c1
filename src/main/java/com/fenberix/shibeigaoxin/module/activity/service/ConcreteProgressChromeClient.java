package com.fenberix.shibeigaoxin.module.activity.service;

/**
 * Lets the abstract inner chrome client be created from outside JiaotongActivity.
 */
public class ConcreteProgressChromeClient extends JiaotongActivity.ProgressChromeClient {

    public final JiaotongActivity activity;

    public ConcreteProgressChromeClient(JiaotongActivity activity) {
        // the inner superclass needs the enclosing activity instance
        activity.super();
        this.activity = activity;
    }

}
