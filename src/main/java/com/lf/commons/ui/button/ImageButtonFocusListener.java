/*
 * Ties ImageButtonUI's rollover look to keyboard focus by setting the button model's rollover
 * flag; ImageButtonUI.paint then picks the image and text color from the model. Gaining focus sets
 * rollover only on an enabled button. Losing focus clears it and asks for a repaint.
 */
package com.lf.commons.ui.button;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;

  class ImageButtonFocusListener implements FocusListener
  {
    final JButton button;
    final ImageButtonUI owner;

    ImageButtonFocusListener(ImageButtonUI owner, JButton button)
    {
      this.owner = owner;
      this.button = button;
    }

    public void focusGained(FocusEvent e)
    {
      if (button.isEnabled()) {
        button.getModel().setRollover(true);
      }
      else {
        button.getModel().setRollover(false);
      }
    }

    public void focusLost(FocusEvent e)
    {
      button.getModel().setRollover(false);
      button.repaint();
    }
  }
