package com.fenberix.shibeigaoxin.bean;

/**
 * Describes one function entry: a title, an icon resource id, the class to open and an optional
 * Bundle of options. The no-argument constructor leaves every field null and icon at 0. icon has
 * no setter, so only the four-argument constructor can give it a value.
 */
public class PersonalFunctionBean {
    private String title;
    private android.os.Bundle options;
    /**
     * Class<?> accepts any class; nothing here checks that it is an Activity.
     */
    private Class<?> activity;
    private int icon;

    public PersonalFunctionBean() {
    }

    public PersonalFunctionBean(String title, int icon, Class<?> activity, android.os.Bundle options) {
        this.title = title;
        this.icon = icon;
        this.activity = activity;
        this.options = options;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public android.os.Bundle getOptions() {
        return options;
    }

    public void setOptions(android.os.Bundle options) {
        this.options = options;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public void setActivity(Class<?> activity) {
        this.activity = activity;
    }
}
