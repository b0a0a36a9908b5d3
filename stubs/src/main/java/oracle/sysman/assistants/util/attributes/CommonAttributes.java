/*
 * Stand-in for the assistants' common attributes of a database: its database home, its identity,
 * whether it is a cluster database and its password file. replaceVariables resolves the %...%
 * variables used in path templates from these.
 */
package oracle.sysman.assistants.util.attributes;

public class CommonAttributes
{
  private final String _oracleHome;
  private final DBIdentificationAttributes _db;
  private final CommonOPSAttributes _opsAttributes = new CommonOPSAttributes();
  private boolean _ops;
  private String _passwordFile;

  /** db may be null: then only %ORACLE_HOME% is replaced. */
  public CommonAttributes(String oracleHome, DBIdentificationAttributes db)
  {
    _oracleHome = oracleHome;
    _db = db;
  }

  /**
   * Replaces %ORACLE_HOME%, %ORACLE_SID%, %DB_NAME% and %DB_UNIQUE_NAME%; a variable whose value
   * is not known stays as it is.
   */
  public String replaceVariables(String text)
  {
    if (text == null)
      return null;
    text = replace(text, "%ORACLE_HOME%", _oracleHome);
    if (_db != null)
    {
      text = replace(text, "%ORACLE_SID%", _db.getSid());
      text = replace(text, "%DB_NAME%", _db.getDBName());
      text = replace(text, "%DB_UNIQUE_NAME%", _db.getDBUniqueName());
    }
    return text;
  }

  private static String replace(String text, String variable, String value)
  {
    return value == null ? text : text.replace(variable, value);
  }

  public void setOPS(boolean ops)
  {
    _ops = ops;
  }

  public void setPasswordFile(String passwordFile)
  {
    _passwordFile = passwordFile;
  }

  public String getPasswordFile()
  {
    return _passwordFile;
  }

  public CommonOPSAttributes getOPSAttributes()
  {
    return _opsAttributes;
  }
}
