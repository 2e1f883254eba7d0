/*
 * A list of untyped objects backed by a LinkedList, with list operations under its own method
 * names. An index outside 0..size()-1 throws. get and removeAt walk the links, so each indexed
 * call costs up to the list's length.
 */
package com.torlenor.wenba.model;

import java.util.LinkedList;

public class NodeList {

	private LinkedList items;
	public NodeList() {
		items = new LinkedList();
	}
	public void addFirst(Object object) {
		this.items.addFirst(object);
	}
	public void append(Object object) {
		this.items.add(object);
	}
	public void clear() {
		this.items.clear();
	}
	public void removeAt(int index) {
		this.items.remove(index);
	}
	public int size() {
		return this.items.size();
	}
	public Object get(int index) {
		return this.items.get(index);
	}
	public int indexOf(Object object) {
		return this.items.indexOf(object);
	}
	/**
	 * Every element must be a String; any other element type makes toArray throw
	 * ArrayStoreException.
	 */
	public String[] toStringArray() {
		String items[] = new String[this.items.size()];
		items = (String[]) this.items.toArray(items);
		return items;
	}
}
