/*
 * Loads the native chart library when the class is first initialised, naming it by the library
 * name and version joined with a dot, and reports that version.
 */
package com.solrinix.chart;

public class ChartLibrary
{
    //===============
    // class fields
    //===============
    private static final String     m_strLibraryName    = "essence.chart";
    private static final String     m_strLibraryVersion = "1.0.0";
    
    //=====================
    // native declarations
    //=====================
    static
    {
        System.loadLibrary (m_strLibraryName + "." + m_strLibraryVersion);
    }
    
    public String getVersion ()
    {
        return m_strLibraryVersion;
    }
}
