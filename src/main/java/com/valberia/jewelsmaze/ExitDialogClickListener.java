/*
 * Finishes the GameApp activity when a button of the error dialog is clicked; the which argument
 * is not checked.
 */
package com.valberia.jewelsmaze;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final GameApp gameApp;
	
	ExitDialogClickListener(GameApp app) {
		gameApp = app;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		gameApp.finish();
	}
}
