/*
 * Static helpers that take a ValueGraph explicitly and return its predecessors or successors of
 * the given node.
 */
package com.google.common.graph;

public final class ValueGraph$_CCC<N, V>
{
    public static Iterable $default$predecessors(ValueGraph valuegraph, Object node)
    {
        return valuegraph.predecessors(node);
    }

    public static Iterable $default$successors(ValueGraph valuegraph, Object node)
    {
        return valuegraph.successors(node);
    }

}
