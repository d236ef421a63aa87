// Stand-in for the host library's text setting, kept with the pattern its value must match.
package c5277_configuration;

public class TextfieldCR extends ConfigurationRecord
{
    private final String regex;

    public TextfieldCR(int l_id, String l_name, String l_value, String l_regex)
    {
        super(l_id, l_name, l_value);
        regex = l_regex;
    }
}
