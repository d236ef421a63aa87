// Stand-in for the host library's commands that a driver executes on a channel.
package c5277_interfaces.enums;

public enum ECommandType
{
    TURN_OFF, TURN_ON, SWITCH, SET_TIMER
}
