/*
 * Stand-in for the component key: a type, equal to another key of the same type.
 */
package com.google.firebase.components;

public final class Qualified<T> {

    private final Class<T> type;

    private Qualified(Class<T> type) {
        this.type = type;
    }

    public static <T> Qualified<T> unqualified(Class<T> type) {
        return new Qualified<>(type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Qualified && type.equals(((Qualified<?>) other).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
