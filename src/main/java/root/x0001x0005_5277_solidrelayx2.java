/*
 * Drives a bus device with two relay channels. It turns each data frame into two relay on/off
 * states and two temperature readings, and hands switching commands to the inherited exec. It also
 * shows the device settings as configuration records keyed 0x00 to 0x06 and writes them back.
 * get_configuration sends INFO and then SETTINGS_READ, and set_configuration reads the same keys
 * back in the same byte order. The two methods share the inherited addr field, which
 * set_configuration changes when the address record differs.
 */
package root;

import c5277_configuration.ChoiceboxCR;
import c5277_configuration.ConfigurationRecord;
import c5277_configuration.TextfieldCR;

import c5277_interfaces.LogHandler;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;

import java.nio.ByteBuffer;
import java.util.HashMap;

import ru.p5277.cip.bus5277.BodyInfo;
import ru.p5277.cip.bus5277.BodyRaw;
import ru.p5277.cip.bus5277.BodySettingsRead;
import ru.p5277.cip.bus5277.BodySettingsWrite;
import ru.p5277.cip.bus5277.Bus5277DeviceInstance;
import ru.p5277.cip.bus5277.Bus5277Packet;
import ru.p5277.cip.bus5277.enums.ECRName;
import ru.p5277.cip.bus5277.enums.EFunc;
import ru.p5277.cip.bus5277.enums.EResp;

public class x0001x0005_5277_solidrelayx2 extends Bus5277DeviceInstance
{
    
    /**
     * Control-mode labels for ids 0 to 7 read like bit combinations, with 1 for manual, 2 for bus
     * and 4 for trigger; 0x05 is manual plus trigger. The stored id is masked to three bits, so
     * every key can occur.
     */
    private HashMap<Integer, String> rcms = new HashMap<>();
    /**
     * Button-type ids go from 0 to 4, but the read mask lets through 0 to 7, so ids 5 to 7 have no
     * label here.
     */
    private HashMap<Integer, String> rbts = new HashMap<>();
    private HashMap<Integer, String> rsms = new HashMap<>();
    /**
     * The keys are sparse (0, 7 and 8), and pm_id is read as a full byte from 0 to 255, so most
     * values have no entry.
     */
    private HashMap<Integer, String> pms  = new HashMap<>();
    
    public x0001x0005_5277_solidrelayx2(
            LogHandler l_log,
            long l_time_delta
    )
    {
        super(
            l_log,
            l_time_delta,
            6
        );
        
        version = "0.1";
        
        rcms.put(0x00, "Full lock");
        rcms.put(0x01, "Manual");
        rcms.put(0x02, "Bus");
        rcms.put(0x03, "Manual, bus");
        rcms.put(0x04, "Trigger");
        rcms.put(0x05, "Manual, trigger");
        rcms.put(0x06, "Bus, trigger");
        rcms.put(0x07, "Manual, bus, trigger");
        
        rbts.put(0x00, "No");
        rbts.put(0x01, "Key");
        rbts.put(0x02, "Sensor");
        rbts.put(0x03, "Switch");
        rbts.put(0x04, "Key SL");
        
        rsms.put(0x00, "Off");
        rsms.put(0x01, "On");
        rsms.put(0x02, "Last state");
        
        pms.put(0x00, "None");
        pms.put(0x07, "Button");
        pms.put(0x08, "DS18B20");
    }

    @Override
    protected void data_parser(
        long        l_uptime,
        byte[]      l_data,
        HashMap<Integer, Object> l_measures,
        boolean l_is_event
    )
    {
        // Fields are read in sequence, so the order of the get calls below sets the frame layout:
        // first one byte of relay bits, then two sdnf values.
        BodyRaw body = new BodyRaw(l_data, 0, l_data.length);
        
        int relay_states = body.get_byte();
        
        // Each key puts the channel number in bits 24 to 31 and ORs in the measure type id. Bit 0
        // gives channel 1 and bit 1 gives channel 2, so relay_states 0b10 yields false for channel
        // 1 and true for channel 2.
        l_measures.put(
                  1 << 24
                | EMeasureType.CNTR_PORT.get_id(),
                0 != (relay_states & 1));
        l_measures.put(
                  2 << 24
                | EMeasureType.CNTR_PORT.get_id(),
                0 != (relay_states & 2));
        
        // The first sdnf value read goes to channel 1 and the second to channel 2, so these two
        // puts must keep their order.
        l_measures.put(
                  1 << 24
                | EMeasureType.TEMPERATURE.get_id(),
                body.get_sdnf());
        
        l_measures.put(
                  2 << 24
                | EMeasureType.TEMPERATURE.get_id(),
                body.get_sdnf());
    }
    
    @Override
    public EProcResult exec(
        ECommandType l_command,
        int l_channel_num,
        byte[] l_param
    )
    {
        // Passes a channel count of 2 and the four command types listed here to the inherited
        // overload.
        return exec(
                l_command,
                l_channel_num,
                l_param,
                2,
                new ECommandType[] {
                    ECommandType.TURN_OFF,
                    ECommandType.TURN_ON,
                    ECommandType.SWITCH,
                    ECommandType.SET_TIMER
                }
        );
    }
    
    @Override
    protected EProcResult inquire_rs485(
        HashMap<Integer, Object>    l_measures,
        HashMap<Integer, Event>     l_events
    )
    {
        // No RS-485 polling exists for this device; it always reports UNSUPPORTED.
        return EProcResult.UNSUPPORTED;
    }
    
    @Override
    public EProcResult get_configuration(
        HashMap<Integer, ConfigurationRecord> l_records,
        boolean                               l_uid_addressing
    )
    {
        // Starts as INVALID_DATA, so a reply that is neither OK nor NO_ANSWER at either step
        // returns it unchanged.
        EProcResult result = EProcResult.INVALID_DATA;
        
        try
        {
            Bus5277Packet resp_b5p;

            // The INFO reply must be OK before settings are read; the address record is taken from
            // it.
            resp_b5p = (Bus5277Packet) iface.communicate(
                    new Bus5277Packet(
                            EFunc.INFO,
                            addr),
                    0x24,
                    20,
                    false);
            
            if(EResp.OK == resp_b5p.get_resp())
            {
                BodyInfo bi = new BodyInfo(
                        ((BodyRaw) resp_b5p.get_body()).get_data(),
                        0);
                
                // The 20 read here matches the 0x14-byte block that set_configuration writes.
                resp_b5p = (Bus5277Packet) iface.communicate(
                        new Bus5277Packet(
                                EFunc.SETTINGS_READ,
                                addr,
                                new BodySettingsRead(
                                    0,
                                    20)
                        ),
                        0x18,
                        20,
                        false);
                if(EResp.OK == resp_b5p.get_resp())
                {
                    BodyRaw br = (BodyRaw) resp_b5p.get_body();
                    
                    // The first three setting bytes are masked to 0 to 7 and the fourth is kept
                    // whole as 0 to 255. The ids are stored as decimal strings for the choice
                    // boxes.
                    int rcm_id = br.get_byte() & 0b00000111;
                    int rbt_id = br.get_byte() & 0b00000111;
                    int rsm_id = br.get_byte() & 0b00000111;
                    int pm_id  = br.get_byte() & 0b11111111;
                    
                    // Two 8-byte blocks follow the four mode bytes and are shown as 16 hex
                    // characters each.
                    byte[] ram1 = br.get_part(8);
                    byte[] ram2 = br.get_part(8);
                    
                    l_records.put(0x00, new TextfieldCR(
                            0x00,
                            ECRName.ADDRESS.toString(),
                            Integer.toString(bi.get_bus_addr()),
                            "\\d"));
                    
                    l_records.put(0x01, new ChoiceboxCR(
                            0x01,
                            "Relay control mode",
                            Integer.toString(rcm_id),
                            rcms,
                            true));
                    
                    l_records.put(0x02, new ChoiceboxCR(
                            0x02,
                            "Relay buttons type",
                            Integer.toString(rbt_id),
                            rbts,
                            true));
                    
                    l_records.put(0x03, new ChoiceboxCR(
                            0x03,
                            "Relay start mode",
                            Integer.toString(rsm_id),
                            rsms));
                    
                    l_records.put(0x04, new ChoiceboxCR(
                            0x04,
                            "Sensor port mode",
                            Integer.toString(pm_id),
                            pms));
                    
                    // The pattern requires 16 hex digits at the start, which is 8 bytes, the same
                    // length set_configuration checks before writing.
                    l_records.put(0x05, new TextfieldCR(
                            0x05,
                            "DS18B20 RAM 1",
                            Utils.printHexBinary(ram1),
                            "^([0-9]|[a-f]|[A-F]){16}\\b"));
                    
                    l_records.put(0x06, new TextfieldCR(
                            0x06,
                            "DS18B20 RAM 2",
                            Utils.printHexBinary(ram2),
                            "^([0-9]|[a-f]|[A-F]){16}\\b"));
                    
                    result = EProcResult.OK;
                }
                else if(EResp.NO_ANSWER == resp_b5p.get_resp())
                {
                    result = EProcResult.TIMEOUT;
                }
            }
            else if(EResp.NO_ANSWER == resp_b5p.get_resp())
            {
                result = EProcResult.TIMEOUT;
            }
        }
        catch(Exception ex)
        {
            // Any exception, such as a failed cast of the reply body, ends in FAULT after logging.
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }
        
        return result;
    }
    
    @Override
    public EProcResult set_configuration(
        HashMap<Integer, ConfigurationRecord> l_records,
        boolean l_uid_addressing
    )
    {
        EProcResult result = EProcResult.INVALID_DATA;
        
        try
        {
            Bus5277Packet resp_b5p;
            
            // A missing record or a non-numeric value throws here and ends in FAULT through the
            // catch.
            int new_addr = Integer.parseInt(
                    l_records.get(0x00).get_value());
            
            // The address is changed first, as its own exchange sent to the old address. If that
            // fails, no settings are written.
            if(new_addr != addr)
            {
                result = EProcResult.INVALID_DATA;
                
                BodyRaw body = new BodyRaw(
                        new byte[] {
                            (byte)new_addr
                        },
                        0,
                        1);
                
                resp_b5p = (Bus5277Packet) iface.communicate(
                        new Bus5277Packet(
                                EFunc.ADDR_SET,
                                addr,
                                body),
                        0x04,
                        20,
                        false);
                // NO_ANSWER gives TIMEOUT; any other non-OK reply returns INVALID_DATA with addr
                // unchanged.
                if(EResp.NO_ANSWER == resp_b5p.get_resp())
                {
                    result = EProcResult.TIMEOUT;
                    return result;
                }
                else if(EResp.OK != resp_b5p.get_resp())
                    return result;
                
                // The device answers only at its new address from now on.
                addr = new_addr;
            }
            
            // Four mode bytes plus two 8-byte blocks fill exactly 0x14 = 20 bytes, so bb.array()
            // holds no unused bytes.
            ByteBuffer bb = ByteBuffer.allocate(0x14);
            
            // The put order sets the byte layout and must match the read order in
            // get_configuration. The cast keeps only the low 8 bits of each value.
            bb.put((byte) Integer.parseInt(l_records.get(0x01).get_value()));
            bb.put((byte) Integer.parseInt(l_records.get(0x02).get_value()));
            bb.put((byte) Integer.parseInt(l_records.get(0x03).get_value()));
            bb.put((byte) Integer.parseInt(l_records.get(0x04).get_value()));
            
            byte[] ram1 = Utils.parseHexBinary(l_records.get(0x05).get_value());
            byte[] ram2 = Utils.parseHexBinary(l_records.get(0x06).get_value());
            
            // If either block is not exactly 8 bytes, the method returns INVALID_DATA without
            // writing, even when the address was already changed above.
            if(0x08 == ram1.length && 0x08 == ram2.length)
            {
                bb.put(ram1);
                bb.put(ram2);
            }
            else
            {
                result = EProcResult.INVALID_DATA;
                return result;
            }
            
            // Goes to addr, which is already the new address if it was changed above.
            resp_b5p = (Bus5277Packet) iface.communicate(
                    new Bus5277Packet(
                            EFunc.SETTINGS_WRITE,
                            addr,
                            new BodySettingsWrite(
                                0,
                                bb.array()
                            )),
                    0x04,
                    20,
                    false);
            
            if(EResp.OK == resp_b5p.get_resp())
            {
                result = EProcResult.OK;
            }
            else if(EResp.NO_ANSWER == resp_b5p.get_resp())
            {
                result = EProcResult.TIMEOUT;
            }
        }
        catch(Exception ex)
        {
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }
        
        return result;
    }

    @Override
    public EProcResult discovery(
            HashMap<Integer, ConfigurationRecord> l_records,
            boolean l_uid_addressing
    )
    {
        // Discovery is handed entirely to the inherited discovery_1w.
        return discovery_1w(l_records, l_uid_addressing);
    }

}
