/*
 * Runnable that makes the window in the static LoginTask field visible and raises it to the front.
 */
package com.lf.commons.ant;

class WindowRaiser implements Runnable {

  final LoginTask loginTask;

  WindowRaiser(LoginTask task) {
    loginTask = task;
  }

  @Override
  public void run() {
    LoginTask.window.setVisible(true);
    LoginTask.window.toFront();
    if (!LoginTask.window.isValid()) {}
  }
}
