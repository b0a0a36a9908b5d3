/*
 * Stand-in for ASM's error for an ASM instance that cannot be checked (see stubsite.Site).
 */
package oracle.ops.mgmt.asm;

public class ASMInstanceException extends Exception
{
  public ASMInstanceException(String message)
  {
    super(message);
  }
}
