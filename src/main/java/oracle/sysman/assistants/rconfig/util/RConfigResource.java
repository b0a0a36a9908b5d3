package oracle.sysman.assistants.rconfig.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the MessageList bundle for the default locale.
 */
public class RConfigResource
{
  private static final String BUNDLE = "oracle.sysman.assistants.rconfig.util.MessageList";

  /**
   * Returns the bundle's own String object, so that callers may compare two messages of the same
   * key by reference.
   */
  public static String getString(String key)
  {
    return ResourceBundle.getBundle(BUNDLE).getString(key);
  }

  /**
   * The message of the key with {0}, {1}, ... replaced by the values.
   */
  public static String getString(String key, String[] values)
  {
    return MessageFormat.format(getString(key), (Object[]) values);
  }
}
