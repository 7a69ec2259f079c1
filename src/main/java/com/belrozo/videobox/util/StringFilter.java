/*
 * Maps one input string to a filtered string; each implementation chooses the rule.
 */
package com.belrozo.videobox.util;

public interface StringFilter {
    public String filter(String input);
}
