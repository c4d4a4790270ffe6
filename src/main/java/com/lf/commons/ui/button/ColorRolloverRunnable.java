/*
 * Applies the hover look queued by ColorButtonMouseListener on mouse entry: the rollover flag, the
 * owner's rollover colors and a hand cursor. mouseExited later returns the cursor to the default.
 */
package com.lf.commons.ui.button;

import java.awt.Cursor;

  class ColorRolloverRunnable implements Runnable
  {
    final ColorButtonMouseListener listener;

    ColorRolloverRunnable(ColorButtonMouseListener listener)
    {
      this.listener = listener;
    }

    public void run()
    {
      listener.button.getModel().setRollover(true);
      listener.button.setBackground(listener.owner.rolloverBackground);
      listener.button.setForeground(listener.owner.rolloverForeground);
      listener.button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
  }
