// Stand-in for the bus library's reply answers.
package ru.p5277.cip.bus5277.enums;

public enum EResp
{
    OK, NO_ANSWER, ERROR
}
