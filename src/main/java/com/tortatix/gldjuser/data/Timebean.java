package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class Timebean implements Serializable {
	public String a;

	public Timebean(String a) { this.a = a; }
}
