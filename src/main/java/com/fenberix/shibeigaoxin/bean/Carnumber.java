package com.fenberix.shibeigaoxin.bean;

/**
 * Wraps a nested WordsResultBean that carries one number string. Both levels have only getters and
 * setters, and each field stays null until it is set.
 */
public class Carnumber {
    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    /** The plate read from the picture. */
    public static class WordsResultBean {
        private String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
