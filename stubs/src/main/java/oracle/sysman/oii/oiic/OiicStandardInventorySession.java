/*
 * Stand-in for a session with the install inventory: the inventory is the simulated site's homes
 * (inv_home) and its lock the row "inventory" of inv_lock (see stubsite.Site), held by "pid@host".
 * Starting a session takes the lock for this process; it stays taken until the session is ended
 * or this process ends.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.sql.SQLException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import stubsite.Site;

public class OiicStandardInventorySession
{
  private static final String LOCK = "inventory";
  private static final String HOLDER = ProcessHandle.current().pid() + "@" + Site.hostName();
  private static boolean _releaseOnExit = false;

  private final String _application;
  private final String _version;

  public OiicStandardInventorySession(String application, String version)
  {
    _application = application;
    _version = version;
  }

  /** Takes the inventory lock for this process (again: fine); the mode changes nothing. */
  public void initSession(int mode)
    throws OiitTargetLockNotAvailableException, IOException
  {
    Site site = Site.get();
    try
    {
      if (site == null || site.value("select count(*) from inv_home").equals("0"))
        throw new IOException("No inventory found on this machine");
      String holder = site.value("select holder from inv_lock where name = ?", LOCK);
      if (holder != null && !holder.equals(HOLDER) && ended(holder))
      {
        site.update("delete from inv_lock where name = ? and holder = ?", LOCK, holder);
        Trace.out("Released the inventory lock of " + holder + ", whose process has ended");
        holder = null;
      }
      if (holder == null)
      {
        try
        {
          site.update("insert into inv_lock (name, holder) values (?, ?)", LOCK, HOLDER);
          holder = HOLDER;
        }
        catch (SQLException e)
        {
          holder = site.value("select holder from inv_lock where name = ?", LOCK);
        }
      }
      if (!HOLDER.equals(holder))
        throw new OiitTargetLockNotAvailableException("The inventory is locked by " + holder);
      Trace.out("Inventory session of " + _application + " " + _version + " holds the inventory lock");
      releaseOnExit(site);
    }
    catch (SQLException e)
    {
      throw new IOException("Cannot read the inventory: " + e.getMessage(), e);
    }
  }

  /** Releases the inventory lock when this process holds it. */
  public void endSession()
  {
    Site site = Site.get();
    try
    {
      if (site != null)
        site.update("delete from inv_lock where name = ? and holder = ?", LOCK, HOLDER);
    }
    catch (SQLException e)
    {
      Trace.out("Cannot release the inventory lock: " + e.getMessage());
    }
  }

  /** True when the holder is a process of this machine ("pid@host") that is no longer running. */
  private static boolean ended(String holder)
  {
    int at = holder.indexOf('@');
    if (at <= 0 || !holder.substring(at + 1).equals(Site.hostName()))
      return false;
    try
    {
      return !ProcessHandle.of(Long.parseLong(holder.substring(0, at))).map(ProcessHandle::isAlive).orElse(false);
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }

  /**
   * Releases the lock when this process ends. The site's database may close first at exit; the
   * lock of an ended process is then released by the next session that finds it.
   */
  private static synchronized void releaseOnExit(Site site)
  {
    if (_releaseOnExit)
      return;
    _releaseOnExit = true;
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try
      {
        site.update("delete from inv_lock where name = ? and holder = ?", LOCK, HOLDER);
      }
      catch (SQLException e)
      {
        Trace.out("Inventory lock of " + HOLDER + " left for the next session: " + e.getMessage());
      }
    }));
  }
}
