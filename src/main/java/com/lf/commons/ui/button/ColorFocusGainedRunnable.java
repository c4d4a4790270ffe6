/*
 * Runs on the event thread after focus is gained. An enabled button gets its model's rollover flag
 * and the owner's rollover colors; a disabled one is left alone.
 */
package com.lf.commons.ui.button;

class ColorFocusGainedRunnable implements Runnable
{
  final ColorButtonFocusListener listener;
  
  ColorFocusGainedRunnable(ColorButtonFocusListener listener)
  {
    this.listener = listener;
  }
  
  public void run()
  {
    if (listener.button.isEnabled())
    {
      listener.button.getModel().setRollover(true);
      listener.button.setBackground(listener.owner.rolloverBackground);
      listener.button.setForeground(listener.owner.rolloverForeground);
    }
  }
}
