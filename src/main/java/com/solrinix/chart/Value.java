/*
 * Holds one chart value as either text or a number and converts on read, so callers can ask for
 * either form whatever was stored. Each setter writes all three fields, so the unused side is
 * always cleared to null or 0.0 and a change of type never leaves an old value readable. A Value
 * made with no argument keeps TYPE_NONE, so it reads as a null string and 0.0.
 */
package com.solrinix.chart;

/**
 * One chart value, either a string or a double. m_Type says which side holds it; a Value made
 * empty holds neither. Reading the other side converts: a number's string is its text, and a
 * string's double is its parsed number, or 0 when it is not one.
 */
public class Value
{
    //===============
    // class fields
    //===============
    public static final int     TYPE_NONE   = 0;
    public static final int     TYPE_STRING = 1;
    public static final int     TYPE_DOUBLE = 2;

    //===============
    // member fields
    //===============
    protected int               m_Type      = TYPE_NONE;
    protected String            m_strValue  = null;
    protected double            m_dValue    = 0.0;

    //===============
    // constructors
    //===============
    public Value ()
    {
    }

    public Value (String strValue)
    {
        setValue (strValue);
    }

    public Value (double dValue)
    {
        setValue (dValue);
    }

    public Value (Value value)
    {
        setValue (value);
    }

    //==============================
    // methods : General : selectors
    //==============================
    public boolean isString ()
    {
        return m_Type == TYPE_STRING;
    }

    public boolean isDouble ()
    {
        return m_Type == TYPE_DOUBLE;
    }

    /**
     * A double comes back in Double.toString form, so 2 reads as "2.0". A string or empty Value
     * returns the stored string as it is, which may be null.
     */
    public String getValueString ()
    {
        if (m_Type == TYPE_DOUBLE)
        {
            return Double.toString (m_dValue);
        }
        return m_strValue;
    }

    public double getValueDouble ()
    {
        // Surrounding blanks are trimmed before parsing, so " 3.5 " gives 3.5. Text that is not a
        // number, such as "abc", gives 0.0, and so does a null string, because its
        // NullPointerException is caught.
        if (m_Type == TYPE_STRING)
        {
            try
            {
                return Double.parseDouble (m_strValue.trim ());
            }
            catch (NumberFormatException | NullPointerException e)
            {
                return 0.0;
            }
        }
        // TYPE_NONE lands here as well and yields the 0.0 left by the field initialiser.
        return m_dValue;
    }

    //============================
    // methods : General : methods
    //============================
    public void setValue (String strValue)
    {
        m_Type      = TYPE_STRING;
        m_strValue  = strValue;
        m_dValue    = 0.0;
    }

    public void setValue (double dValue)
    {
        m_Type      = TYPE_DOUBLE;
        m_strValue  = null;
        m_dValue    = dValue;
    }

    /**
     * Copies the other value's side and contents; this Value does not keep a reference to it.
     */
    public void setValue (Value value)
    {
        // Passing null throws NullPointerException before any field changes.
        m_Type      = value.m_Type;
        m_strValue  = value.m_strValue;
        m_dValue    = value.m_dValue;
    }
}
