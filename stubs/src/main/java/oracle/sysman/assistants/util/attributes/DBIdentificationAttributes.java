/*
 * Stand-in for the assistants' database identification: what CommonAttributes needs to know of a
 * database (implemented by the program's DBInstance).
 */
package oracle.sysman.assistants.util.attributes;

public interface DBIdentificationAttributes
{
  String getSid();

  String getDBName();

  String getDBUniqueName();
}
