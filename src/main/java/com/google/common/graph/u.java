/*
 * Static helpers that forward predecessor and successor queries for a node to a Graph.
 */
package com.google.common.graph;

public final class u {

	public static Iterable do__2(Graph $this, Object node) {
		return ($this.predecessors(node));
	}

	public static Iterable if__2(Graph $this, Object node) {
		return ($this.successors(node));
	}
}
