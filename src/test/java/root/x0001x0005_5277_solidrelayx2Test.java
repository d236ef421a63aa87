/*
 * Tests the solid relay x2 driver against a simulated RelayBoard at bus address 1 that holds two
 * 1-Wire sensors. Each test polls the board, sends commands to it, or reads and writes its
 * settings through the driver, and then checks the result codes and values that come back. JUnit
 * builds a new test instance for each test method, so the board fields, relay states and settings
 * start from zero in every test. The driver(int) helper attaches a further driver at another
 * address, and address 9 gets no answer from the board.
 */
package root;

import static org.junit.Assert.assertEquals;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;

import host.RelayBoard;

import java.util.HashMap;
import java.util.stream.Collectors;

import org.junit.Test;

import ru.p5277.cip.bus5277.BodySettingsWrite;
import ru.p5277.cip.bus5277.Bus5277Packet;
import ru.p5277.cip.bus5277.enums.EFunc;

public class x0001x0005_5277_solidrelayx2Test
{
    /**
     * A measure key holds the channel in bit 24 and up, with the measure type id in the low bits,
     * so channel 2's temperature is keyed 2 << 24 | TEMPERATURE.
     */
    private static final int PORT = EMeasureType.CNTR_PORT.get_id();
    private static final int TEMPERATURE = EMeasureType.TEMPERATURE.get_id();

    private final RelayBoard board = new RelayBoard(1, "28FF4A1C00000011=21.5", "28FF4A1C00000022=-3.25");
    private final x0001x0005_5277_solidrelayx2 driver = driver(1);

    /**
     * The new driver shares the test's board, so any address other than 1 goes unanswered and the
     * driver reports that as TIMEOUT.
     */
    private x0001x0005_5277_solidrelayx2 driver(int l_addr)
    {
        x0001x0005_5277_solidrelayx2 driver = new x0001x0005_5277_solidrelayx2((l_type, l_msg) -> {}, 0);
        driver.set_iface(board, l_addr);
        return driver;
    }

    private HashMap<Integer, Object> data()
    {
        HashMap<Integer, Object> measures = new HashMap<>();
        assertEquals(EProcResult.OK, driver.inquire(measures, new HashMap<>()));
        return measures;
    }

    private static HashMap<Integer, ConfigurationRecord> get(x0001x0005_5277_solidrelayx2 l_driver, EProcResult l_result)
    {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        assertEquals(l_result, l_driver.get_configuration(records, false));
        return records;
    }

    private static String values(HashMap<Integer, ConfigurationRecord> l_records)
    {
        // The expected strings assume that small Integer keys come out of a HashMap in ascending
        // order, so record ids 0 to 6 join in id order.
        return l_records.values().stream().map(ConfigurationRecord::get_value).collect(Collectors.joining(" "));
    }

    @Test
    public void data_gives_relay_states_and_temperatures_by_channel()
    {
        HashMap<Integer, Object> measures = data();
        assertEquals(false, measures.get(1 << 24 | PORT));
        assertEquals(false, measures.get(2 << 24 | PORT));
        // The board sends Math.round(21.5 * 100) = 2150 hundredths of a degree, and the driver
        // reads that back as 21.5f.
        assertEquals(21.5f, measures.get(1 << 24 | TEMPERATURE));
        assertEquals(-3.25f, measures.get(2 << 24 | TEMPERATURE));
    }

    @Test
    public void exec_switches_only_the_channel_given()
    {
        assertEquals(EProcResult.OK, driver.exec(ECommandType.TURN_ON, 2, new byte[0]));
        HashMap<Integer, Object> measures = data();
        assertEquals(false, measures.get(1 << 24 | PORT));
        assertEquals(true, measures.get(2 << 24 | PORT));
        // The board has two relays, so channel 3 is out of range.
        assertEquals(EProcResult.INVALID_DATA, driver.exec(ECommandType.TURN_ON, 3, new byte[0]));
    }

    @Test
    public void get_configuration_reads_address_and_settings()
    {
        byte[] settings = Utils.parseHexBinary("F9020A08" + "0011223344556677" + "8899AABBCCDDEEFF");
        // Writes the full 20-byte settings image straight to the board at offset 0, bypassing the
        // driver, so that get_configuration has known bytes to read.
        board.communicate(new Bus5277Packet(EFunc.SETTINGS_WRITE, 1, new BodySettingsWrite(0, settings)), 4, 20, false);
        assertEquals("1 1 2 2 8 0011223344556677 8899AABBCCDDEEFF", values(get(driver, EProcResult.OK)));
        get(driver(9), EProcResult.TIMEOUT);
    }

    @Test
    public void set_configuration_writes_what_get_configuration_reads()
    {
        HashMap<Integer, ConfigurationRecord> records = get(driver, EProcResult.OK);
        String written = "5 3 4 1 7 0011223344556677 8899AABBCCDDEEFF";
        String[] values = written.split(" ");
        // The written string holds seven values, so this works only while the driver's record ids
        // are 0 to 6.
        records.forEach((l_id, l_record) -> l_record.set_value(values[l_id]));
        assertEquals(EProcResult.OK, driver.set_configuration(records, false));
        assertEquals(written, values(get(driver, EProcResult.OK)));

        records.get(1).set_value("2");
        records.get(5).set_value("00112233445566");
        // A bad value in record 1 and a RAM value of 14 hex digits instead of 16 must fail, and
        // the next read shows that the board still holds the earlier values.
        assertEquals(EProcResult.INVALID_DATA, driver.set_configuration(records, false));
        assertEquals(written, values(get(driver, EProcResult.OK)));
        assertEquals(EProcResult.TIMEOUT, driver(9).set_configuration(records, false));
        records.remove(6);
        // With record 6 gone, the driver answers FAULT.
        assertEquals(EProcResult.FAULT, driver.set_configuration(records, false));
    }

    @Test
    public void discovery_lists_the_sensors_found()
    {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        assertEquals(EProcResult.OK, driver.discovery(records, false));
        // The ROM codes come back in the order they were given to RelayBoard, under ids 0 and 1.
        assertEquals("28FF4A1C00000011 28FF4A1C00000022", values(records));
    }
}
