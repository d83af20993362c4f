/*
 * Static helpers that take a Graph explicitly and return its predecessors or successors of the
 * node.
 */
package com.google.common.graph;

public final class Graph$_CCC<N>
{
    public static Iterable $default$predecessors(Graph graph, Object node)
    {
        return graph.predecessors(node);
    }

    public static Iterable $default$successors(Graph graph, Object node)
    {
        return graph.successors(node);
    }

}
