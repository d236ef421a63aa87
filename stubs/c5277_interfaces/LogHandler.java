// Stand-in for the host program's log interface: the host hands one to each driver.
package c5277_interfaces;

import c5277_interfaces.enums.ELogType;

public interface LogHandler
{
    void log(ELogType l_type, String l_msg);
}
