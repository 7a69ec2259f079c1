package com.fenberix.shibeigaoxin.bean;

public class PersonalFunctionBean {
    private String title;
    private android.os.Bundle options;
    private Class<?> activity;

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
