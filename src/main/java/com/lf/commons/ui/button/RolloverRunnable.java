/*
 * Applies a mouse entry queued by ImageButtonMouseListener. It sets the model's rollover flag,
 * which paint shows as the rollover image, and switches to a hand cursor.
 */
package com.lf.commons.ui.button;

import java.awt.Cursor;

  class RolloverRunnable implements Runnable
  {
    final ImageButtonMouseListener listener;

    RolloverRunnable(ImageButtonMouseListener listener)
    {
      this.listener = listener;
    }

    public void run()
    {
      listener.button.getModel().setRollover(true);
     listener.button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
  }
