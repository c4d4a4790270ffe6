/*
 * Sorts connection properties by the name each returns with an empty-string default, using
 * case-sensitive String.compareTo; getConnectionsByGroup uses it to order the connections of one
 * connector type.
 */
package com.lf.commons.database;

import java.util.Comparator;

/**
 * Compares the connections of one connection group by their name.
 */
class ConnectionGroupComparator implements Comparator {
    final DatabaseConnectionManager manager;

    // *** Comparator implementation ***********************************************
    ConnectionGroupComparator(DatabaseConnectionManager manager) {
        this.manager = manager;
    }

    public int compareByGroup(ConnectionProperties opt1,
            ConnectionProperties opt2) {
        return opt1.getConnectionName("").compareTo(opt2.getConnectionName(""));
    }

    @Override
    public int compare(Object opt1, Object opt2) {
        // Both arguments are cast, so other element types throw ClassCastException.
        return compareByGroup((ConnectionProperties)opt1, (ConnectionProperties)opt2);
    }
}
