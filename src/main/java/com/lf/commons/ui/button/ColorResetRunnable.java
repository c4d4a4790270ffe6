/*
 * Sets a button's starting colors when the call queued by installUI runs. An enabled button gets
 * the normal background and foreground, a disabled one the disabled pair. The owner's fields are
 * read at run time, so any change made before then is the one shown.
 */
package com.lf.commons.ui.button;

import javax.swing.JButton;

  class ColorResetRunnable implements Runnable
  {
    final JButton button;
    final ColorButtonUI owner;

    ColorResetRunnable(ColorButtonUI owner, JButton button)
    {
      this.owner = owner;
      this.button = button;
    }
    
    public void run()
    {
      if (button.isEnabled())
      {
        button.setBackground(owner.normalBackground);
        button.setForeground(owner.normalForeground);
      }
      else
      {
        button.setBackground(owner.disabledBackground);
        button.setForeground(owner.disabledForeground);
      }
    }
  }
