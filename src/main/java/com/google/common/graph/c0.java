/*
 * Static helpers that forward predecessor and successor queries for a node to a ValueGraph.
 */
package com.google.common.graph;

public final class c0 {

	public static Iterable do__2(ValueGraph $this, Object node) {
		return ($this.predecessors(node));
	}

	public static Iterable if__2(ValueGraph $this, Object node) {
		return ($this.successors(node));
	}
}
