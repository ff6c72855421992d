/*
 * Callback with a single argument-free notification method.
 */
package com.tortatix.gldjuser.view;

public interface IBtnCallListener {  
    public void transferMsg();  
}
