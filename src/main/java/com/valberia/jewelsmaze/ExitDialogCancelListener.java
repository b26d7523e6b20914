/*
 * Finishes the GameApp activity when the error dialog is cancelled, so cancelling exits just as
 * the button does.
 */
package com.valberia.jewelsmaze;

import android.content.DialogInterface;

final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
	final GameApp gameApp;
	
	ExitDialogCancelListener(GameApp app) {
		gameApp = app;
	}
	
	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		gameApp.finish();
	}
}
