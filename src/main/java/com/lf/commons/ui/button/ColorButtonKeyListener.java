/*
 * Lets keys drive a ColorButtonUI button's pressed look. A key press sets the model's pressed and
 * rollover flags and paints the owner's pressed colors. A key release clears the pressed flag and
 * shows the rollover colors. Colors are read from the owner at each event, so changes made through
 * configure apply at once.
 */
package com.lf.commons.ui.button;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

  class ColorButtonKeyListener implements KeyListener
  {
    final JButton button;
    final ColorButtonUI owner;

    ColorButtonKeyListener(ColorButtonUI owner, JButton button)
    {
      this.owner = owner;
      this.button = button;
    }

    public void keyTyped(KeyEvent e) {
      // no op
    }

    public void keyPressed(KeyEvent e)
    {
      // shift should have no effect
      if (e.getKeyCode() == KeyEvent.VK_SHIFT) return;

      button.getModel().setPressed(true);
      button.getModel().setRollover(true);
      button.setBackground(owner.pressedBackground);
      button.setForeground(owner.pressedForeground);
    }

    /**
     * Release does not check which key it was, so letting go of Shift also ends up here.
     */
    public void keyReleased(KeyEvent e)
    {
      button.getModel().setPressed(false);
      button.setBackground(owner.rolloverBackground);
      button.setForeground(owner.rolloverForeground);
    }
  }
