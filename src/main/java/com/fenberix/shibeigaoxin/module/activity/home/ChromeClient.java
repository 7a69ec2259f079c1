/*
 * Subclasses the abstract inner progress client so it can be created; `activity.super()` binds it
 * to that activity's progress bar.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

public class ChromeClient extends WordViewActivity.ProgressChromeClient {

    public ChromeClient(WordViewActivity activity) {
        activity.super();
    }
}
