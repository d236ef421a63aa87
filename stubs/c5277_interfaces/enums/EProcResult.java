// Stand-in for the host library's results of a driver's job.
package c5277_interfaces.enums;

public enum EProcResult
{
    OK, INVALID_DATA, TIMEOUT, FAULT, UNSUPPORTED
}
