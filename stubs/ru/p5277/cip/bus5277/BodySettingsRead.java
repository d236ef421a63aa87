// Stand-in for the bus library's SETTINGS_READ request body: the offset, then the length.
package ru.p5277.cip.bus5277;

public class BodySettingsRead extends BodyRaw
{
    public BodySettingsRead(int l_offset, int l_length)
    {
        super(new byte[] {(byte) l_offset, (byte) l_length}, 0, 2);
    }
}
