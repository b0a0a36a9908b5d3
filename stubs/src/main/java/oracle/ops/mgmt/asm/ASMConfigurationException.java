/*
 * Stand-in for ASM's error when the ASM configuration cannot answer (see stubsite.Site).
 */
package oracle.ops.mgmt.asm;

public class ASMConfigurationException extends Exception
{
  public ASMConfigurationException(String message)
  {
    super(message);
  }
}
