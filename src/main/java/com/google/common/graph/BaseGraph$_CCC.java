/*
 * Static helpers that take a BaseGraph explicitly and return its predecessors or successors of the
 * given node.
 */
package com.google.common.graph;

public final class BaseGraph$_CCC<N>
{
    public static Iterable $default$predecessors(BaseGraph baseGraph, Object node)
    {
        return baseGraph.predecessors(node);
    }

    public static Iterable $default$successors(BaseGraph baseGraph, Object node)
    {
        return baseGraph.successors(node);
    }

}
