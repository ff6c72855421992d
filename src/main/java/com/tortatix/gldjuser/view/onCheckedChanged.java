/*
 * Callback that reports a position and its new checked state.
 */
package com.tortatix.gldjuser.view;

public interface onCheckedChanged {
	
	public void getChoiceData(int position,boolean checked);
	
		    
}
