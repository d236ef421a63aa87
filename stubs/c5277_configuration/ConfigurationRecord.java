// Stand-in for the host library's record of a device setting: id, name and value as text.
package c5277_configuration;

public abstract class ConfigurationRecord
{
    private final int id;
    private final String name;
    private String value;

    protected ConfigurationRecord(int l_id, String l_name, String l_value)
    {
        id = l_id;
        name = l_name;
        value = l_value;
    }

    public String get_value()
    {
        return value;
    }

    public void set_value(String l_value)
    {
        value = l_value;
    }

    @Override
    public String toString()
    {
        return String.format("0x%02X %s = %s", id, name, value);
    }
}
