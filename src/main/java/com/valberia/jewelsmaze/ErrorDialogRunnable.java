/*
 * Shows dialog 101, the error dialog built by GameApp.onCreateDialog.
 */
package com.valberia.jewelsmaze;

final class ErrorDialogRunnable implements Runnable {
	final GameApp gameApp;

  ErrorDialogRunnable(GameApp app) {
  	gameApp = app;
  }

  @Override
  public final void run() {
  	gameApp.showDialog(101);
  }
}
