// Stand-in for the bus library's packet body: a part of an array, read in sequence.
package ru.p5277.cip.bus5277;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BodyRaw
{
    private final ByteBuffer buffer;

    public BodyRaw(byte[] l_data, int l_offset, int l_length)
    {
        buffer = ByteBuffer.wrap(Arrays.copyOfRange(l_data, l_offset, l_offset + l_length));
    }

    public byte[] get_data()
    {
        return buffer.array();
    }

    public int get_byte()
    {
        return buffer.get() & 0xFF;
    }

    public byte[] get_part(int l_length)
    {
        byte[] part = new byte[l_length];
        buffer.get(part);
        return part;
    }

    // A temperature: two bytes, big-endian, signed, in hundredths of a degree.
    public float get_sdnf()
    {
        return buffer.getShort() / 100f;
    }
}
