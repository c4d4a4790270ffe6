/*
 * Updates an ImageButtonUI button's model and cursor from mouse events; no colors are set here,
 * since ImageButtonUI.paint derives them from the model. Entering or pressing an enabled button
 * queues RolloverRunnable or PressRunnable on the event thread. Exiting clears rollover and resets
 * the cursor, and releasing clears the pressed flag.
 */
package com.lf.commons.ui.button;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

  class ImageButtonMouseListener extends MouseAdapter
  {
    final JButton button;
    final ImageButtonUI owner;

    ImageButtonMouseListener(ImageButtonUI owner, JButton button)
    {
      this.owner = owner;
      this.button = button;
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
      if (button.isEnabled()) {
        SwingUtilities.invokeLater(new RolloverRunnable(this)); // EDT
       }
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
      button.getModel().setRollover(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
      if (button.isEnabled()) {
        SwingUtilities.invokeLater(new PressRunnable(this)); // EDT
       }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      if (button.isEnabled()) {
        // Rollover is left unchanged, so a release still over the button returns to the rollover
        // look, while one after leaving shows the normal look.
        button.getModel().setPressed(false);
      }
    }
  }
