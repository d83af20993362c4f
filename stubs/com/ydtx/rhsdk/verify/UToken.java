/*
 * Stand-in for the game SDK's login token type (a type only).
 */
package com.ydtx.rhsdk.verify;

public class UToken {
}
