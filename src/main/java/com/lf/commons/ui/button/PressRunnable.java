/*
 * Applies a mouse press queued by ImageButtonMouseListener by marking the model pressed and
 * rollover; ImageButtonUI.paint turns those flags into the pressed image.
 */
package com.lf.commons.ui.button;

  class PressRunnable implements Runnable
  {
    final ImageButtonMouseListener listener;

    PressRunnable(ImageButtonMouseListener listener)
    {
      this.listener = listener;
    }

    public void run()
    {
      listener.button.getModel().setPressed(true);
      listener.button.getModel().setRollover(true);
    }
  }
