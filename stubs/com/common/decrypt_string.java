/*
 * Stand-in for the code's hidden strings. No decoder: it returns a placeholder made from the
 * numbers themselves ("s" and the numbers joined with "_"), so distinct inputs stay distinct.
 */
package com.common;

public class decrypt_string {

    public static String decrypt(int[] data) {
        StringBuilder text = new StringBuilder("s");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                text.append('_');
            }
            text.append(data[i]);
        }
        return text.toString();
    }
}
