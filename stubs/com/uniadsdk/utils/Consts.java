/*
 * Stand-in for the ad SDK's constants: the key MainActivity stores on recreation.
 */
package com.uniadsdk.utils;

public class Consts {

    public static final String KEY_IS_OK = "uniad_is_ok";
}
