// Stand-in for the host library's log levels.
package c5277_interfaces.enums;

public enum ELogType
{
    ERR
}
