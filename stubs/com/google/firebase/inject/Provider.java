/*
 * Stand-in for the component provider interface.
 */
package com.google.firebase.inject;

public interface Provider<T> {

    T get();
}
