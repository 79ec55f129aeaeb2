package com.ibm.cpstools.cpsgraphs;

/**
 * 
 * used to set the rc for the operation
 */
public class CReturn
{

    static String copyright()
    {
        return "\n\n(C) Copyright Sample Corp. 2008, 2023.\n\n";
    }

    private native void setRC(String name, int rc);

    /**
     * Nothing changes rc before the constructor reports it, so every instance reports 0.
     */
    int rc = 0;
    /**
     * Loaded once when the class initializes. If the library is missing, an UnsatisfiedLinkError
     * is thrown.
     */
    static
    {
        System.loadLibrary("JSupport"); // Load native library at runtime
    }

    public CReturn(String functionName)
    {
        // Report the return code through the native library
        setRC(functionName, rc);
    }
}
