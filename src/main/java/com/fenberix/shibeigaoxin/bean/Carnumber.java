package com.fenberix.shibeigaoxin.bean;

public class Carnumber {
    private String words_result;

    public String getWords_result() {
        return words_result;
    }

    public void setWords_result(String words_result) {
        this.words_result = words_result;
    }
}
