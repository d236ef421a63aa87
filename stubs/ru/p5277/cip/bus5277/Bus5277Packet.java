// Stand-in for the bus library's packet: a request (function, address, body) or a reply (answer, body).
package ru.p5277.cip.bus5277;

import ru.p5277.cip.bus5277.enums.EFunc;
import ru.p5277.cip.bus5277.enums.EResp;

public class Bus5277Packet
{
    private EFunc func;
    private int addr;
    private EResp resp;
    private final BodyRaw body;

    public Bus5277Packet(EFunc l_func, int l_addr)
    {
        this(l_func, l_addr, null);
    }

    public Bus5277Packet(EFunc l_func, int l_addr, BodyRaw l_body)
    {
        func = l_func;
        addr = l_addr;
        body = l_body;
    }

    public Bus5277Packet(EResp l_resp, BodyRaw l_body)
    {
        resp = l_resp;
        body = l_body;
    }

    public EFunc get_func()
    {
        return func;
    }

    public int get_addr()
    {
        return addr;
    }

    public EResp get_resp()
    {
        return resp;
    }

    public BodyRaw get_body()
    {
        return body;
    }
}
