/*
 * Stand-in for ASM's error for an ASM instance that does not exist (see stubsite.Site).
 */
package oracle.ops.mgmt.asm;

public class ASMInstanceNotExistException extends ASMInstanceException
{
  public ASMInstanceNotExistException(String message)
  {
    super(message);
  }
}
