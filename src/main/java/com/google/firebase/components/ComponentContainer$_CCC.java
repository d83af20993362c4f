/*
 * Static helpers for a ComponentContainer. The Class-keyed variants wrap the type with
 * Qualified.unqualified and call the Qualified-keyed method of the same name. get and setOf with a
 * Qualified key read through the container's getProvider and setOfProvider. Every lookup therefore
 * ends in getProvider, getDeferred or setOfProvider on the container.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public final class ComponentContainer$_CCC
{
    public static Object $default$get(ComponentContainer componentcontainer, Qualified qualified)
    {
        Provider provider = componentcontainer.getProvider(qualified);
        // When getProvider returns null, get returns null rather than calling get on a missing
        // provider.
        if(provider == null)
            return null;
        else
            return provider.get();
    }

    public static Object $default$get(ComponentContainer componentcontainer, Class type)
    {
        return componentcontainer.get(Qualified.unqualified(type));
    }

    public static Deferred $default$getDeferred(ComponentContainer componentcontainer, Class type)
    {
        return componentcontainer.getDeferred(Qualified.unqualified(type));
    }

    public static Provider $default$getProvider(ComponentContainer componentcontainer, Class type)
    {
        return componentcontainer.getProvider(Qualified.unqualified(type));
    }

    public static Set $default$setOf(ComponentContainer componentcontainer, Qualified qualified)
    {
        // Unlike get, there is no null check here: the provider's value is fetched at once and
        // cast to Set.
        return (Set)componentcontainer.setOfProvider(qualified).get();
    }

    public static Set $default$setOf(ComponentContainer componentcontainer, Class type)
    {
        return componentcontainer.setOf(Qualified.unqualified(type));
    }

    public static Provider $default$setOfProvider(ComponentContainer componentcontainer, Class type)
    {
        return componentcontainer.setOfProvider(Qualified.unqualified(type));
    }
}
