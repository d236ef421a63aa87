// Example host, the start: it does the host program's part for the driver against a stand-in
// board at bus address 1 and runs the commands typed on standard input, one a line.
// java -cp target/classes host.Host [ROM=TEMPERATURE ...]
package host;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import root.x0001x0005_5277_solidrelayx2;

public class Host
{
    public static void main(String[] l_args) throws Exception
    {
        x0001x0005_5277_solidrelayx2 driver = new x0001x0005_5277_solidrelayx2(
                (l_type, l_msg) -> System.err.println(l_type + ": " + l_msg),
                0);
        driver.set_iface(new RelayBoard(1, l_args), 1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line = in.readLine(); null != line; line = in.readLine())
        {
            String[] words = line.trim().split("\\s+");
            HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
            try
            {
                switch(words[0])
                {
                    case "data":
                        HashMap<Integer, Object> measures = new HashMap<>();
                        System.out.println(driver.inquire(measures, new HashMap<>()));
                        new TreeMap<>(measures).forEach((l_key, l_value) -> System.out.println((l_key >>> 24) + " "
                                + Arrays.stream(EMeasureType.values()).filter(l_type -> l_type.get_id() == (l_key & 0xFFFFFF))
                                        .findFirst().get() + " " + l_value));
                        break;
                    case "exec":
                        System.out.println(driver.exec(
                                ECommandType.valueOf(words[1]),
                                Integer.parseInt(words[2]),
                                Utils.parseHexBinary(words.length > 3 ? words[3] : "")));
                        break;
                    case "get":
                        print(driver.get_configuration(records, false), records);
                        break;
                    case "set":
                        driver.get_configuration(records, false);
                        for(int i = 1; i < words.length; i++)
                        {
                            String[] pair = words[i].split("=", 2);
                            records.get(Integer.decode(pair[0])).set_value(pair[1]);
                        }
                        System.out.println(driver.set_configuration(records, false));
                        break;
                    case "discovery":
                        print(driver.discovery(records, false), records);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
            }
            catch(RuntimeException ex)
            {
                System.out.println("commands: data | exec COMMAND CHANNEL [HEXPARAM] | get | set ID=VALUE ... | discovery");
            }
        }
    }

    private static void print(EProcResult l_result, HashMap<Integer, ConfigurationRecord> l_records)
    {
        System.out.println(l_result);
        for(ConfigurationRecord record : new TreeMap<>(l_records).values())
        {
            System.out.println(record);
        }
    }
}
