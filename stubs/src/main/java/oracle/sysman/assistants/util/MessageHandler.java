/*
 * Stand-in for the assistants' message handler: the base of the program's own handler, which
 * decides how a message is shown and which choice it answers.
 */
package oracle.sysman.assistants.util;

public abstract class MessageHandler
{
  private final String _title;

  public MessageHandler(String title)
  {
    _title = title;
  }

  /** Shows a message and answers the choice taken. */
  public abstract int showMessage(String message, String subTitle, int messageType, int msgChoice,
                                  int defChoice);
}
