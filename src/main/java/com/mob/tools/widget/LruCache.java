/*
 * Holds up to maxSize pairs in a doubly linked list, with the most recently used entry at head and
 * the oldest at tail. put evicts from the tail and then pushes to the head, get moves a hit to the
 * head, and removeExpired unlinks entries stored before a cutoff. clear, get, put and
 * removeExpired are synchronized.
 */
package com.mob.tools.widget;

import com.mob.tools.ToolsLog;

/**
 * LRU缓存，超过缓存范围的旧数据会被抛弃，最新添加进的数据会被放在最前面。
 * 每次查询数据，命中的数据会被移到最前面，使数据始终按使用时间排序。
 * 这样缓存一旦达到上限值，就会使用较少的代价就能替换掉最旧的一条数据
 */
public class LruCache<K, V> {
	private int size;
	private int maxSize;
	private Entry<K, V> head;
	private Entry<K, V> tail;
	
	public LruCache(int maxSize) {
		this.maxSize = maxSize;
	}
	
	public synchronized void clear() {
		head = tail = null;
		size = 0;
	}
	
	public synchronized V get(K key) {
		if (head == null) {
			size = 0;
			head = tail = null;
			return null;
		}
		
		// Stored keys are never null because put rejects null keys, so a null argument simply
		// matches nothing.
		if (head.key.equals(key)) {
			return head.value;
		}
		
		Entry<K, V> entry = head;
		while ((entry = entry.next) != null) {
			if (entry.key.equals(key)) {
				break;
			}
		}
		if (entry == null) {
			return null;
		}
		
		// The hit cannot be the head here, so prev is non-null; if it is the tail, its predecessor
		// becomes the new tail.
		if (entry.next == null) {
			tail = entry.prev;
			tail.next = null;
		} else {
			entry.prev.next = entry.next;
			entry.next.prev = entry.prev;
		}
		entry.prev = null;
		entry.next = head;
		entry.next.prev = entry;
		head = entry;
		return entry.value;
	}
	
	public synchronized boolean put(K key, V value) {
		if (key == null || maxSize <= 0) {
			return false;
		}
		Entry<K, V> e = null;
		// 腾出空间
		while (size >= maxSize) {
			e = tail;
			// A null tail with a nonzero size causes a recount from head that rebuilds size and
			// tail before the loop continues.
			if (e == null) {
				ToolsLog.getInstance()
						.warn("size != 0 but tail == null, this must meet any mistake! fix me!!");
				// 重新统计数量并找回尾部
				Entry<K, V> last = head;
				if (last == null) {
					size = 0;
					tail = null;
					continue;
				}
				size = 1;
				while (last.next != null) {
					size++;
					last = last.next;
				}
				tail = last;
				continue;
			} else {
				tail = tail.prev;
				if (tail == null) {
					head = null;
				} else {
					tail.next = null;
				}
				size--;
			}
		}
		
		if (e == null) {
			e = new Entry<K, V>();
		}
		e.timestamp = System.currentTimeMillis();
		e.key = key;
		e.value = value;
		e.prev = null;
		e.next = head;
		if (size == 0) {
			tail = e;
		} else {
			if (e.next != null) {
				e.next.prev = e;
			} else {
				ToolsLog.getInstance()
						.warn("size != 0 but head == null, this must meet any mistake! fix me!!");
				tail = head = e;
				size = 0;
			}
		}
		head = e;
		size = size + 1;
		return true;
	}
	
	public int size() {
		return size;
	}
	
	public synchronized void removeExpired(long expiredTime) {
		if (maxSize <= 0) {
			return;
		}
		Entry<K, V> e = head;
		while (e != null) {
			// The cutoff is compared with the time each entry was last put, not the time it was
			// last read by get.
			if (e.timestamp < expiredTime) {
				if (e.prev != null) {
					e.prev.next = e.next;
				}
				if (e.next != null) {
					e.next.prev = e.prev;
				}
				if (e.equals(head)) {
					head = head.next;
				}
				if (e == tail) {
					tail = e.prev;
				}
				size--;
			}
			e = e.next;
		}
	}
	
	private static class Entry<K, V> {
		public K key;
		public V value;
		public Entry<K, V> prev;
		public Entry<K, V> next;
		private long timestamp;
	}
	
}
