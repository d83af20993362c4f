/*
 * Static helpers that take a Network explicitly and return its predecessors or successors of the
 * node.
 */
package com.google.common.graph;

public final class Network$_CCC<N, E>
{
    public static Iterable $default$predecessors(Network network, Object node)
    {
        return network.predecessors(node);
    }

    public static Iterable $default$successors(Network network, Object node)
    {
        return network.successors(node);
    }

}
