/*
 * Lets keys press an ImageButtonUI button by changing only its model; ImageButtonUI.paint turns
 * the pressed and rollover flags into the pressed image and text color. Shift is ignored on press,
 * but a release of any key clears the pressed flag.
 */
package com.lf.commons.ui.button;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

  class ImageButtonKeyListener implements KeyListener
  {
    final JButton button;
    final ImageButtonUI owner;

    ImageButtonKeyListener(ImageButtonUI owner, JButton button)
    {
      this.owner = owner;
      this.button = button;
    }

    public void keyTyped(KeyEvent e) {
      // no op
    }

    public void keyPressed(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_SHIFT) return;

      button.getModel().setPressed(true);
      button.getModel().setRollover(true);
    }

    public void keyReleased(KeyEvent e)
    {
      button.getModel().setPressed(false);
    }
  }
