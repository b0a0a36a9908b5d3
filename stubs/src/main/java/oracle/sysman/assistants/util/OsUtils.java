/*
 * Stand-in for the operating-system file helpers: copies and deletes real files and folders on
 * this machine.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.ops.mgmt.trace.Trace;

public class OsUtils
  extends OsUtilsBase
{
  OsUtils()
  {
  }

  /** Copies the file, replacing the destination; its folder must exist. */
  public void copyFile(String source, String destination)
    throws IOException
  {
    if (new File(source).getAbsoluteFile().equals(new File(destination).getAbsoluteFile()))
      return;
    Files.copy(new File(source).toPath(), new File(destination).toPath(), StandardCopyOption.REPLACE_EXISTING);
    Trace.out("Copied " + source + " to " + destination);
  }

  /** Deletes the file; true when it is gone afterwards. */
  public boolean deleteFile(String path)
  {
    File file = new File(path);
    if (file.isFile())
      file.delete();
    Trace.out("Deleted " + path + ": " + !file.exists());
    return !file.exists();
  }

  /** Deletes the file or the folder with everything in it; true when it is gone afterwards. */
  public boolean recDelete(File file)
  {
    File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
    if (children != null)
      for (File child : children)
        recDelete(child);
    file.delete();
    return !file.exists();
  }

  /**
   * The base folder of a home: the parent of the folder "product" when the home lies under one
   * (base/product/version/name), else the folder that holds the home (as in the example site,
   * whose admin folders sit next to its homes). The program puts admin/<db unique name> under it.
   */
  public String getOracleBase(String home)
  {
    File dir = new File(home).getAbsoluteFile();
    for (File f = dir.getParentFile(); f != null; f = f.getParentFile())
      if (f.getName().equals("product") && f.getParentFile() != null)
        return f.getParentFile().getPath();
    File parent = dir.getParentFile();
    return parent == null ? dir.getPath() : parent.getPath();
  }
}
