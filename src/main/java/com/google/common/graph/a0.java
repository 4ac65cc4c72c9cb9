/*
 * Static helpers that forward predecessor and successor queries for a node to a Network.
 */
package com.google.common.graph;

public final class a0 {

	public static Iterable do__2(Network $this, Object node) {
		return ($this.predecessors(node));
	}

	public static Iterable if__2(Network $this, Object node) {
		return ($this.successors(node));
	}
}
