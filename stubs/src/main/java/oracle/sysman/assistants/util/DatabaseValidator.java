/*
 * Stand-in for the database validator type: the program's context names it only as a return type
 * (it returns none).
 */
package oracle.sysman.assistants.util;

public interface DatabaseValidator
{
}
