/*
 * Keeps a fixed-size array of Cell slots for one chart row, and builds each Cell only when its
 * index is first written. setSize drops every existing cell and allocates fresh empty slots. The
 * getters and setters check the index against the stored size and return null or false, rather
 * than throwing, when it is out of range or no array exists.
 */
package com.solrinix.chart;

public class Row
{
    //===============
    // member fields
    //===============
    private Cell []         m_Cells     = null;
    private int             m_nSize     = 0;
    
    //===============
    // constructors
    //===============
    public Row (int nSize)
    {
        m_Cells     = null;
        m_nSize     = 0;
        
        //==========
        // set size
        //==========
        setSize (nSize);
    }
    
    public Row ()
    {
        m_Cells     = null;
        m_nSize     = 0;
    }
    
    //==============================
    // methods : General : selectors
    //==============================
    public int getSize ()
    {
        return m_nSize;
    }
    
    /**
     * Resizing never keeps old contents: all cells are dropped first, so callers must refill the
     * row after changing its size.
     */
    public void setSize (int nSize)
    {
        //========
        // cleanup
        //========
        for (int idxCell = 0; idxCell < m_nSize; ++idxCell)
        {
            m_Cells [idxCell]   = null;
        }
        m_Cells     = null;
        m_nSize     = 0;
        
        //=================
        // save requested size
        //=================
        m_nSize     = nSize;
        // A zero or negative size allocates no array. getSize still reports the requested number,
        // while getCell returns null and setCell returns false for every index.
        if (m_nSize > 0)
        {
            m_Cells     = new Cell [m_nSize];
        }
    }
    
    //============================
    // methods : General : methods
    //============================
    public Cell getCell (int nIndex)
    {
        //=========================
        // check internal structure
        //=========================
        if (m_Cells != null)
        {
            if (nIndex >= 0 && nIndex < m_nSize)
            {
                // An in-range slot that was never written is still null here.
                return m_Cells [nIndex];
            }
        }
        
        return null;
    }
    
    public boolean setCell (int nIndex, double dValue)
    {
        //=========================
        // check internal structure
        //=========================
        if (m_Cells != null)
        {
            if (nIndex >= 0 && nIndex < m_nSize)
            {
                // The first write to a slot builds the Cell, and later writes update that Cell in
                // place, so a reference already returned by getCell sees the new value.
                if (m_Cells [nIndex] == null)
                {
                    m_Cells [nIndex]    = new Cell (dValue);
                }
                else
                {
                    m_Cells [nIndex].setValue (dValue);
                }
                
                return true;
            }
        }
        
        return false;
    }
    
    public boolean setCell (int nIndex, String strValue)
    {
        //=========================
        // check internal structure
        //=========================
        if (m_Cells != null)
        {
            if (nIndex >= 0 && nIndex < m_nSize)
            {
                if (m_Cells [nIndex] == null)
                {
                    m_Cells [nIndex]    = new Cell (strValue);
                }
                else
                {
                    m_Cells [nIndex].setValue (strValue);
                }
                
                return true;
            }
        }
        
        return false;
    }
}
