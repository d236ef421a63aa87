// Stand-in for the solid relay x2 board on the 5277 bus: it answers the driver's requests from its
// bus address, 20 settings bytes, two relays and the 1-Wire sensors it was given.
package host;

import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;

import java.nio.ByteBuffer;

import ru.p5277.cip.bus5277.BodyRaw;
import ru.p5277.cip.bus5277.Bus5277Interface;
import ru.p5277.cip.bus5277.Bus5277Packet;
import ru.p5277.cip.bus5277.enums.EFunc;
import ru.p5277.cip.bus5277.enums.EResp;

public class RelayBoard implements Bus5277Interface
{
    private int bus_addr;
    // Four mode bytes, then RAM 1 and RAM 2 with 8 bytes each.
    private final byte[] settings = new byte[20];
    // Bit 0 is relay 1, bit 1 is relay 2.
    private int relay_states;
    private final byte[][] timers = new byte[2][];
    private final byte[][] roms;
    private final float[] temperatures;

    // Each sensor is given as ROM=TEMPERATURE: its 8-byte ROM code in hex and its temperature.
    public RelayBoard(int l_addr, String... l_sensors)
    {
        bus_addr = l_addr;
        roms = new byte[l_sensors.length][];
        temperatures = new float[l_sensors.length];
        for(int i = 0; i < l_sensors.length; i++)
        {
            String[] sensor = l_sensors[i].split("=");
            roms[i] = Utils.parseHexBinary(sensor[0]);
            temperatures[i] = Float.parseFloat(sensor[1]);
        }
    }

    @Override
    public Bus5277Packet communicate(Bus5277Packet l_packet, int l_resp_len, int l_timeout, boolean l_flag)
    {
        if(bus_addr != l_packet.get_addr())
        {
            return new Bus5277Packet(EResp.NO_ANSWER, null);
        }
        BodyRaw body = l_packet.get_body();
        ByteBuffer reply = ByteBuffer.allocate(20 + 8 * roms.length);
        switch(l_packet.get_func())
        {
            case INFO:
                reply.put((byte) bus_addr);
                break;
            case ADDR_SET:
                bus_addr = body.get_byte();
                break;
            case SETTINGS_READ:
            case SETTINGS_WRITE:
            {
                int offset = body.get_byte();
                boolean read = EFunc.SETTINGS_READ == l_packet.get_func();
                byte[] data = read ? new byte[body.get_byte()] : body.get_part(body.get_data().length - 1);
                if(offset + data.length > settings.length)
                {
                    return new Bus5277Packet(EResp.ERROR, null);
                }
                if(read)
                {
                    reply.put(settings, offset, data.length);
                }
                else
                {
                    System.arraycopy(data, 0, settings, offset, data.length);
                }
                break;
            }
            case EXEC:
            {
                int relay = body.get_byte() - 1;
                ECommandType command = ECommandType.values()[body.get_byte()];
                if(ECommandType.TURN_OFF == command)
                {
                    relay_states &= ~(1 << relay);
                }
                else if(ECommandType.SWITCH == command)
                {
                    relay_states ^= 1 << relay;
                }
                else
                {
                    relay_states |= 1 << relay;
                }
                if(ECommandType.SET_TIMER == command)
                {
                    timers[relay] = body.get_part(body.get_data().length - 2);
                }
                break;
            }
            case DATA_READ:
                reply.put((byte) relay_states);
                for(int i = 0; i < 2; i++)
                {
                    reply.putShort((short) Math.round(i < roms.length ? temperatures[i] * 100 : 0));
                }
                break;
            case SEARCH_1W:
                for(byte[] rom : roms)
                {
                    reply.put(rom);
                }
                break;
        }
        return new Bus5277Packet(EResp.OK, new BodyRaw(reply.array(), 0, reply.position()));
    }
}
