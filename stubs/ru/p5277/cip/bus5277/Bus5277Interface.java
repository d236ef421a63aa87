// Stand-in for the bus library's bus, which the host hands to a device: sends a request, returns the reply.
package ru.p5277.cip.bus5277;

public interface Bus5277Interface
{
    Bus5277Packet communicate(Bus5277Packet l_packet, int l_resp_len, int l_timeout, boolean l_flag);
}
