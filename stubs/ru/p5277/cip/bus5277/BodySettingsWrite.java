// Stand-in for the bus library's SETTINGS_WRITE request body: the offset, then the data.
package ru.p5277.cip.bus5277;

import java.nio.ByteBuffer;

public class BodySettingsWrite extends BodyRaw
{
    public BodySettingsWrite(int l_offset, byte[] l_data)
    {
        super(ByteBuffer.allocate(1 + l_data.length).put((byte) l_offset).put(l_data).array(), 0, 1 + l_data.length);
    }
}
