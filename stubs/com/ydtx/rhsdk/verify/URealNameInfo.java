/*
 * Stand-in for the game SDK's real-name result type (a type only).
 */
package com.ydtx.rhsdk.verify;

public class URealNameInfo {
}
