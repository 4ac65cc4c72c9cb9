/*
 * Keeps a bounded key-value cache in least-recently-used order. A HashMap finds nodes by key, and
 * a doubly linked list from first (newest) to last (oldest) records the order of use. put and
 * getAndMoveToFirst move a node to the front, while get reads without reordering. When a new key
 * arrives and the cache is full, the tail entry is evicted and passed to the optional remove
 * listener.
 */
package com.ralbetec.android.game.muiltprocess;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.muiltprocess.bean.CacheNode;
import com.ralbetec.android.game.muiltprocess.interfaces.IRemoveCacheListener;

import java.util.HashMap;

public class LRUCache<K,V>{
    /**
     * 用于存储映射关系的map
     */
    private HashMap<K,CacheNode> caches;

    /**
     * 缓存的个数
     */
    private int cacheCapcity;
    private CacheNode<K,V> first;
    private CacheNode<K,V> last;
    private IRemoveCacheListener<K, V> removeCacheListener;

    public void setRemoveCacheListener(IRemoveCacheListener<K, V> cacheListener) {
        this.removeCacheListener = cacheListener;
    }

    /**
     * 指定缓存长度
     * @param cacheCapcity 缓存长度
     */
    public LRUCache(int cacheCapcity) {
        // Raising the capacity to at least 1 means put only evicts when at least one node is
        // linked.
        if (cacheCapcity < 1) {
            cacheCapcity = 1;
        }
        this.cacheCapcity = cacheCapcity;
        this.caches= new HashMap<K, CacheNode>(cacheCapcity);
    }

    /**
     * 插入缓存
     * @param key
     * @param value
     */
    public void put(K key,V value){
        CacheNode<K,V> node=caches.get(key);
        if(node==null){
            // Only a new key can evict, and only when the cache is full. With capacity 2 holding A
            // (newest) and B, put(C) removes B from the map and the list, hands B's value to the
            // listener, then links C first.
            if(caches.size()>=cacheCapcity){
                K oldKey = last.getKey();
                CacheNode<K,V> removedNode = caches.remove(oldKey);
                Object oldValue = removedNode.getValue();
                removeLast();
                L.e("LRU","移除"+oldKey);
                if (removeCacheListener != null) {
                    removeCacheListener.removeCache(oldKey, (V) oldValue);
                }
            }
            node=new CacheNode<K, V>();
            node.setKey(key);
        }
        node.setValue(value);
        moveToFirst(node);
        caches.put(key,node);
    }

    /**
     * 取出缓存
     * @param key
     * @return
     */
    public Object getAndMoveToFirst(K key){
        CacheNode<K,V> node=caches.get(key);
        if(node==null){
            return null;
        }
        moveToFirst(node);
        return node.getValue();
    }

    public V get(K key) {
        CacheNode<K,V> node=caches.get(key);
        if(node==null){
            return null;
        }
        return node.getValue();
    }

    /**
     * 删除节点
     * @param key
     */
    public Object remove(K key){
        // Unlinks the node and advances first or last if it was an end. Returns the removed
        // CacheNode rather than its value, or null if the key was absent.
        CacheNode<K,V> node=caches.get(key);
        if(node!=null){
            if(node.getPre()!=null){
                node.getPre().setNext(node.getNext());
            }
            if(node.getNext()!=null){
                node.getNext().setPre(node.getPre());
            }
            if(node==first){
                first=node.getNext();
            }
            if(node==last){
                last=node.getPre();
            }
        }
        return caches.remove(key);
    }

    public void clear(){
        first=null;
        last=null;
        caches.clear();
    }

    /**
     * 将缓存节点存放到链表开头
     * @param node
     */
    private void moveToFirst(CacheNode<K,V> node){
        // Detaches the node from its neighbours, pulling last back if it was the tail. If the list
        // is now empty, the node becomes both ends; otherwise it is linked ahead of first with pre
        // cleared.
        if(first==node){
            return;
        }
        if(node.getNext()!=null){
            node.getNext().setPre(node.getPre());
        }
        if(node.getPre()!=null){
            node.getPre().setNext(node.getNext());
        }
        if(node==last){
            last=last.getPre();
        }
        if(first==null||last==null){
            first=node;
            last=node;
            return;
        }
        node.setNext(first);
        first.setPre(node);
        first=node;
        node.setPre(null);
    }

    /**
     * 移除末尾节点
     */
    private void removeLast(){
        // Only unlinks the tail; put drops the map entry itself before calling this.
        if(last!=null){
            last=last.getPre();
            if(last==null){
                first=null;
            }else {
                last.setNext(null);
            }
        }
    }

    /**
     * 返回缓存的进程id 以逗号分隔
     * @return
     */
    public String processNameByLru() {
        CacheNode<K,V> firstNode = this.first;
        StringBuilder builder = new StringBuilder();
        // Walks from first to last, so keys come out newest first, for example "b,a". A comma is
        // added only once the builder is non-empty.
        while(firstNode != null) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(",");
            }
            builder.append(firstNode.getKey());
            firstNode = firstNode.getNext();
        }
        return builder.toString();
    }

    public int getSize() {
        return caches != null ? caches.size() : 0;
    }

}
