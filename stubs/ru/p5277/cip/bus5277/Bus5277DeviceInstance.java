// Stand-in for the bus library's base class of a device driver: it keeps the bus and the address
// that the host attaches, and does the requests that are the same for every device.
package ru.p5277.cip.bus5277;

import c5277_configuration.ConfigurationRecord;
import c5277_configuration.TextfieldCR;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import ru.p5277.cip.bus5277.enums.EFunc;
import ru.p5277.cip.bus5277.enums.EResp;

public abstract class Bus5277DeviceInstance
{
    protected Bus5277Interface iface;
    protected int addr;
    protected String version;

    private final LogHandler log_handler;
    private final long time_delta;
    // What the driver gives here is not known; it is kept and not read.
    private final int num;

    public Bus5277DeviceInstance(LogHandler l_log, long l_time_delta, int l_num)
    {
        log_handler = l_log;
        time_delta = l_time_delta;
        num = l_num;
    }

    public void set_iface(Bus5277Interface l_iface, int l_addr)
    {
        iface = l_iface;
        addr = l_addr;
    }

    protected abstract void data_parser(
        long l_uptime, byte[] l_data, HashMap<Integer, Object> l_measures, boolean l_is_event);

    public abstract EProcResult exec(ECommandType l_command, int l_channel_num, byte[] l_param);

    protected abstract EProcResult inquire_rs485(
        HashMap<Integer, Object> l_measures, HashMap<Integer, Event> l_events);

    public abstract EProcResult get_configuration(
        HashMap<Integer, ConfigurationRecord> l_records, boolean l_uid_addressing);

    public abstract EProcResult set_configuration(
        HashMap<Integer, ConfigurationRecord> l_records, boolean l_uid_addressing);

    public abstract EProcResult discovery(
        HashMap<Integer, ConfigurationRecord> l_records, boolean l_uid_addressing);

    protected void log(ELogType l_type, Exception l_ex)
    {
        log_handler.log(l_type, l_ex.toString());
    }

    // The host's poll: where the device is not polled through inquire_rs485, its data is read.
    public EProcResult inquire(HashMap<Integer, Object> l_measures, HashMap<Integer, Event> l_events)
    {
        EProcResult result = inquire_rs485(l_measures, l_events);
        if(EProcResult.UNSUPPORTED != result)
        {
            return result;
        }
        Bus5277Packet resp = iface.communicate(new Bus5277Packet(EFunc.DATA_READ, addr), 0x09, 20, false);
        if(EResp.OK == resp.get_resp())
        {
            data_parser(System.currentTimeMillis() - time_delta, resp.get_body().get_data(), l_measures, false);
        }
        return to_result(resp);
    }

    protected EProcResult exec(
        ECommandType l_command, int l_channel_num, byte[] l_param, int l_channels, ECommandType[] l_commands)
    {
        if(!Arrays.asList(l_commands).contains(l_command))
        {
            return EProcResult.UNSUPPORTED;
        }
        if(l_channel_num < 1 || l_channel_num > l_channels)
        {
            return EProcResult.INVALID_DATA;
        }
        byte[] body = ByteBuffer.allocate(2 + l_param.length)
                .put((byte) l_channel_num).put((byte) l_command.ordinal()).put(l_param).array();
        return to_result(iface.communicate(
                new Bus5277Packet(EFunc.EXEC, addr, new BodyRaw(body, 0, body.length)), 0x04, 20, false));
    }

    // Asks the board to search its 1-Wire port; the reply holds 8 bytes, a ROM code, a sensor found.
    protected EProcResult discovery_1w(HashMap<Integer, ConfigurationRecord> l_records, boolean l_uid_addressing)
    {
        Bus5277Packet resp = iface.communicate(new Bus5277Packet(EFunc.SEARCH_1W, addr), 0x04, 20, false);
        if(EResp.OK == resp.get_resp())
        {
            BodyRaw body = resp.get_body();
            for(int id = 0; id < body.get_data().length / 8; id++)
            {
                l_records.put(id, new TextfieldCR(
                        id,
                        "1-Wire sensor " + (id + 1),
                        Utils.printHexBinary(body.get_part(8)),
                        "^([0-9]|[a-f]|[A-F]){16}\\b"));
            }
        }
        return to_result(resp);
    }

    private static EProcResult to_result(Bus5277Packet l_resp)
    {
        if(EResp.OK == l_resp.get_resp())
        {
            return EProcResult.OK;
        }
        return EResp.NO_ANSWER == l_resp.get_resp() ? EProcResult.TIMEOUT : EProcResult.INVALID_DATA;
    }
}
