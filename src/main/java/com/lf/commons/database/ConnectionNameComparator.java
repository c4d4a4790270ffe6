/*
 * Sorts connection properties by connection name, with an empty-string default, via
 * String.compareTo; listConnections uses it, so getConnections and printConnections report
 * connections in name order.
 */
package com.lf.commons.database;

import java.util.Comparator;

/**
 * Compares connection instances by their name.
 */
class ConnectionNameComparator implements Comparator {
    final DatabaseConnectionManager manager;

    // *** Comparator implementation ***********************************************
    ConnectionNameComparator(DatabaseConnectionManager manager) {
        this.manager = manager;
    }

    public int compareByName(ConnectionProperties opt1,
            ConnectionProperties opt2) {
        // Equal names give 0, so Collections.sort, being stable, keeps their hash-table order.
        return opt1.getConnectionName("").compareTo(opt2.getConnectionName(""));
    }

    @Override
    public int compare(Object opt1, Object opt2) {
        return compareByName((ConnectionProperties)opt1, (ConnectionProperties)opt2);
    }
}
