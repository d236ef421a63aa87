// Stand-in for the host library's device event; only named in a signature here.
package c5277_interfaces.events;

public class Event
{
}
