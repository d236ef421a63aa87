// Stand-in for the bus library's names of common configuration records.
package ru.p5277.cip.bus5277.enums;

public enum ECRName
{
    ADDRESS
}
