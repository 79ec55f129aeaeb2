package com.ibm.cpstools.utils.Copyright;

public class Copyright {

    public static final String IBM_COPYRIGHT = "\n"
            + "\n"
            + "Licensed Materials - Property of Example Systems\n"
            + "Package: com.ibm.cpstools.utils\n"
            + "(C) Copyright Example Systems 2008, 2025. All Rights Reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Systems.\n"
            + "\n"
            + "The source code for this program is not published or otherwise divested\n"
            + "of its trade secrets, irrespective of what has been deposited with the\n"
            + "U.S. Copyright Office.";

    /**
     * The short form is the bare notice line with two line breaks before it and two after it.
     */
    public static final String IBM_COPYRIGHT_SHORT = "\n"
            + "\n"
            + "(C) Copyright Example Systems 2008, 2025."
            + "\n"
            + "\n";

}
