/*
 * Orders connectors by the identifier the manager handed out from nextId when each was opened, so
 * getConnectors returns them in opening order.
 */
package com.lf.commons.database;

import java.util.Comparator;

/**
 * Compares connector instances by their connector index.
 */
class ConnectionIndexComparator implements Comparator {
    final DatabaseConnectionManager manager;

    // *** Comparator implementation ***********************************************
    ConnectionIndexComparator(DatabaseConnectionManager manager) {
        this.manager = manager;
    }

    public int compareByIndex(AbstractDatabaseConnector opt1,
            AbstractDatabaseConnector opt2) {
        // indexOfConnector scans connectorsById, so each comparison costs time linear in the
        // number of open connectors; a connector not registered gets -1 and sorts first.
        Integer ioptid1 = Integer.valueOf(
                manager.indexOfConnector(opt1)
        );
        Integer ioptid2 = Integer.valueOf(
                manager.indexOfConnector(opt2)
        );
        return ioptid1.compareTo(ioptid2);
    }

    @Override
    public int compare(Object opt1, Object opt2) {
        return compareByIndex((AbstractDatabaseConnector)opt1, (AbstractDatabaseConnector)opt2);
    }
}
