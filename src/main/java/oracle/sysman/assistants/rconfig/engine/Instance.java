/*
 * Holds one database or ASM instance's configuration, filled in from XML through startChild and
 * endChild, and opens connections to that instance when asked. A nested Credentials element
 * collects the user, role and password, and decrypts an encrypted password the first time it is
 * requested. getSQLEngine and getRMANEngine connect with those credentials, attach an error
 * listener and spool output under the home's logging folder. Each engine is kept in a field until
 * done() closes both, so a get after done() opens a new connection.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.rconfig.util.SecurityUtil;
import oracle.sysman.assistants.util.rmanEngine.RMANEngine;
import oracle.sysman.assistants.util.rmanEngine.RMANFatalErrorException;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.ErrorListener;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepSQLInterface;

import org.xml.sax.Attributes;

public class Instance
  implements ConfigElement
{
  /**
   * Never null: every constructor creates one when none is given, and no setter replaces it, so
   * the parser always has an object to fill.
   */
  private Credentials _creds = null;
  /**
   * Cached SQL connection, null until the first getSQLEngine call and again after done().
   */
  private StepSQLInterface _engine = null;
  /**
   * Cached RMAN connection with the same lifecycle as _engine.
   */
  private RMANEngine _rmanEngine = null;

  protected String _sid = null;
  protected OraHome _orahome = null;
  protected String _type = null;

  /**
   * Expected values for _type. The type is stored but never checked.
   */
  public static final String DBTYPE = "DBInstance";
  public static final String ASMTYPE = "ASMInstance";

  /**
   * Leaves sid, home and type null; they are expected to be set later through the setters or by
   * the parser.
   */
  public Instance()
  {
    _creds = new Credentials();
  }

  public Instance(String name, OraHome orahome, String type)
  {
    this(name, orahome, type, null);
  }

  public Instance(String name, OraHome orahome, String type, Credentials creds)
  {
    _sid = name;
    _orahome = orahome;
    _type = type;
    if(creds == null)
      _creds = new Credentials();
    else
      _creds = creds;
  }

  /**
   * Hands the parser the shared _creds object for a Credentials child, so its nested elements are
   * written into this instance; any other child name, matched case-sensitively, returns null.
   */
  public ConfigElement startChild(String uri, String localName, String qName, Attributes attributes, String chData)
  {
    if(localName.equals("Credentials"))
      return _creds;
    return null;
  }

  public void endChild(String uri, String localName, String name, String chData)
  {
  }

  public void setName(String sid)
  {
    _sid = sid;
  }

  public String getName()
  {
    return _sid;
  }

  public void setOraHome(OraHome orahome)
  {
    _orahome = orahome;
  }

  /**
   * return the DBHome associated with the instance.
   */
  public OraHome getOraHome()
  {
    return _orahome;
  }

  /**
   * return the credentials associated with the instance.
   */
  public Credentials getCredentials()
  {
    return _creds;
  }

  /**
   * return the password associated with a specific user.
   *
   * @param String user name.
   * @return String the password associated with the user inputed
   */
  public String getPassword(String userName) throws InvalidConfigurationException
  {
    //return the password associated with the user inputed
    if (_creds.getUser().equals(userName))
      return _creds.getPassword();
    else
      return null;
  }

  /**
   * This class represents the credential used when connecting to the database.
   */
  class Credentials
    implements ConfigElement
  {
    private String _user = null;
    private String _password = null;
    private String _encryptedpassword = null;
    private String _role = null;
    private boolean _bEncrypted = false;
    private String _passKeyFile = null;
    private String _algorithm = null;
    private String _provider = null;

    /**
     * User, Role and PasswordKeyFile return this, so their text reaches endChild on the same
     * object.
     */
    public ConfigElement startChild(String uri, String localName, String qName,
                                    Attributes attributes, String chData)
    {
      if(
        localName.equals("User")
        || localName.equals("Role")
        || localName.equals("PasswordKeyFile")
      )
        return this;
      if(localName.equals("Password"))
      {
        // Reads the first attribute by position, whatever its name; with no attributes it is null
        // and the password counts as plain text.
        String encrypted = attributes.getValue(0);
        if (encrypted == null)
          encrypted = "false";
        // Boolean parsing is true only for "true" in any case, so " TRUE " trims to true while
        // "yes" or "1" gives false.
        _bEncrypted = new Boolean(encrypted.trim()).booleanValue();
        return this;
      }
      return null;
    }

    public void endChild(String uri, String localName, String name, String chData)
    {
      if(localName.equals("User"))
      {
        _user = chData;
        Trace.out(3, "UserName="+_user);
      }
      else if(localName.equals("Password"))
      {
        Trace.out("Password Encrypted="+_bEncrypted);
        // The text goes to exactly one of the two fields, so a plain and an encrypted password are
        // never both stored for the same Password element.
        if (_bEncrypted)
          _encryptedpassword = chData;
        else
          _password = chData;
      }
      else if(localName.equals("PasswordKeyFile"))
      {
        _passKeyFile = chData;
      }
      else if(localName.equals("Algorithm"))
      {
        _algorithm = chData;
      }
      else if(localName.equals("Provider"))
      {
        _provider = chData;
      }
      else if(localName.equals("Role"))
      {
        _role = chData;
        Trace.out(3, "Role="+_role);
      }
    }

    /**
     * Decrypts only once: the plain text is cached in _password, so later calls skip SecurityUtil.
     * When the password is not encrypted this returns the stored text, or null if none was read.
     */
    public String getPassword()
      throws InvalidConfigurationException
    {
      try
      {
        if ((_password == null) && _bEncrypted)
        {
          Trace.out("Decrypting encrypted password");
          _password = SecurityUtil.decryptText
            (_encryptedpassword, _passKeyFile, _algorithm, _provider);
        }
        return _password;
      }
      catch (Exception e)
      {
        // Any decryption failure is rethrown with only its message, so callers see a configuration
        // error rather than the underlying exception type.
        throw new InvalidConfigurationException(e.getMessage());
      }
    }

    public String getUser()
    {
      return _user;
    }

    public String getRole()
    {
      return _role;
    }
  } // Credentials

  /**
   * Get RMANEngine associated with the Instance.  Connect to the Instance as well.
   */
  RMANEngine getRMANEngine() throws RMANFatalErrorException
  {
    // The engine is created and connected once, then reused until done() clears it. One that
    // fails to connect is not kept, so the next call tries again.
    if(_rmanEngine != null)
      return _rmanEngine;
    try
    {
      RMANEngine rmanEngine = _orahome.getRMANEngine(_sid);
      // Connects before the engine is stored, so a failed connect leaves _rmanEngine null.
      rmanEngine.connect(_creds.getUser(), _creds.getPassword(), _creds.getRole());
      _rmanEngine = rmanEngine;

      // From here on the engine is already cached, so if the listener or spool setup throws, the
      // caller gets the exception but the next call returns this engine as it stands.
      StepErrorHandler errHandler = new StepErrorHandler();
      errHandler.setErrorListener(new RConfigErrorListener());
      _rmanEngine.setSQLErrorHandler(errHandler);

      // The spool goes under the home's logging folder in a subfolder named after the sid; for sid
      // orcl1 the file is <logging folder>/orcl1/rmanLog, beside the SQL engine's sqlLog.
      String rmanSpoolFolder = Log.getLoggingFolder(_orahome.getHome()) + File.separator + _sid;
      Log.createFolder(rmanSpoolFolder);

      String rmanSpoolFile = rmanSpoolFolder +File.separator+"rmanLog";
      Log.createFile(rmanSpoolFile);
      Trace.out("RMANEngine spooling to="+rmanSpoolFile);
      _rmanEngine.setSpool(rmanSpoolFile);
    }catch(InterruptedException ie)
    {
      throw new RMANFatalErrorException("Cannot get RMANEngine", ie);
    }catch(IOException ex)
    {
      throw new RMANFatalErrorException("Cannot get RMANEngine", ex);
    }catch(Exception ex)
    {
      // Every failure, checked or runtime, becomes the same fatal exception with the cause
      // attached.
      throw new RMANFatalErrorException("Cannot get RMANEngine", ex);
    }
    return _rmanEngine;
  }

  /**
   * Get SQLEngine associated with the Instance.  Connect to the Instance as well.
   */
  StepSQLInterface getSQLEngine() throws SQLFatalErrorException
  {
    if(_engine != null)
      return _engine;
    try
    {
      StepSQLInterface engine = _orahome.getSQLEngine(_sid, false);
      // Uses the same connect-then-store order as getRMANEngine, so a failed connect is retried on
      // the next call.
      engine.connect(_creds.getUser(), _creds.getPassword(), _creds.getRole());
      _engine = engine;

      StepErrorHandler errHandler = new StepErrorHandler();
      errHandler.setErrorListener(new RConfigErrorListener());
      _engine.setSQLErrorHandler(errHandler);
      // Turns on echo for the SQL engine only; the RMAN engine is not set to echo.
      _engine.setEchoOn();
      String sqlSpoolFolder = Log.getLoggingFolder(_orahome.getHome()) + File.separator + _sid;
      Log.createFolder(sqlSpoolFolder);

      String sqlSpoolFile = sqlSpoolFolder +File.separator+"sqlLog";
      Log.createFile(sqlSpoolFile);
      Trace.out("SQLEngine spooling to="+sqlSpoolFile);
      _engine.setSpool(sqlSpoolFile);
    }catch(InterruptedException ie)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", ie);
    }catch(IOException ex)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", ex);
    }catch(Exception ex)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", ex);
    }
    return _engine;
  }

  /**
   * Close down all engines
   */
  void done()
  {
    try
    {
      // Each engine is closed in its own try, so an IOException from the SQL engine is traced
      // without stopping the RMAN engine from being closed.
      if (_engine != null)
       _engine.done();
    }
    catch(IOException e)
    {
     Trace.out(e);
    }
    try
    {
      if (_rmanEngine != null)
        _rmanEngine.done();
    }
    catch(IOException e)
    {
      Trace.out(e);
    }
    // Both fields are cleared even if closing failed, so the next get opens a new connection.
    _engine = null;
    _rmanEngine = null;
  }

  /**
   * Error callbacks only write to the trace; the only decision made here is in
   * handleNonIgnorableError.
   */
  private class RConfigErrorListener implements ErrorListener
  {
    public void gotError()
    {
      Trace.out(3, "Got error");
    }

    public void handleFatalError(String error[])
    {
      Trace.out(3, "Fatal error ");
      Trace.out(3, "Fatal ERROR:"+error[0]);
    }

    /**
     * Returns true as soon as any message contains one of the listed ORA codes as a substring, and
     * the trace text marks that error as ignored; returns false when none match, including for an
     * empty array.
     */
    public boolean handleNonIgnorableError(String err[])
    {
      Trace.out(3, "Number of ERRORS:"+err.length);
      for(int i = 0; i < err.length; i++)
      {
        Trace.out("ERROR="+err[i]);
        if(err[i].indexOf("ORA-01507") != -1)
        {
          Trace.out("Ignoring shutdown error : database not mounted");
          return true;
        }

        if(err[i].indexOf("ORA-01109") != -1)
        {
          Trace.out("Ignoring shutdown error : database not open");
          return true;
        }
        // Any of these three codes is treated as a connect warning, whichever statement raised it.
        if(err[i].indexOf("ORA-06900") != -1 ||
           err[i].indexOf("ORA-06901") != -1 ||
           err[i].indexOf("ORA-00600") != -1)
        {
          Trace.out("Ignoring rman connect warnings");
          return true;
        }

        if(err[i].indexOf("ORA-32010") != -1)
        {
          Trace.out("Ignoring error during reset. This error simply indicates the entry is not present in spfile");
          return true;
        }
      }
      return false;
    }

    public void showProgressSubStep(boolean skippedStatus)
    {
      Trace.out(3, "ProgressSubStep in ErrorListener");
    }
  }
}
