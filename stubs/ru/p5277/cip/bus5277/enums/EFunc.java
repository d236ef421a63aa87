// Stand-in for the bus library's request functions.
package ru.p5277.cip.bus5277.enums;

public enum EFunc
{
    INFO, SETTINGS_READ, SETTINGS_WRITE, ADDR_SET, DATA_READ, EXEC, SEARCH_1W
}
