/*
 * Keeps a ColorButtonUI button's colors in step with keyboard focus. Gaining focus queues a
 * ColorFocusGainedRunnable that shows rollover colors. Losing focus on an enabled button clears
 * the rollover flag and restores the owner's normal colors. A disabled button is left as it is.
 */
package com.lf.commons.ui.button;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

  class ColorButtonFocusListener implements FocusListener
  {
    final JButton button;
    final ColorButtonUI owner;

    ColorButtonFocusListener(ColorButtonUI owner, JButton button)
    {
      this.owner = owner;
      this.button = button;
    }

    public void focusGained(FocusEvent e)
    {
      // The rollover colors are applied later on the event thread, once events already queued have
      // been handled.
      SwingUtilities.invokeLater(new ColorFocusGainedRunnable(this));
    }

    public void focusLost(FocusEvent e)
    {
      if (button.isEnabled())
      {
        button.getModel().setRollover(false);  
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
  }
