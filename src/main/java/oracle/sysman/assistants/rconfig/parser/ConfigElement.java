package oracle.sysman.assistants.rconfig.parser;

import org.xml.sax.Attributes;

/**
 * An element of the request XML that handles its child elements. startChild gets the start of a
 * child element and returns the element that handles that child's own children and its end, or
 * null to keep them itself; endChild gets the end of a child with its trimmed character data.
 */
public interface ConfigElement
{
  ConfigElement startChild(String uri, String localName, String qName,
                           Attributes attributes, String chData);

  void endChild(String uri, String localName, String name, String chData);
}
