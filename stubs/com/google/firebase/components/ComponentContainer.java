/*
 * Stand-in for the component container interface: the lookups ComponentContainer$_CCC calls.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public interface ComponentContainer {

    <T> T get(Qualified<T> type);

    <T> T get(Class<T> type);

    <T> Provider<T> getProvider(Qualified<T> type);

    <T> Provider<T> getProvider(Class<T> type);

    <T> Deferred<T> getDeferred(Qualified<T> type);

    <T> Deferred<T> getDeferred(Class<T> type);

    <T> Set<T> setOf(Qualified<T> type);

    <T> Set<T> setOf(Class<T> type);

    <T> Provider<Set<T>> setOfProvider(Qualified<T> type);

    <T> Provider<Set<T>> setOfProvider(Class<T> type);
}
