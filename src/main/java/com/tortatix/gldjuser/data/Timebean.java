/*
 * Wraps one datetime string in a public mutable field.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Timebean implements Serializable {
	public String datetime;

	/**
	 * Declaring this constructor removes the implicit no-argument one. Every instance therefore
	 * receives a datetime at creation, possibly null.
	 */
	public Timebean(String datetime) { this.datetime = datetime; }
}
