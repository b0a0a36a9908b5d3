package oracle.sysman.assistants.rconfig.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.RConfigException;
import oracle.sysman.assistants.rconfig.engine.RACConversion;
import oracle.sysman.assistants.rconfig.engine.RACInstanceAddition;
import oracle.sysman.assistants.rconfig.engine.RACInstanceDeletion;
import oracle.sysman.assistants.rconfig.engine.Request;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the request XML, from a file or from standard input, into a Request. Under the root
 * element RConfig, the request element picks the Request; each element's start then goes to the
 * handler of its parent element, and the handler returned for an element (or, when none is
 * returned, the parent's handler) gets that element's children and its end.
 */
public class ConfigParser extends DefaultHandler
{
  private Request _request = null;
  private final List _handlers = new ArrayList();
  private final List _chData = new ArrayList();

  /**
   * @param path the input file, or null to read standard input
   */
  public static Request parse(String path) throws Exception
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    SAXParser parser = factory.newSAXParser();
    ConfigParser handler = new ConfigParser();
    Trace.out("Parsing request from " + (path == null ? "standard input" : path));
    if (path == null)
      parser.parse(System.in, handler);
    else
      parser.parse(new File(path), handler);
    if (handler._request == null)
      throw new RConfigException("The input holds no request");
    return handler._request;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    int depth = _handlers.size();
    ConfigElement handler = null;
    if (depth == 0)
    {
      if (!localName.equals("RConfig"))
        throw new SAXException("Unknown root element: " + localName);
    }
    else if (depth == 1)
    {
      if (localName.equals(Request.RAC_CONVERSION))
        _request = new RACConversion();
      else if (localName.equals(Request.ADD_INSTANCE))
        _request = new RACInstanceAddition();
      else if (localName.equals(Request.DELETE_INSTANCE))
        _request = new RACInstanceDeletion();
      else
        throw new SAXException("Unknown request: " + localName);
      handler = (ConfigElement) _request;
    }
    else
    {
      ConfigElement parent = (ConfigElement) _handlers.get(depth - 1);
      if (parent != null)
      {
        handler = parent.startChild(uri, localName, qName, attributes, "");
        if (handler == null)
          handler = parent;
      }
    }
    _handlers.add(handler);
    _chData.add(new StringBuffer());
  }

  public void characters(char[] ch, int start, int length)
  {
    if (!_chData.isEmpty())
      ((StringBuffer) _chData.get(_chData.size() - 1)).append(ch, start, length);
  }

  public void endElement(String uri, String localName, String qName)
  {
    ConfigElement handler = (ConfigElement) _handlers.remove(_handlers.size() - 1);
    String chData = _chData.remove(_chData.size() - 1).toString().trim();
    if (handler != null && _handlers.size() > 1)
      handler.endChild(uri, localName, qName, chData);
  }
}
