/*
 * Stand-in for the deferred component type (a type only).
 */
package com.google.firebase.inject;

public interface Deferred<T> {
}
