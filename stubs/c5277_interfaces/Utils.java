// Stand-in for the host library's helpers: hex text to bytes and back, through java.util.HexFormat.
package c5277_interfaces;

import java.util.HexFormat;

public class Utils
{
    public static String printHexBinary(byte[] l_data)
    {
        return HexFormat.of().withUpperCase().formatHex(l_data);
    }

    public static byte[] parseHexBinary(String l_text)
    {
        return HexFormat.of().parseHex(l_text);
    }
}
