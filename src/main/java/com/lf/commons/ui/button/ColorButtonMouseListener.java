/*
 * Drives a ColorButtonUI button's colors and cursor from mouse events. Entering or pressing an
 * enabled button queues ColorRolloverRunnable or ColorPressRunnable on the event thread. Exiting
 * and releasing set colors directly. The hovered flag is set on enter and cleared on exit, and
 * lets a release choose between rollover and normal colors.
 */
package com.lf.commons.ui.button;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

  class ColorButtonMouseListener extends MouseAdapter
  {
    final JButton button;
    final ColorButtonUI owner;
    // true if mouse is over component
    private boolean hovered = false; 

    ColorButtonMouseListener(ColorButtonUI owner, JButton button)
    {
      this.owner = owner;
      this.button = button;
    }

    @Override
        public void mouseEntered(MouseEvent e)
    {
      hovered = true;
      if (button.isEnabled())
      {
        SwingUtilities.invokeLater(new ColorRolloverRunnable(this)); // EDT
      }
    }

    @Override
        public void mouseExited(MouseEvent e)
    {
      // Exit restores colors whether or not the button is enabled, using the disabled colors for a
      // disabled one. It also puts back the default cursor in place of the hand set on rollover.
      hovered = false;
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
      button.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
        public void mousePressed(MouseEvent e)
    {
      if (button.isEnabled())
      {
        // EDT
        SwingUtilities.invokeLater(new ColorPressRunnable(this));
      }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      if (button.isEnabled())
      {
        // A release after dragging off the button finds hovered false and falls back to the normal
        // colors.
        if (hovered)
        {
          button.getModel().setPressed(false);
          button.setBackground(owner.rolloverBackground);
          button.setForeground(owner.rolloverForeground);
        }
        else
        {
          button.getModel().setPressed(false);  
          button.setBackground(owner.normalBackground);
          button.setForeground(owner.normalForeground);
        }
      }
    }
  }
