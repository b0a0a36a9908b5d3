package oracle.sysman.assistants.rconfig.util;

/**
 * Builds the pieces of the result XML, one element tag a line, and quotes values for SQL.
 */
public class XMLHelper
{
  public static String createXMLHeader()
  {
    return "<?xml version=\"1.0\" ?>\n";
  }

  public static String createStartNode(String name)
  {
    return "<" + name + ">\n";
  }

  public static String createStartNode(String name, String attribute, String value)
  {
    return createStartNode(name, new String[] { attribute }, new String[] { value });
  }

  public static String createStartNode(String name, String[] attributes, String[] values)
  {
    StringBuffer buf = new StringBuffer("<" + name);
    for (int i = 0; i < attributes.length; i++)
      buf.append(" " + attributes[i] + "=\"" + escape(replaceNullValue(values[i])) + "\"");
    return buf.append(">\n").toString();
  }

  public static String createEndNode(String name)
  {
    return "</" + name + ">\n";
  }

  /**
   * An empty string for null, else the value itself.
   */
  public static String replaceNullValue(String value)
  {
    return value == null ? "" : value;
  }

  /**
   * The value as an SQL string literal: in single quotes, with any single quote doubled.
   */
  public static String getQuotedValue(String value)
  {
    return "'" + value.replace("'", "''") + "'";
  }

  private static String escape(String value)
  {
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
