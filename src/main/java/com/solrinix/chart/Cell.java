/*
 * Holds a single Value for a chart cell, either text or a number, and forwards type queries and
 * reads to it. The typed constructors and setters create the Value on first use and afterwards
 * update that same object in place. The no-argument constructor leaves it null, so the selectors
 * below need a value to be set first.
 */
package com.solrinix.chart;

public class Cell
{
    //===============
    // member fields
    //===============
    protected Value             m_Value     = null;
    
    //===============
    // constructors
    //===============
    public Cell ()
    {
        reset ();
    }
    
    /**
     * Creates an empty Value first, so the setValue call below takes its update branch rather than
     * building a second Value.
     */
    public Cell (double dValue)
    {
        reset ();
        
        //=============
        // set defaults
        //=============
        m_Value = new Value ();
        setValue (dValue);
    }
    
    public Cell (String strValue)
    {
        reset ();
        
        //=============
        // set defaults
        //=============
        m_Value = new Value ();
        setValue (strValue);
    }
    
    //============================
    // field initialization
    //============================
    protected void reset ()
    {
        //=============
        // reset fields
        //=============
        m_Value     = null;
    }
    
    //==============================
    // methods : General : selectors
    //==============================
    public int getType ()
    {
        // Like every selector here, this reads m_Value without a null check, so a Cell built with
        // no argument must get a setValue before it is queried.
        return m_Value.m_Type;
    }
    
    public boolean isString ()
    {
        return m_Value.isString ();
    }
    
    public boolean isDouble ()
    {
        return m_Value.isDouble ();
    }
    
    public Value getValue ()
    {
        return m_Value;
    }
    
    public String getValueString ()
    {
        return m_Value.getValueString ();
    }
    
    public double getValueDouble ()
    {
        return m_Value.getValueDouble ();
    }
    
    //============================
    // methods : General : methods
    //============================
    
    public void setValue (String strValue)
    {
        if (m_Value == null)
        {
            m_Value = new Value (strValue);
        }
        else
        {
            m_Value.setValue (strValue);
        }
    }
    
    public void setValue (double dValue)
    {
        if (m_Value == null)
        {
            m_Value = new Value (dValue);
        }
        else
        {
            m_Value.setValue (dValue);
        }
    }
    
    public void setValue (Value value)
    {
        if (m_Value == null)
        {
            m_Value = new Value (value);
        }
        else
        {
            m_Value.setValue (value);
        }
    }
}
