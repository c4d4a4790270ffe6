/*
 * Runnable queued by CacheViewPanel's button listener. For events from the release button it
 * releases all caches and refreshes the panel. When the panel is attached to a dialog holding a
 * ConnectionsPanel tab, it refreshes that tab too.
 */
package com.lf.commons.cache.view;

import java.awt.event.ActionEvent;

import com.lf.commons.cache.CacheManager;

class ReleaseAction implements Runnable {

    ReleaseAction(CacheViewPanel owner, ActionEvent event) {
      this.owner = owner;
      this.event = event;
    }

    @Override
  public void run() {
        // Events from any other source do nothing.
        if (this.event.getSource() == this.owner.buttonRelease_I18N) {
          CacheManager.releaseAll();
          this.owner.refresh();
          if ((this.owner.context != null)
              && (this.owner.context.findTab(ConnectionsPanel.class) != null)) {
            ((ConnectionsPanel) this.owner.context
                .findTab(ConnectionsPanel.class)).refresh();
          }
        }
      }

    final ActionEvent event;

    final CacheViewPanel owner;

  }
