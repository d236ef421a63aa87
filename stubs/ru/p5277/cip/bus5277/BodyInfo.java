// Stand-in for the bus library's INFO reply body, which holds the bus address in its first byte.
package ru.p5277.cip.bus5277;

public class BodyInfo
{
    private final int bus_addr;

    public BodyInfo(byte[] l_data, int l_offset)
    {
        bus_addr = l_data[l_offset] & 0xFF;
    }

    public int get_bus_addr()
    {
        return bus_addr;
    }
}
