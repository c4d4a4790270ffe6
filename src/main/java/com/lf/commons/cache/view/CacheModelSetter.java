/*
 * Runnable that installs a table model on the owning CacheViewPanel's table and turns off column
 * reordering, so the panel's constructor can run it on the event thread.
 */
package com.lf.commons.cache.view;

import javax.swing.table.TableModel;

class CacheModelSetter implements Runnable { CacheModelSetter(
      CacheViewPanel owner, TableModel model) {
      this.owner = owner;
      this.model = model;
    }

    @Override
  public void run() {
      this.owner.cacheTable.setModel(this.model);
      this.owner.cacheTable.getTableHeader()
          .setReorderingAllowed(false);
    }

    final TableModel model;

    final CacheViewPanel owner;

  }
