/*
 * Sets a component's text color from its ImageButtonUI owner when the call queued by installUI
 * runs: textColor if enabled, disabledTextColor otherwise. ImageButtonUI.paint later sets it again
 * for each button state.
 */
package com.lf.commons.ui.button;

import javax.swing.JComponent;

  class ForegroundRunnable implements Runnable
  {
    final JComponent component;
    final ImageButtonUI owner;

    ForegroundRunnable(ImageButtonUI owner, JComponent component)
    {
      this.owner = owner;
      this.component = component;
    }

    public void run()
    {
      if (component.isEnabled())
        component.setForeground(owner.textColor);
      else {
        component.setForeground(owner.disabledTextColor);
      }
    }
    
  }
