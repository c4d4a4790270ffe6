/*
 * Applies the pressed look queued by ColorButtonMouseListener on a mouse press. It marks the model
 * pressed and rollover and paints the owner's pressed colors, without checking again whether the
 * button is enabled.
 */
package com.lf.commons.ui.button;

  class ColorPressRunnable implements Runnable
  {
    final ColorButtonMouseListener listener;

    ColorPressRunnable(ColorButtonMouseListener listener)
    {
      this.listener = listener;
    }

    public void run()
    {
      listener.button.getModel().setPressed(true);
      listener.button.getModel().setRollover(true);
      listener.button.setBackground(listener.owner.pressedBackground);
      listener.button.setForeground(listener.owner.pressedForeground);
    }
  }
