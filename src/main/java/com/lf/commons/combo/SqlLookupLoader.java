package com.lf.commons.combo;

import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.ui.input.ResultReceiver;
import com.lf.commons.util.ArrayUtils;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Pass the texts of a query to a result receiver.
 */
final class SqlLookupLoader
  implements Runnable
{
  final boolean             hasEmptyItem;
  final Connection          connection;
  final String              sql;
  final ResultReceiver       receiver;
  final boolean             local;

  /**
   * Create a new combo loader object.
   * 
   * @param hasEmptyItem  Add an empty item.
   * @param connection    The connection.
   * @param sql           The SQL.
   * @param receiver       The listener.
   * @param local         The DB is local-only.
   */
  SqlLookupLoader(final boolean              hasEmptyItem,
                  final Connection           connection,
                  final String               sql,
                  final ResultReceiver        receiver,
                  final boolean              local)
  {
    this.hasEmptyItem = hasEmptyItem;
    this.connection   = connection;
    this.sql          = sql;
    this.receiver      = receiver;
    this.local        = local;
  }

  /**
   * Start the operation.
   * 
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    ResultSet rset = null;
    
    try
    {
      int    lCount = 0;
      // The array starts empty and grows by one element per row, so an empty result with no empty
      // item hands the receiver a zero-length array.
      String []lUse = new String[lCount];
      
      if (hasEmptyItem)
      {
        lUse        = (String [])ArrayUtils.append(lUse, "");
      }
      
      rset = ConnectorFactory.executeQuery(connection, sql,
                                      ResultSet.CONCUR_READ_ONLY);
      
      while (rset.next())
      {
        // The query must return a column labelled TEXT; a null column value is appended as null.
        lUse = (String [])ArrayUtils.append(lUse, rset.getString("TEXT"));
      }
      
      // The receiver is called only on success; a query failure is printed and the receiver gets
      // nothing.
      receiver.receive(lUse);
    }
    
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    // Sits outside the try, so the result set is closed whether or not the query succeeded; rset
    // is still null when executeQuery itself fails.
    ConnectorFactory.closeResultSet(rset);
    
    if (local)
    {
      ConnectorFactory.closeConnection(connection);
    }
  }
}
