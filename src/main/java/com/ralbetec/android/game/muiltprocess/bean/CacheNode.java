/*
 * Node of a doubly linked list for an LRU cache, holding a key and value plus links to the
 * previous and next nodes. The node enforces no list rules itself, so the code that links nodes
 * must set pre and next on both sides.
 */
package com.ralbetec.android.game.muiltprocess.bean;

/**
 * 说明: LRU 缓存的双向链表节点
 */
public class CacheNode<K, V> {
    private K key;
    private V value;
    private CacheNode<K, V> pre;
    private CacheNode<K, V> next;

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public CacheNode<K, V> getPre() {
        return pre;
    }

    public void setPre(CacheNode<K, V> pre) {
        this.pre = pre;
    }

    public CacheNode<K, V> getNext() {
        return next;
    }

    public void setNext(CacheNode<K, V> next) {
        this.next = next;
    }
}
