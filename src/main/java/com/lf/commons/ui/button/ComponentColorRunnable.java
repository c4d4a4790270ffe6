/*
 * Applies the colors last passed to ColorButtonUI.configure to a ThemedBorderButton. It picks the
 * normal or disabled pair by whether the component is enabled when the runnable runs on the event
 * thread. It works like ColorResetRunnable but targets the component given to configure.
 */
package com.lf.commons.ui.button;

import com.lf.commons.buttons.ThemedBorderButton;

  class ComponentColorRunnable implements Runnable
  {
    final ThemedBorderButton component;
    final ColorButtonUI owner;

    ComponentColorRunnable(ColorButtonUI owner, ThemedBorderButton component)
    {
      this.owner = owner;
      this.component = component;
    }

    public void run()
    {
      if (component.isEnabled())
      {
        component.setBackground(owner.normalBackground);
        component.setForeground(owner.normalForeground);
      }
      else
      {
        component.setBackground(owner.disabledBackground);
        component.setForeground(owner.disabledForeground);
      }
    }
  }
