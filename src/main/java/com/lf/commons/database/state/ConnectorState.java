package com.lf.commons.database.state;

import com.lf.commons.data.DataMessage;

/**
 * The state variables of a database (e.g. its definition version) that a
 * {@link com.lf.commons.database.DatabaseConnectionManager} creates and stores.
 */
public class ConnectorState extends DataMessage
{
}
