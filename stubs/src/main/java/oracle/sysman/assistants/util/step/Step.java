/*
 * Stand-in for the step framework's step type: the program's context names it only as the element
 * type of the steps it returns (none).
 */
package oracle.sysman.assistants.util.step;

public interface Step
{
}
