/*
 * Declares the custom permission name used for push message broadcasts.
 */
package com.tortatix.gldjuser;

/*
 *  极光推送
 */
public final class Manifest {
	
	
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.tortatix.gldjuser.permission.JPUSH_MESSAGE";
	}
	
}
