// Stand-in for the host library's measure types; the id fills the low bits of a measure key.
package c5277_interfaces.enums;

public enum EMeasureType
{
    CNTR_PORT, TEMPERATURE;

    public int get_id()
    {
        return ordinal() + 1;
    }
}
