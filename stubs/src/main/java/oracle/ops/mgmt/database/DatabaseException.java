/*
 * Stand-in for the clusterware's error for a failed cluster database operation (see stubsite.Site).
 */
package oracle.ops.mgmt.database;

public class DatabaseException extends Exception
{
  public DatabaseException(String message)
  {
    super(message);
  }
}
