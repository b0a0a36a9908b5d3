/*
 * Stand-in for the database server's SQL engines: the one implementation behind
 * StepSQLPlusEngine, StepSvrMgrEngine and SQLScript. Queries run verbatim on the simulated site
 * (see stubsite.Site); alter system set/reset change the parameter rows, alter user changes
 * dba_users, alter database enable thread adds the thread to v$thread; every other statement,
 * startup and shutdown is only written to the spool file.
 */
package oracle.sysman.assistants.util.step;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

import stubsite.DbSession;
import stubsite.Site;

abstract class SiteSQLEngine
  implements StepSQLInterface
{
  private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
  private static final String OPTIONS = "((?:\\s+(?:scope|sid)\\s*=\\s*(?:'[^']*'|[^\\s']*))*)";
  private static final Pattern SET = Pattern.compile(
      "alter\\s+system\\s+set\\s+([a-z0-9_$#]+)\\s*=\\s*(.*?)" + OPTIONS, FLAGS);
  private static final Pattern RESET = Pattern.compile(
      "alter\\s+system\\s+reset\\s+([a-z0-9_$#]+)" + OPTIONS, FLAGS);
  private static final Pattern OPTION = Pattern.compile("(scope|sid)\\s*=\\s*('[^']*'|[^\\s']*)", FLAGS);
  private static final Pattern ALTER_USER = Pattern.compile(
      "alter\\s+user\\s+(\"[^\"]+\"|[a-z0-9_$#]+)\\s+identified\\s+by\\s+(\"[^\"]*\"|\\S+)", FLAGS);
  private static final Pattern ENABLE_THREAD = Pattern.compile(
      "alter\\s+database\\s+enable\\s+(?:public\\s+)?thread\\s+(\\d+)", FLAGS);
  private static final Pattern SELECT = Pattern.compile("select\\b.*", FLAGS);

  private final DbSession _session;

  SiteSQLEngine(String sid)
  {
    _session = new DbSession(sid);
  }

  public void connect(String user, String password, String role)
    throws SQLFatalErrorException, InterruptedException
  {
    String error = _session.connect(user, password);
    if (error != null)
      throw new SQLFatalErrorException(error);
  }

  public void setSQLErrorHandler(StepErrorHandler errorHandler)
  {
    _session.setErrorHandler(errorHandler);
  }

  public void setEchoOn()
  {
    _session.setEcho(true);
  }

  public void setSpool(String spoolFile)
    throws IOException
  {
    _session.setSpool(spoolFile);
  }

  public void executeSql(String sql)
    throws SQLFatalErrorException, InterruptedException
  {
    run(sql);
  }

  public String[] executeQuery(String sql)
    throws SQLFatalErrorException, InterruptedException
  {
    List<String[]> rows = run(sql);
    String[] column = new String[rows.size()];
    for (int i = 0; i < column.length; i++)
      column[i] = rows.get(i)[0];
    return column;
  }

  public String[][] getResultFromQuery(String sql)
    throws SQLFatalErrorException, InterruptedException
  {
    return run(sql).toArray(new String[0][]);
  }

  public void startup()
    throws SQLFatalErrorException, InterruptedException
  {
    run("startup");
  }

  public void startup(String mode)
    throws SQLFatalErrorException, InterruptedException
  {
    run(mode == null || mode.trim().length() == 0 ? "startup" : "startup " + mode.trim());
  }

  /** Mode 0 shuts down immediately, any other mode aborts. */
  public void shutdown(int mode)
    throws SQLFatalErrorException, InterruptedException
  {
    run(mode == 0 ? "shutdown immediate" : "shutdown abort");
  }

  public void done()
    throws IOException
  {
    _session.end();
  }

  /** Runs one statement; the rows of a query, else none. */
  private List<String[]> run(String sql)
    throws SQLFatalErrorException, InterruptedException
  {
    if (Thread.interrupted())
      throw new InterruptedException("Interrupted before the statement ran");
    String text = sql == null ? "" : sql.trim();
    if (text.endsWith(";"))
      text = text.substring(0, text.length() - 1).trim();
    Matcher user = ALTER_USER.matcher(text);
    boolean isAlterUser = user.matches();
    // A new password is not written to the spool file.
    _session.echo("SQL> " + (isAlterUser ? text.substring(0, user.start(2)) + "********" : text));
    Site site = _session.site();
    if (site == null)
      return fail("ORA-03114: not connected to ORACLE");
    try
    {
      Matcher m;
      if (SELECT.matcher(text).matches())
        return site.rows(text);
      else if ((m = SET.matcher(text)).matches())
        set(site, m.group(1).toLowerCase(), unquote(m.group(2)), m.group(3));
      else if ((m = RESET.matcher(text)).matches())
        reset(site, m.group(1).toLowerCase(), m.group(2));
      else if (isAlterUser)
        alterUser(site, unquote(user.group(1)), unquote(user.group(2)));
      else if ((m = ENABLE_THREAD.matcher(text)).matches())
        enableThread(site, Integer.parseInt(m.group(1)));
    }
    catch (SQLException e)
    {
      fail(e.getMessage());
    }
    return List.of();
  }

  /** alter system set: v$spparameter for scope spfile/both, v$parameter for memory/both. */
  private void set(Site site, String name, String value, String options)
    throws SQLException, SQLFatalErrorException
  {
    String scope = option(options, "scope", "both").toLowerCase();
    String sid = option(options, "sid", "*");
    if (!scope.equals("both") && !scope.equals("spfile") && !scope.equals("memory"))
    {
      fail("ORA-00922: missing or invalid option");
      return;
    }
    if (!scope.equals("memory")
        && site.update("update v$spparameter set value = ? where name = ? and upper(sid) = upper(?)", value, name, sid) == 0)
      site.update("insert into v$spparameter (sid, name, value) values (?, ?, ?)", sid, name, value);
    // In memory only the instance named (or all, '*') takes the value.
    if (!scope.equals("spfile") && (sid.equals("*") || sid.equalsIgnoreCase(_session.sid()))
        && site.update("update v$parameter set value = ? where name = ?", value, name) == 0)
      site.update("insert into v$parameter (name, value) values (?, ?)", name, value);
  }

  /** alter system reset: removes the spfile entry, which must be there. */
  private void reset(Site site, String name, String options)
    throws SQLException, SQLFatalErrorException
  {
    String sid = option(options, "sid", "*");
    if (site.update("delete from v$spparameter where name = ? and upper(sid) = upper(?)", name, sid) == 0)
      fail("ORA-32010: cannot find entry to delete in SPFILE");
  }

  private void alterUser(Site site, String user, String password)
    throws SQLException, SQLFatalErrorException
  {
    if (site.update("update dba_users set password = ? where upper(username) = upper(?)", password, user) == 0)
      fail("ORA-01918: user '" + user + "' does not exist");
  }

  /** alter database enable thread: the thread joins v$thread (closed until an instance opens it). */
  private void enableThread(Site site, int thread)
    throws SQLException
  {
    if (site.update("update v$thread set enabled = 'PUBLIC' where thread# = ?", thread) == 0)
      site.update("insert into v$thread (thread#, status) values (?, 'CLOSED')", thread);
  }

  /** The value of scope= or sid= among the options, unquoted; absent or empty gives the default. */
  private static String option(String options, String key, String otherwise)
  {
    String value = null;
    Matcher m = OPTION.matcher(options == null ? "" : options);
    while (m.find())
      if (m.group(1).equalsIgnoreCase(key))
        value = unquote(m.group(2));
    return value == null || value.length() == 0 ? otherwise : value;
  }

  /** Takes off the quotes: 'a' gives a, 'a','b' gives a,b and "a" gives a. */
  private static String unquote(String value)
  {
    value = value.trim();
    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
      return value.substring(1, value.length() - 1);
    return value.replaceAll("'([^']*)'", "$1");
  }

  /**
   * The server's error: told to the ErrorListener, and thrown unless it answers to ignore it
   * (then the statement gives no rows).
   */
  private List<String[]> fail(String message)
    throws SQLFatalErrorException
  {
    if (_session.ignore(message))
      return List.of();
    throw new SQLFatalErrorException(message);
  }
}
