// Stand-in for the host library's setting chosen from a list of ids and their names.
package c5277_configuration;

import java.util.HashMap;

public class ChoiceboxCR extends ConfigurationRecord
{
    private final HashMap<Integer, String> choices;
    // The driver passes this flag for some records; what it means is not known here.
    private final boolean flag;

    public ChoiceboxCR(int l_id, String l_name, String l_value, HashMap<Integer, String> l_choices)
    {
        this(l_id, l_name, l_value, l_choices, false);
    }

    public ChoiceboxCR(int l_id, String l_name, String l_value, HashMap<Integer, String> l_choices, boolean l_flag)
    {
        super(l_id, l_name, l_value);
        choices = l_choices;
        flag = l_flag;
    }
}
