package com.tortatix.gldjuser.view;

/** A drop-down filter panel that is told when it opens and closes. */
public interface ViewBaseAction {
	void show();

	void hide();
}
